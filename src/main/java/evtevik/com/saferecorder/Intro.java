/*
 * A splash screen that waits 500 ms and then routes to FirstAction when any required permission is
 * missing, or to MainActivity otherwise. Permission states are captured once in onCreate, the
 * record_style preference is read in each onResume, and the delayed LaunchTask uses both. onStart
 * posts the task and onStop removes it, so the task runs only while the screen is visible and is
 * posted again when the user returns.
 */
package evtevik.com.saferecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class Intro extends Activity {

    /**
     * These are snapshots taken in onCreate. A permission changed while this activity stays alive
     * is not seen until the activity is created again.
     */
    private int cameraPermission, storagePermission, audioPermission;
    private int recordStyle;
    private final Handler handler = new Handler();
    private final LaunchTask launchTask = new LaunchTask();

    private boolean hasOverlayPermission() { // Check if the app can draw overlays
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

    private int readIntPref(String key) {
        SharedPreferences pref = getSharedPreferences("er", MODE_PRIVATE);
        // This returns 0 when the key has never been stored.
        return pref.getInt(key, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //상태바 완전 삭제, 화면꽉참

        cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordStyle = readIntPref("record_style");
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The task is posted on each start and removed in onStop, so leaving within 500 ms cancels
        // the launch.
        handler.postDelayed(launchTask, 500);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(launchTask);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { //Activity가 어디에서건 focus가 될 때 바로 고정되어야하는 SystemVisibility
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private class LaunchTask implements Runnable {
        @Override
        public void run() {
            // Routing is skipped if the activity is already finishing, so a second run cannot
            // start another screen.
            if (!isFinishing()) {
                // The checks run in the order camera, storage, audio, overlay, and the first
                // failure sends the user to FirstAction.
                if (cameraPermission == PackageManager.PERMISSION_DENIED) {
                    startActivity(new Intent(Intro.this, FirstAction.class));
                } else {
                    if (storagePermission == PackageManager.PERMISSION_DENIED) {
                        startActivity(new Intent(Intro.this, FirstAction.class));
                    } else {
                        if (audioPermission == PackageManager.PERMISSION_DENIED) {
                            startActivity(new Intent(Intro.this, FirstAction.class));
                        } else {
                            if (!hasOverlayPermission()) {
                                startActivity(new Intent(Intro.this, FirstAction.class));
                            } else {
                                if (recordStyle == 0) {
                                    startActivity(new Intent(Intro.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(Intro.this, MainActivity.class));
                                }
                            }
                        }
                    }
                }

                // The fade is applied right after whichever startActivity ran, and then the splash
                // is finished so Back does not return to it.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //activity transition animation fades in smoothly
                finish(); //인트로 화면 종료
            }
        }
    }
}
