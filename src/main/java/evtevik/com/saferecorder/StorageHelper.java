package evtevik.com.saferecorder;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands paths on external storage to the system's media scanner, so that the media index sees
 * what was created or deleted there.
 */
public class StorageHelper {

    private final Context context;

    private StorageHelper(Context context) {
        // Holds the application context, so a helper kept past an activity does not keep that
        // activity.
        this.context = context.getApplicationContext();
    }

    public static StorageHelper getInstance(Context context) {
        return new StorageHelper(context);
    }

    public void scanPath(String path) {
        // With null MIME types the scanner goes by the file extension; with a null callback no
        // completion is reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
