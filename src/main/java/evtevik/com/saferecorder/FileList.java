/*
 * Lists .mp4 recordings from the SafeRecorder folder on external storage and lets the user delete
 * selected ones. onResume is the single refresh path. It asks StorageHelper to rescan the folder
 * and uses listRecordings only to choose between the empty view and the list. It then builds a new
 * FileListAdapter filled by RecordingLoader. The refresh button and the delete dialog both call
 * onResume to rebuild, and the trash handler reads the current selection from that adapter.
 * Regaining focus forces the immersive full-screen flags.
 */
package evtevik.com.saferecorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FileListAdapter adapter;
    private List<String> fileNames;
    /**
     * This is replaced by the adapter's selection on each trash press and read by the confirm
     * dialog's delete loop.
     */
    private ArrayList<String> selectedFiles = new ArrayList();
    private ImageView emptyView, refreshButton, trashButton, closeButton;

    private void scanStoragePath(String path) {
        StorageHelper storageHelper = StorageHelper.getInstance(this);

        try {
            storageHelper.scanPath(Environment.getExternalStorageDirectory() + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> listRecordings() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SafeRecorder");

        // The filter matches the extension case-insensitively, so "clip.MP4" is included.
        // Subfolders are not searched.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().toLowerCase(Locale.US).endsWith("." + "mp4");
            }
        });

        // 폴더가 없거나 읽을 수 없는 경우
        if (files == null) {
            return null;
        }

        // This is the reverse of File's natural order, which compares path names
        // lexicographically, so names that sort later appear first.
        Arrays.sort(files, Collections.<File>reverseOrder());

        for (int i = 0;i < files.length;i++)
        {
            Log.d("abc", files[i].getName());
        }

        List<String> tempData = new ArrayList<>();

        // When ListUtils.isEmptyArray reports the array empty, null is returned, just as for a
        // missing folder.
        if (ListUtils.isEmptyArray(files)) {
            return null;
        } else {
            for (int i = 0; i < files.length; i++)
                tempData.add(files[i].getName());
        }

        return tempData;
    }

    /**
     * This overrides Context.deleteFile to take a full path rather than a name in app-private
     * storage. It returns false when File.delete does not remove the file.
     */
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        return file.delete(); //삭제하기
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_list);

        try {
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            // This is true when the immersive-sticky bit is already set in the current flags.
            boolean isImmersiveMode = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;

            Log.i("Is on?", isImmersiveMode ? "Turning immersive mode mode off. " : "Turning immersive mode mode on.");

            // Toggle navigation bar, status bar and immersive sticky flags
            getWindow().getDecorView().setSystemUiVisibility(uiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.page1_recycler_view);
        emptyView = findViewById(R.id.page1_empty);
        VideoView videoView = findViewById(R.id.page1_videoView);
        refreshButton = findViewById(R.id.page1_refresh);
        trashButton = findViewById(R.id.page1_trash);
        closeButton = findViewById(R.id.page1_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reuses onResume to rescan and rebuild the list.
                onResume();
            }
        });
        trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFiles = null;
                // The trash button is hidden while no recordings are found, so a press means
                // onResume has already created the adapter.
                selectedFiles = adapter.getSelectedNames();

                // With nothing selected, the press does nothing.
                if (selectedFiles.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FileList.this); //alertdialog 생성
                    builder.setTitle(getString(R.string.f2));
                    builder.setMessage(getString(R.string.f3));
                    builder.setIcon(R.drawable.ic_trash);

                    builder.setPositiveButton(getString(R.string.f4), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String path = Environment.getExternalStorageDirectory() + "/SafeRecorder/";

                            for (int i = 0; i < selectedFiles.size(); i++) //리스트에 저장된 곳 모두 삭제
                            {
                                // Selected entries are bare file names and are joined to the
                                // folder path here. A failed delete is not reported.
                                deleteFile(path + selectedFiles.get(i));
                            }

                            // onResume rescans the folder, so the media index drops the deleted
                            // files, and then reloads the list.
                            onResume();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.f5), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        scanStoragePath("/SafeRecorder/"); //경로 스캔
        // This empty list is replaced straight away by the result of listRecordings on the next
        // line, which may be null.
        fileNames = new ArrayList<>();

        if (ListUtils.isEmptyList(fileNames = listRecordings())) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            trashButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            trashButton.setVisibility(View.VISIBLE);

            try {
                // A new layout manager and adapter are created on every resume, so any selection
                // held in the previous adapter is dropped.
                layoutManager = new LinearLayoutManager(this);
                adapter = new FileListAdapter(this);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Rows come from RecordingLoader, not from fileNames; fileNames only chose the
                // branch.
                adapter.setItems(new RecordingLoader(FileList.this).loadRecordings());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Regaining focus reapplies the full immersive flag set, overriding whatever the
            // toggle in onCreate produced.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
