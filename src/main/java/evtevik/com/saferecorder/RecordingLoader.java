/*
 * Builds the list of recordings for display by scanning the SafeRecorder folder on external
 * storage for .mp4 files. loadRecordings sorts the names, then for each file gets the duration
 * from MediaPlayer, reads the size from the file system and makes a video thumbnail, formatting
 * the numbers into display strings. A file whose duration cannot be read, or whose processing
 * throws, gets a placeholder drawable instead of a thumbnail. Items accumulate in the
 * recordingList field, which is what gets returned.
 */
package evtevik.com.saferecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RecordingLoader {

    private Context context;

    private ArrayList<RecordingItem> recordingList = new ArrayList<RecordingItem>();
    private RecordingItem[] recordings;

    public RecordingLoader(Context context) {
        this.context = context;
    }

    /**
     * Turns whole seconds into an hh:mm:ss string followed by a double-quote mark, with a leading
     * zero on each part below 10. Example: 3725 gives hour 1, minute 125/60 = 2, second 5, so
     * 01:02:05"; 125 takes the else branch with minute 2 and second 5, giving 00:02:05".
     */
    private String formatDuration(int duration) {
        String sDuration;

        int hour = 0;
        int minute = 0;
        int second = 0;

        if (duration > 3599) {
            hour = duration / 3600;
            minute = duration % 3600 / 60;
            second = duration % 3600 % 60 % 60;
        } else {
            if (duration > 59) {
                minute = duration / 60;
                second = duration % 60;
            } else  second = duration;

            second = second % 60;
        }
        if (hour < 10) sDuration = "0" + String.valueOf(hour);
        else sDuration = String.valueOf(hour);

        if (minute < 10) sDuration += ":0" + String.valueOf(minute);
        else sDuration += ":" + String.valueOf(minute);

        if (second < 10) sDuration += ":0" + String.valueOf(second) + "\"";
        else sDuration += ":" + String.valueOf(second) + "\"";

        return sDuration;
    }

    private String getFileSizeText(String filePath) {
        File file = new File(filePath);
        long size = file.length();
        return formatFileSize(size);
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size and prints at most one decimal, with
     * digit grouping. Example: 1536 bytes gives a log ratio of about 1.06, truncated to 1, so
     * 1536/1024 = 1.5 and "1.5 KB". Zero or negative sizes, including a missing file, whose length
     * is 0, return "0".
     */
    private String formatFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { " B", " KB", " MB", " GB", " TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    private Bitmap createThumbnail(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

    /**
     * Reads the length in milliseconds through a MediaPlayer and converts it to whole seconds.
     * MediaPlayer.create returns null when the file cannot be opened, so the resulting exception,
     * like any other, yields the "Error" text that loadRecordings checks for.
     */
    private String getDurationText(String filePath) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(filePath));
            int fileDuration = mediaPlayer.getDuration()/1000;
            mediaPlayer.release();
            return formatDuration(fileDuration);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "Error";

    }

    public ArrayList<RecordingItem> loadRecordings() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SafeRecorder";
        File directory = new File(path);

        FileFilter videoFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileKey = file.getName().toLowerCase(Locale.US);
                if (fileKey.endsWith(".mp4")) return true;
                return false;
            }
        };
        File[] files = directory.listFiles(videoFileFilter);
        // No folder yet, or it cannot be listed: nothing to show.
        if (files == null) return recordingList;
        // File ordering compares path names, so the reversed sort lists files in descending name
        // order.
        Arrays.sort(files, Collections.reverseOrder());
        List<String> fileList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
             fileList.add(files[i].getName());
             Log.d("bang", files[i].getName());
        }

        recordings = new RecordingItem[fileList.size()];

        for (int i = 0; i < recordings.length; i++) {
            try {
                // An "Error" duration means the file could not be opened, so the item gets the
                // placeholder drawable; otherwise a MINI_KIND frame from the video is used as the
                // thumbnail.
                if (getDurationText(path + "/" + fileList.get(i)).equals("Error")) {
                    recordings[i] = new RecordingItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_no_video_1),
                            fileList.get(i), getDurationText(path + "/" + fileList.get(i)),
                            getFileSizeText(path + "/" + fileList.get(i)), false);
                }
                else {
                    recordings[i] = new RecordingItem(createThumbnail(path + "/" + fileList.get(i),
                            MediaStore.Images.Thumbnails.MINI_KIND), fileList.get(i),
                            getDurationText(path + "/" + fileList.get(i)),
                            getFileSizeText(path + "/" + fileList.get(i)), false);
                }
            } catch (Exception e) {
                // If building the item throws, the placeholder drawable is used, and the duration
                // and size are computed again for it.
                e.printStackTrace();
                recordings[i] = new RecordingItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_no_video_1),
                        fileList.get(i), getDurationText(path + "/" + fileList.get(i)),
                        getFileSizeText(path + "/" + fileList.get(i)), false);
            }
            recordingList.add(recordings[i]);
        }
        return recordingList;
    }
}
