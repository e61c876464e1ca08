package evtevik.com.saferecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "SafeRecorder");

    private File write(String name, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zeros only; the size is all that is read.
            out.write(new byte[size]);
        }
        return file;
    }

    private static void withDuration(File file, int millis) {
        // Robolectric's player knows a duration only for paths given here; other files show
        // "Error" as their duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** The rows on screen, each as "name|duration|size". */
    private static List<String> rows(FileList activity) {
        RecyclerView list = activity.findViewById(R.id.page1_recycler_view);
        // RecyclerView makes its rows only when laid out; 480 by 800 fits every row these tests
        // write.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.item_name) + "|" + text(row, R.id.item_duration) + "|" + text(row, R.id.item_size));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRecordingsNewestNameFirst() throws IOException {
        write("a.mp4", 1536);
        // Upper-case .MP4 is listed too; notes.txt is left out.
        write("b.MP4", 0);
        write("notes.txt", 10);
        FileList activity = Robolectric.setupActivity(FileList.class);

        // Names in descending order, so b before a. 1536 bytes show as 1.5 KB, 0 bytes as 0.
        assertEquals(List.of("b.MP4|Error|0", "a.mp4|Error|1.5 KB"), rows(activity));
        RecyclerView list = activity.findViewById(R.id.page1_recycler_view);
        BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.item_thumbnail)).getDrawable();
        // Thumbnails are 96 pixels wide.
        assertEquals(96, thumbnail.getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.page1_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page1_trash).getVisibility());
    }

    @Test
    public void durationAndSizeTexts() throws IOException {
        withDuration(write("1.mp4", 3 * 1024 * 1024), 3725900);
        withDuration(write("2.mp4", 1023), 61000);
        withDuration(write("3.mp4", 1024), 5000);
        FileList activity = Robolectric.setupActivity(FileList.class);

        // 3725900 ms is 1 h 2 min 5.9 s, shown as 01:02:05 with the part second dropped. 1023
        // bytes stay in bytes with a grouping comma; 1024 is 1 KB.
        assertEquals(List.of("3.mp4|00:00:05\"|1 KB", "2.mp4|00:01:01\"|1,023 B", "1.mp4|01:02:05\"|3 MB"), rows(activity));
    }

    @Test
    public void noFolderOrNoRecordingShowsTheEmptyView() throws IOException {
        FileList activity = Robolectric.setupActivity(FileList.class);
        // With no folder at all the loader gives an empty list.
        assertTrue(new RecordingLoader(activity).loadRecordings().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page1_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page1_recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page1_trash).getVisibility());

        write("notes.txt", 10);
        activity = Robolectric.setupActivity(FileList.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page1_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page1_trash).getVisibility());
    }

    @Test
    public void deletesTheSelectedRecordingAfterConfirmation() throws IOException {
        File a = write("a.mp4", 10);
        File b = write("b.mp4", 10);
        FileList activity = Robolectric.setupActivity(FileList.class);
        // Lays out the list so its rows exist to be clicked.
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.page1_recycler_view);
        // Row 1 is a.mp4, since b.mp4 sorts first.
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).isSelected());

        activity.findViewById(R.id.page1_trash).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(a.exists());

        activity.findViewById(R.id.page1_trash).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cleared here, so the check below sees only the scan the deletion makes.
        ShadowMediaScannerConnection.getSavedPaths().clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(folder + "/"));
        // After the deletion the list is loaded again and holds only b.mp4.
        assertEquals(List.of("b.mp4|Error|10 B"), rows(activity));
    }

    @Test
    public void trashWithNothingSelectedShowsNoDialog() throws IOException {
        write("a.mp4", 10);
        FileList activity = Robolectric.setupActivity(FileList.class);
        activity.findViewById(R.id.page1_trash).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshFindsNewRecordingsAndCloseFinishes() throws IOException {
        write("a.mp4", 10);
        FileList activity = Robolectric.setupActivity(FileList.class);
        write("b.mp4", 10);
        // Refresh reads the folder again, so a file written after start appears.
        activity.findViewById(R.id.page1_refresh).performClick();
        assertEquals(2, rows(activity).size());

        activity.findViewById(R.id.page1_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
