/*
 * Robolectric tests of the editor reached from the frame list. They cover the gallery pick,
 * dragging and pinching the photo, the frame panel, the discard dialog, and the toast that every
 * tool shows before a photo is picked. Matrix values are compared through getValues, and pinches
 * are built as two-pointer MotionEvents.
 */
package solution.valentinephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void toolsBeforeAPhotoOnlyAskForOne() {
        EditActivity edit = AppFlow.openEditor(AppFlow.startApp(), 0);
        int[] tools = {R.id.frame, R.id.sticker, R.id.effect, R.id.text, R.id.save};
        for (int tool : tools) {
            // Toasts are reset so each check sees the toast of this click and not one from an
            // earlier tool.
            ShadowToast.reset();
            AppFlow.click(edit, tool);
            assertEquals("Please Select Gallery Image First.", ShadowToast.getTextOfLatestToast());
        }
        // No tool starts another screen while there is no photo.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoShowsAndDragsAndZooms() {
        EditActivity edit = AppFlow.openEditor(AppFlow.startApp(), 0);
        AppFlow.click(edit, R.id.galary);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // 101 is the request code for the gallery pick.
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(AppFlow.photoUri()));

        ImageView photo = edit.findViewById(R.id.ic_gal_image);
        assertEquals(AppFlow.PHOTO_COLOR, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        float[] before = values(photo.getImageMatrix());
        AppFlow.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        AppFlow.touch(photo, MotionEvent.ACTION_MOVE, 130, 80);
        AppFlow.touch(photo, MotionEvent.ACTION_UP, 130, 80);
        float[] dragged = values(photo.getImageMatrix());
        // Down at (100, 100) and a move to (130, 80) should shift the translation by +30 in x and
        // −20 in y.
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] - 20, dragged[Matrix.MTRANS_Y], 0.01);

        AppFlow.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger, pointer index 1, lands at (150, 100), so the spacing is 50 px, above
        // the 10 px needed to start a zoom.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        pinch(photo, MotionEvent.ACTION_MOVE, 200);
        // Moving the second finger to 200 doubles the spacing to 100, so the x scale must double.
        assertEquals(2 * dragged[Matrix.MSCALE_X], values(photo.getImageMatrix())[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void cancelledPickChangesNothing() {
        EditActivity edit = AppFlow.openEditor(AppFlow.startApp(), 0);
        AppFlow.click(edit, R.id.galary);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // A cancelled pick leaves the photo view empty, and the tools keep refusing.
        assertNull(((ImageView) edit.findViewById(R.id.ic_gal_image)).getDrawable());
        AppFlow.click(edit, R.id.frame);
        assertEquals("Please Select Gallery Image First.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void framePanelOpensClosesAndChangesTheFrame() {
        EditActivity edit = AppFlow.openEditor(AppFlow.startApp(), 1);
        AppFlow.pickPhoto(edit);
        GridView frames = edit.findViewById(R.id.gv_frame);
        ImageView frameButton = edit.findViewById(R.id.frame);

        AppFlow.click(edit, R.id.frame);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Opened from list cell 1, the frame grid is expected to hold two frames.
        assertEquals(2, frames.getAdapter().getCount());
        int inUse = edit.getResources().getColor(R.color.custom_Color);
        // The frame button is tinted with the app colour while its panel is open.
        assertEquals(new PorterDuffColorFilter(inUse, PorterDuff.Mode.SRC_ATOP), frameButton.getColorFilter());

        AppFlow.tapCell(edit, R.id.gv_frame, 0);
        // The frame view's pixel at (5, 5) shows which frame is loaded.
        assertEquals(Color.rgb(211, 47, 47), frameShown(edit));

        // A second click on the same tool hides the panel again.
        AppFlow.click(edit, R.id.frame);
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        EditActivity edit = AppFlow.openEditor(AppFlow.startApp(), 0);
        edit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure ? \nDiscard this Image !",
                ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        // The shared dialog layout hides its btn_rate button for the discard question.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_rate).getVisibility());

        // No closes the dialog and keeps the editor. Yes, on a second back press, finishes it.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editorLoadsTheTappedFrameAfterTheStickerPanel() {
        ListFrameActivity list = AppFlow.startApp();
        EditActivity edit = AppFlow.openEditor(list, 1);
        AppFlow.pickPhoto(edit);
        // Opening the sticker panel must not change which frame a later editor loads for a tapped
        // list cell. The same list is reused, and cell 0 must give the frame colour checked above.
        AppFlow.click(edit, R.id.sticker);
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        assertEquals(Color.rgb(211, 47, 47), frameShown(AppFlow.openEditor(list, 0)));
    }

    private static int frameShown(EditActivity edit) {
        ImageView frame = edit.findViewById(R.id.ic_frame);
        // Reads inside the frame bitmap, where its colour can be told apart.
        return ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static float[] values(Matrix matrix) {
        // Nine values, read through the Matrix index constants such as MTRANS_X and MSCALE_X.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** Two fingers, the first at (100, 100), the second that far to its right. */
    private static void pinch(View view, int action, float secondX) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 100;
        at[1].x = secondX;
        at[1].y = 100;
        long now = SystemClock.uptimeMillis();
        // Arguments after the coordinates: no meta or button state, precision 1 on both axes, and
        // zero device id, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
