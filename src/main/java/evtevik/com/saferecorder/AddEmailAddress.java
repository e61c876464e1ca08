/*
 * A dimmed, title-less, dialog-style activity where the user builds a list of up to three email
 * addresses and saves it. Each add press checks the address with Patterns.EMAIL_ADDRESS, appends
 * it both to emailList and as a TextView in emailListLayout, and reports the remaining room in a
 * toast. The spinner listener sets the shared selectedDomainIndex and selectedDomain fields, which
 * decide how the address is built. Pressing OK writes a flag and the list to the "er" preferences
 * and closes the activity.
 */
package evtevik.com.saferecorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddEmailAddress extends Activity {

    /**
     * This is the domain suffix from the spinner. It stays null until an item is selected, and
     * that is harmless because index 0 means the typed text is used as it is.
     */
    private String selectedDomain;
    private ImageView addButton;
    private Button okButton;
    private int selectedDomainIndex;
    /**
     * This counts the addresses added so far and is capped at 3 by the add handler. Each increment
     * is paired with an emailList.add, so it matches emailList.size().
     */
    private int registeredCount;
    private EditText emailInput;
    private MaterialSpinner domainSpinner;
    private ArrayList<String> emailList;
    private LinearLayout emailListLayout;

    private void saveIntPref(String key, int value) {
        // apply() writes in the background.
        SharedPreferences sp = getSharedPreferences("er", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void saveStringList(String key, ArrayList<String> slist) {
        SharedPreferences pref = getSharedPreferences("er", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        JSONArray jArray = new JSONArray();

        for (int i = 0; i < slist.size(); i++)
            jArray.put(slist.get(i));

        if (!slist.isEmpty())
            editor.putString(key, jArray.toString());
        else
            editor.putString(key, null);

        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fresh LayoutParams replaces the window's attributes, leaving only the dim-behind flag
        // with a 70% dim.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;

        getWindow().setAttributes(layoutParams);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.add_email_address);

        emailInput = findViewById(R.id.input_email);
        domainSpinner = findViewById(R.id.spinner_input);
        addButton = findViewById(R.id.add_email);
        okButton = findViewById(R.id.email_input_ok);
        emailListLayout = findViewById(R.id.email_plus_layout);

        selectedDomainIndex = 0;
        registeredCount = 0;
        emailList = new ArrayList<String>();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written as 1 on every OK press, whatever the size of the list.
                saveIntPref("email_input", 1);
                saveStringList("email", emailList);

                // finish() only schedules the close, so the log loop below still runs.
                finish();

                for (int i = 0; i < emailList.size(); i++) {
                    Log.d("email value", emailList.get(i));
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastString;

                // Once three addresses are stored, further presses only show the completion toast
                // and add nothing.
                if (registeredCount >= 3) //3개까지 등록가능
                {
                    toastString = "모든 등록이 완료되었습니다";
                } else {
                    // Index 0 is the first spinner item, where the whole address is typed. The
                    // text is checked exactly as entered, spaces included.
                    if (selectedDomainIndex == 0) { //직접입력인 경우
                        if (Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                            registeredCount++;

                            okButton.setEnabled(true); //ok버튼 활성화
                            TextView emailView = new TextView(AddEmailAddress.this);
                            emailView.setTextSize(25);
                            emailView.setGravity(Gravity.CENTER);
                            emailView.setText(emailInput.getText().toString());
                            emailListLayout.addView(emailView);
                            // Adding does not check for repeats, so the same address can take more
                            // than one of the three slots.
                            emailList.add(emailInput.getText().toString());

                            if (registeredCount == 3) //등록이 다 되었을 때
                            {
                                toastString = "모든 등록이 완료되었습니다";
                            } else {
                                // The remaining room is 3 minus the count, so after the first add
                                // the toast reports 2.
                                toastString = "등록되었습니다\n최대 " + String.valueOf(3 - registeredCount) + "개 추가가 가능합니다";
                            }
                        } else {
                            toastString = "이메일 형식이 아닙니다";
                        }
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().replaceAll(" ", "") + selectedDomain).matches()) {
                        toastString = "이메일 형식이 아닙니다";
                    } else {
                        registeredCount++;
                        okButton.setEnabled(true);

                        TextView emailView = new TextView(AddEmailAddress.this);
                        emailView.setTextSize(25);
                        emailView.setGravity(Gravity.CENTER);
                        emailView.setText(emailInput.getText().toString().replaceAll(" ", "") + selectedDomain);
                        emailListLayout.addView(emailView);
                        emailList.add(emailInput.getText().toString().replaceAll(" ", "") + selectedDomain);

                        if (registeredCount == 3) //등록이 다 되었을 때
                        {
                            toastString = "모든 등록이 완료되었습니다";
                        } else {
                            toastString = "등록되었습니다\n최대 " + String.valueOf(3 - registeredCount) + "개 추가가 가능합니다";
                        }
                    }
                }

                Toast.makeText(AddEmailAddress.this, toastString, Toast.LENGTH_SHORT).show();
            }
        });

        // The item order fixes the meaning of position 0 in the add handler, so the manual-entry
        // item must stay first.
        domainSpinner.setItems("직접입력", "@gmail.com", "@naver.com", "@hanmail.net", "@nate.com", "@hotmail.com", "@daum.net", "@yahoo.com");
        domainSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectedDomainIndex = position;
                selectedDomain = item;
            }
        });
    }
}
