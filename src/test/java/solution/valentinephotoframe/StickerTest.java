/*
 * Robolectric tests of the sticker panel in EditActivity. Tapping a gv_sticker cell adds a
 * StickerView as the last child of fl_Main, centred at its own size. The new sticker is put in
 * edit, which shows as a resize handle at its bottom-right corner, and only one sticker is in edit
 * at a time. Touches on fl_Main drag a sticker, scale it from the handle, select it by tap, and
 * delete it from its top-left corner.
 */
package solution.valentinephotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /** Half the side of a sticker image, which starts centred at its own size. */
    private static final int HALF = 60;
    private EditActivity edit;
    private FrameLayout main;

    @Before
    public void openStickerPanel() {
        edit = AppFlow.editorWithPhoto();
        AppFlow.click(edit, R.id.sticker);
        main = edit.findViewById(R.id.fl_Main);
    }

    @Test
    public void panelAddsStickersInEditAndAnotherToolEndsIt() {
        GridView stickers = edit.findViewById(R.id.gv_sticker);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(2, stickers.getAdapter().getCount());

        StickerView first = addSticker(0);
        assertEquals(edit.getResources().getColor(R.color.custom_Color),
                ((ColorDrawable) stickers.getChildAt(0).getBackground()).getColor());
        assertTrue(inEdit(first));
        StickerView second = addSticker(1);
        // fl_Main holds two children that are not stickers, so two stickers bring the count to
        // four.
        assertEquals(4, main.getChildCount());
        assertTrue(inEdit(second));
        // Adding a sticker takes the earlier one out of edit.
        assertFalse(inEdit(first));

        // Opening another tool ends edit on the current sticker.
        AppFlow.click(edit, R.id.effect);
        assertFalse(inEdit(second));
    }

    @Test
    public void dragMovesResizeHandleScalesTapSelectsAndDeleteRemoves() {
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        float x = main.getWidth() / 2f;
        float y = main.getHeight() / 2f;
        // Drags the second sticker, which is on top, 60 px right. Its handle moves from (x+60,
        // y+60) to (x+120, y+60).
        drag(x, y, x + 60, y);
        assertTrue(AppFlow.resizeHandleAt(second, x + 60 + HALF, y + HALF));
        assertFalse(AppFlow.resizeHandleAt(second, x + HALF, y + HALF));

        // Pulls the handle from (x+120, y+60) to (x+150, y+90). The next check requires the handle
        // to end up under the finger, so the sticker grows to follow it.
        drag(x + 60 + HALF, y + HALF, x + 60 + 1.5f * HALF, y + 1.5f * HALF);
        assertTrue(AppFlow.resizeHandleAt(second, x + 60 + 1.5f * HALF, y + 1.5f * HALF));

        // Misses the second sticker, so the first one under it gets the tap.
        drag(x - 45, y, x - 45, y);
        assertTrue(inEdit(first));
        // Selecting the first sticker takes the second out of edit, so its moved handle no longer
        // answers.
        assertFalse(AppFlow.resizeHandleAt(second, x + 60 + 1.5f * HALF, y + 1.5f * HALF));

        // A tap on the top-left corner (x-60, y-60) of the first sticker, which is in edit and
        // still centred, deletes it.
        drag(x - HALF, y - HALF, x - HALF, y - HALF);
        assertEquals(-1, main.indexOfChild(first));
        assertEquals(3, main.getChildCount());
    }

    private StickerView addSticker(int cell) {
        AppFlow.tapCell(edit, R.id.gv_sticker, cell);
        return (StickerView) main.getChildAt(main.getChildCount() - 1);
    }

    /**
     * A drag is one down, one move and one up on fl_Main. Passing the same point for both ends
     * makes it a tap.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        AppFlow.touch(main, ACTION_DOWN, fromX, fromY);
        AppFlow.touch(main, ACTION_MOVE, toX, toY);
        AppFlow.touch(main, ACTION_UP, toX, toY);
    }

    /** Whether a sticker still where it starts, centred, is in edit. */
    private boolean inEdit(StickerView sticker) {
        // The handle starts at the centre plus HALF on each axis, so this returns false once the
        // sticker has moved or been scaled.
        return AppFlow.resizeHandleAt(sticker, main.getWidth() / 2f + HALF, main.getHeight() / 2f + HALF);
    }
}
