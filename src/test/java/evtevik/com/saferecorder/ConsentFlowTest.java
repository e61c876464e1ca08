package evtevik.com.saferecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {

    /**
     * Order matters: it is compared element by element with what FirstAction requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private Intent introLaunch() {
        Activity intro = Robolectric.setupActivity(Intro.class);
        // 600 ms runs past the intro's delay, so its next screen has been started.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return shadowOf(intro).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void introRoutesByPermissionsAndOverlay() {
        // Only two of the three permissions, so FirstAction even with overlay access.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(FirstAction.class.getName(), target(introLaunch()));

        // Grants add up in the one application of this test, so from here all three are held.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(FirstAction.class.getName(), target(introLaunch()));

        ShadowSettings.setCanDrawOverlays(true);
        // Only all three permissions together with overlay access lead to MainActivity.
        assertEquals(MainActivity.class.getName(), target(introLaunch()));
    }

    @Test
    public void introStoppedWithinDelayOpensNothing() {
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Stopped 300 ms in, before the delay runs out: the move is dropped, nothing starts and
        // the intro is not finishing.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void acceptAsksForThePermissionsAndAllGrantedPreparesTheFolder() {
        FirstAction activity = Robolectric.setupActivity(FirstAction.class);
        activity.findViewById(R.id.first_accept_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result below must carry the same code 15 to be handled.
        assertEquals(15, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Clears earlier starts, so the check below sees only what the result starts.
        shadowOf(activity).clearNextStartedActivities();

        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED.
        activity.onRequestPermissionsResult(15, PERMISSIONS, new int[]{0, 0, 0});
        File folder = new File(Environment.getExternalStorageDirectory(), "SafeRecorder");
        assertTrue(folder.isDirectory());
        // The folder is handed to the media scanner with a trailing slash.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory() + "/SafeRecorder/"));
        // Without overlay access, an all-granted result opens the system overlay settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        activity.onRequestPermissionsResult(15, PERMISSIONS, new int[]{0, 0, 0});
        // With overlay access, a second all-granted result starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedOrEmptyResultsMoveNowhere() {
        FirstAction activity = Robolectric.setupActivity(FirstAction.class);
        // Empty arrays show no toast.
        activity.onRequestPermissionsResult(15, new String[0], new int[0]);
        assertNull(ShadowToast.getLatestToast());

        // One denial among three gives the f6 toast, no folder and no next screen.
        activity.onRequestPermissionsResult(15, PERMISSIONS, new int[]{0, -1, 0});
        assertEquals(activity.getString(R.string.f6), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SafeRecorder").exists());
    }

    @Test
    public void declineFinishes() {
        FirstAction activity = Robolectric.setupActivity(FirstAction.class);
        activity.findViewById(R.id.first_decline_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingWithEverythingGrantedOpensMain() {
        ActivityController<FirstAction> controller = Robolectric.buildActivity(FirstAction.class).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        grant(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // Resuming checks again; with everything granted it opens MainActivity and finishes.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), target(shadowOf(controller.get()).getNextStartedActivity()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void policyLinksOpenTheirTexts() {
        FirstAction activity = Robolectric.setupActivity(FirstAction.class);
        TextView policy = activity.findViewById(R.id.policy);
        Spanned text = (Spanned) policy.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);

        for (URLSpan link : links) {
            String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(policy);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The link's intent reaches PolicyActivity through the manifest, not by naming the
            // class.
            assertEquals(PolicyActivity.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

            Activity screen = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
            // PolicyActivity sets a bare TextView as its content, so it is the first child of
            // android.R.id.content.
            TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // The link whose text is tutorial2 must show policy1, the other one policy2.
            int expected = word.equals(activity.getString(R.string.tutorial2)) ? R.string.policy1 : R.string.policy2;
            assertEquals(activity.getString(expected), shown.getText().toString());
        }
    }

    @Test
    public void mainOpensListAndEmailScreens() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_file_list).performClick();
        assertEquals(FileList.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.main_email).performClick();
        assertEquals(AddEmailAddress.class.getName(), target(shadowOf(main).getNextStartedActivity()));
    }
}
