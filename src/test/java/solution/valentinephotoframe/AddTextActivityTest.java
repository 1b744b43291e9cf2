/*
 * Robolectric tests of the text tool. One drives it from the editor's text button through typing
 * and done, then back into the editor, and checks that a sticker of the returned bitmap arrives in
 * edit mode. The other checks that an empty field only shows a toast.
 */
package solution.valentinephotoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    @Test
    public void typedTextComesBackAsAStickerInEdit() {
        EditActivity edit = AppFlow.editorWithPhoto();
        AppFlow.click(edit, R.id.text);
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // 102 is the request code the editor uses for the text screen.
        assertEquals(102, started.requestCode);
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, started.intent).setup().get();

        ((EditText) text.findViewById(R.id.et_text)).setText("Be mine");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // The main looper is idled so that work the editor posts while handling the result runs
        // before the checks.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        FrameLayout main = edit.findViewById(R.id.fl_Main);
        StickerView sticker = (StickerView) main.getChildAt(main.getChildCount() - 1);
        Bitmap bitmap = AddTextActivity.textBitmap;
        // The bitmap's bottom right corner on the view is ((W + w) / 2, (H + h) / 2) only while
        // the text fits, since the centred sticker then keeps scale 1. A consumed touch there
        // proves the sticker is in edit mode.
        assertTrue(AppFlow.resizeHandleAt(sticker, (main.getWidth() + bitmap.getWidth()) / 2f,
                (main.getHeight() + bitmap.getHeight()) / 2f));
    }

    @Test
    public void doneWithNoTextOnlyAsksForIt() {
        // Built with no intent, because an empty done must neither finish nor need the editor.
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertEquals("Please Enter Some Text.", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }
}
