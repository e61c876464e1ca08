package evtevik.com.saferecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, with Robolectric as its host: the launcher activity of the
 * manifest first, then each activity of the app that the screen that is up starts. It taps
 * nothing. Each screen's class is printed and its picture written to target/screens/.
 * With -Dgrant=true the runtime permissions and overlay access are granted first, as a user would
 * in the system settings. Run from the README; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the system property grant, so it is set with -Dgrant=true on the command line.
        if (Boolean.getBoolean("grant")) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowSettings.setCanDrawOverlays(true);
        }
        File dir = new File("target/screens");
        dir.mkdirs();

        // Limited to this package, so a launcher of another app is never picked.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (int n = 1; intent != null; n++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Ends at the first intent that resolves to nothing or to another package, such as a
            // system settings screen.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName))
                break;
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // Pins the resolved class on the intent, so the activity gets the same intent it would
            // be started with.
            Activity activity = Robolectric.buildActivity(screen, intent.setClassName(app, info.activityInfo.name)).setup().get();
            System.out.println("Screen " + n + ": " + screen.getName());

            View root = activity.getWindow().getDecorView();
            // Needs a laid-out decor view: Bitmap.createBitmap throws for a width or height of 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named by step and class, e.g. 1-Intro.png, so files sort in the order the screens
            // came up.
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + screen.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // 600 ms lets a screen that moves on after a delay start its next activity before it
            // is read.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            // Null when the screen started nothing, which ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
