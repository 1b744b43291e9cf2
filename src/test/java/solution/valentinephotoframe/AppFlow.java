/*
 * Helpers that step through the screens with Robolectric, starting the next activity from the
 * intent the previous one started. Each helper idles the main looper where posted work must run.
 * The picked photo is a plain green PNG served by the shadow content resolver.
 */
package solution.valentinephotoframe;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Drives the app as a person would, from its start. */
final class AppFlow {
    /**
     * A single colour, so any pixel of the shown photo can be compared with it.
     */
    static final int PHOTO_COLOR = Color.rgb(30, 160, 60);

    private AppFlow() {
    }

    static ListFrameActivity startApp() {
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(ListFrameActivity.class).setup().get();
    }

    /** Taps a cell of a grid, as the grid's own click does. */
    static void tapCell(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // The id argument equals the position, matching the adapters' getItemId.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a frame in the list and opens the editor that it starts. */
    static EditActivity openEditor(ListFrameActivity list, int position) {
        tapCell(list, R.id.list_grid, position);
        Intent started = shadowOf(list).getNextStartedActivity();
        // Building from the started intent carries its extras into the editor.
        return Robolectric.buildActivity(EditActivity.class, started).setup().get();
    }

    /** The editor on the first frame, with a photo picked. */
    static EditActivity editorWithPhoto() {
        EditActivity edit = openEditor(startApp(), 0);
        pickPhoto(edit);
        return edit;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a plain green photo through the gallery button. */
    static void pickPhoto(EditActivity edit) {
        click(edit, R.id.galary);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The data Uri is the one photoUri registers, so the editor's read gets the PNG.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoUri()));
        shadowOf(getMainLooper()).idle();
    }

    /** A gallery photo, plain green, that the content resolver serves. */
    static Uri photoUri() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so every pixel decodes back to exactly PHOTO_COLOR.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery/photo/1");
        // Each call registers a fresh stream, since a byte stream can be read only once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event has down and event time both at now and no meta state, and is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    /** Only a sticker in edit has a resize handle, on its bottom right corner: a touch just past it. */
    static boolean resizeHandleAt(View sticker, float x, float y) {
        // Five pixels past the corner on both axes is about 7.1 px away, inside the 14 dp handle
        // radius and off the bitmap. So only a sticker in edit mode consumes it. The up event ends
        // the gesture and resets the sticker's mode.
        boolean consumed = touch(sticker, MotionEvent.ACTION_DOWN, x + 5, y + 5);
        touch(sticker, MotionEvent.ACTION_UP, x + 5, y + 5);
        return consumed;
    }
}
