/*
 * Reuses FrameAdapter's asset cells and adds a selection mark for the tapped sticker.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The sticker images of the assets, with the tapped cell marked. */
public class StickerAdapter extends FrameAdapter {
    private int selectedPosition = -1;

    public StickerAdapter(ArrayList<String> paths, Context context) {
        super(paths, context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // Runs after the superclass binds the image, so every bound cell gets its mark set or
        // cleared.
        markSelected(cell, position == selectedPosition, context);
        return cell;
    }
}
