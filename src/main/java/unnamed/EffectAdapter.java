/*
 * Feeds the effect grid with thumbnail cells, using the same cell builder and selection mark as
 * the frame grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The effect thumbnails, with the tapped cell marked. */
public class EffectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<EffectItem> items;
    /**
     * −1 matches no position, so no cell is marked until one is tapped.
     */
    private int selectedPosition = -1;

    public EffectAdapter(Context context, ArrayList<EffectItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only stores the position. A cell shows the change when getView next runs for it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = FrameAdapter.imageCell(convertView, context);
        cell.setImageResource(items.get(position).getDrawableId());
        // Unselected cells are cleared too, so a reused view does not keep an old mark.
        FrameAdapter.markSelected(cell, position == selectedPosition, context);
        return cell;
    }
}
