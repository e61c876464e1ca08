package evtevik.com.saferecorder;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the document that a link on the consent screen names: the terms for policy1, the privacy
 * policy for policy2.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        TextView textView = new TextView(this);
        textView.setPadding(48, 48, 48, 48);
        textView.setTextSize(18);
        textView.setText(uri != null && "evtevik.com.saferecorder.policy2".equals(uri.getHost()) ? R.string.policy2 : R.string.policy1);
        setContentView(textView);
    }
}
