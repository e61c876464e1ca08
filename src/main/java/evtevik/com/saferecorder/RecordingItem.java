/*
 * Holds one recording's display data: a thumbnail bitmap, the file name, and preformatted size and
 * duration strings, plus a selection flag. Only the flag can change after construction.
 */
package evtevik.com.saferecorder;

import android.graphics.Bitmap;

public class RecordingItem {

    private Bitmap thumbnail;
    private String name;
    private String size;
    private String duration;

    /**
     * The only mutable field, changed through setSelected; the loader creates every item
     * unselected.
     */
    private boolean selected;

    public RecordingItem(Bitmap thumbnail, String name, String duration, String size, boolean selected) {
        this.thumbnail = thumbnail;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
