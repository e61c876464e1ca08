/*
 * A first-run consent screen that gathers the permissions the recorder needs before handing over
 * to MainActivity. Accept requests camera, audio and storage together. When all three are granted,
 * the result handler creates the SafeRecorder folder and, if drawing over other apps is still not
 * allowed, opens that system settings page. onResume is the exit: whenever all runtime permissions
 * and the overlay permission are held, it starts MainActivity and finishes. That also covers
 * returning from the settings page. Decline just closes the screen.
 */
package evtevik.com.saferecorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstAction extends AppCompatActivity {

    private Button acceptButton, declineButton;
    private TextView policyView;

    private void scanStorageDir(String path) {
        StorageHelper storageHelper = StorageHelper.getInstance(getApplicationContext());
        try {
            storageHelper.scanPath(Environment.getExternalStorageDirectory() + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermissions() {
        // Request code 15 ties this call to the check in onRequestPermissionsResult, and the array
        // order sets the result indexes used there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
    }

    private boolean hasOverlayPermission() {
        // Overlay access is a runtime setting only from API 23 (M). Below that no runtime check
        // exists, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private void createRecordingFolder() {
        File file = new File(Environment.getExternalStorageDirectory() + "/SafeRecorder/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The folder is scanned after it is created, so the new folder path is what gets passed to
        // StorageHelper.
        scanStorageDir("/SafeRecorder/");
    }

    public boolean hasPermissions() {
        int cameraCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int audioCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int storageCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraCheck == PackageManager.PERMISSION_GRANTED && audioCheck == PackageManager.PERMISSION_GRANTED && storageCheck == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_action);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        declineButton = findViewById(R.id.first_decline_btn);
        acceptButton = findViewById(R.id.first_accept_btn);
        policyView = findViewById(R.id.policy);

        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return "";
            }
        };

        // The string resources are compiled as regular expressions, so any regex metacharacters in
        // them change what is matched.
        Pattern pattern1 = Pattern.compile(getString(R.string.tutorial2));
        Pattern pattern2 = Pattern.compile(getString(R.string.tutorial3));

        Linkify.addLinks(policyView, pattern1, "content://" + "evtevik.com.saferecorder.policy1", null, transformFilter);
        Linkify.addLinks(policyView, pattern2, "content://" + "evtevik.com.saferecorder.policy2", null, transformFilter);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 15) {
            // An empty result array, which comes from an interrupted request, is ignored. Indexes
            // 0, 1 and 2 follow the camera, audio, storage order of the request.
            if (grantResults.length > 0) {
                boolean cameraPermitted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean audioPermitted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean writePermitted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                if (cameraPermitted && audioPermitted && writePermitted) { //권한이 허가되었을 때
                    createRecordingFolder();

                    // Overlay access cannot be requested through the permission dialog, so the
                    // app's own overlay settings page is opened through the package: URI.
                    if (!hasOverlayPermission()) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName())));
                    }
                } else {
                    // Any denial shows a toast and leaves the user on this screen to press Accept
                    // again.
                    Toast.makeText(this, getString(R.string.f6), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // This runs each time the user comes back to this screen. Once everything is granted, the
        // fade transition is set right after startActivity, and this screen is finished so Back
        // does not return to it.
        if (hasPermissions() && hasOverlayPermission()) {
            startActivity(new Intent(FirstAction.this, MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //activity transition animation fades in smoothly

            finish();
        }

        super.onResume();
    }
}
