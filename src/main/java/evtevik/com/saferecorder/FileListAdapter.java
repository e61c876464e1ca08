package evtevik.com.saferecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the recordings list. A tap on a row toggles its selection.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RecordingItem> items = new ArrayList<RecordingItem>();

    public FileListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<RecordingItem> items) {
        // Keeps the caller's list itself, so taps change the selection in that list. Nothing here
        // tells the RecyclerView to redraw; the caller must notify it.
        this.items = items;
    }

    /**
     * The names of the selected items, in list order.
     */
    public ArrayList<String> getSelectedNames() {
        // Gives an empty list, never null, when nothing is selected.
        ArrayList<String> names = new ArrayList<String>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                names.add(items.get(i).getName());
        }
        return names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final, so the click listener set below toggles the item of this bind, even after the row
        // is recycled for another position.
        final RecordingItem item = items.get(position);

        holder.thumbnail.setImageBitmap(item.getThumbnail());
        holder.name.setText(item.getName());
        holder.duration.setText(item.getDuration());
        holder.size.setText(item.getSize());
        // Selection is kept in the item, not the view, so a recycled row shows the state of the
        // item it now holds.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // Sets the view's state at once, without rebinding the row.
                v.setSelected(item.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView name, duration, size;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_thumbnail);
            name = itemView.findViewById(R.id.item_name);
            duration = itemView.findViewById(R.id.item_duration);
            size = itemView.findViewById(R.id.item_size);
        }
    }
}
