/*
 * Adapts a list of asset paths to a grid. Each cell decodes its image from the assets when it is
 * bound. The static helpers, which build or reuse a cell and back it with the selection colour,
 * are shared with EffectAdapter and StickerAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import solution.valentinephotoframe.R;

/** Grid cells that each show one image from the assets, by its path. */
public class FrameAdapter extends BaseAdapter {
    private final ArrayList<String> paths;
    /**
     * Package-visible so that StickerAdapter can pass it to markSelected.
     */
    final Context context;

    public FrameAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = imageCell(convertView, context);
        // The image is decoded again each time the cell is bound, and try-with-resources closes
        // the stream. On IOException the cell is returned as it is, so a reused cell keeps what it
        // showed before.
        try (InputStream is = context.getAssets().open(paths.get(position))) {
            cell.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cell;
    }

    /** The cell view to reuse, or a new image cell as wide as its column. */
    static ImageView imageCell(View convertView, Context context) {
        // Relies on the grid handing back only views this method built, which are all ImageViews.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With adjustViewBounds the cell's height follows the image's aspect ratio at the
            // column's width.
            cell.setAdjustViewBounds(true);
            // The padding is in raw pixels, not density-scaled, and leaves room for the selection
            // background to show.
            cell.setPadding(6, 6, 6, 6);
        }
        return cell;
    }

    /** Backs the tapped cell with the colour of the tool in use. */
    static void markSelected(View cell, boolean selected, Context context) {
        // Both branches set a colour, so the mark also comes off a reused cell.
        cell.setBackgroundColor(selected
                ? context.getResources().getColor(R.color.custom_Color) : Color.TRANSPARENT);
    }
}
