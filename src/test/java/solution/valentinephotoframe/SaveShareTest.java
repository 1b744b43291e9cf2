/*
 * Robolectric tests of saving the edited photo and handing it to SaveShare. A save writes a JPEG
 * into the app folder on external storage and records the bitmap and path in AppConstants. It then
 * starts SaveShare, which shows that same bitmap and shares the file as a content URI inside a
 * chooser. The second test blocks the write and checks that nothing is started and an error toast
 * appears.
 */
package solution.valentinephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConstants;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesTheFramedPhotoThatSaveShareShowsAndShares() throws Exception {
        EditActivity edit = AppFlow.editorWithPhoto();
        AppFlow.click(edit, R.id.sticker);
        AppFlow.tapCell(edit, R.id.gv_sticker, 0);
        FrameLayout main = edit.findViewById(R.id.fl_Main);
        // The sticker just added is the last child of fl_Main.
        StickerView sticker = (StickerView) main.getChildAt(main.getChildCount() - 1);
        int width = main.getWidth();
        int height = main.getHeight();
        AppFlow.click(edit, R.id.save);
        // The captured bitmap must have this red at (5, 5), the colour expected from the framed
        // image at that corner.
        assertEquals(Color.rgb(211, 47, 47), AppConstants.capturedBitmap.getPixel(5, 5));

        // After the save, the sticker no longer shows a resize handle at its starting corner, so
        // it has left edit by the time the save finishes.
        assertFalse(AppFlow.resizeHandleAt(sticker, width / 2f + 60, height / 2f + 60));
        File saved = new File(AppConstants.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.folderName), saved.getParentFile());
        // The name must be Photo_, then eight digits, an underscore and six digits, then .jpeg,
        // for example Photo_12345678_123456.jpeg.
        assertTrue(saved.getName().matches("Photo_\\d{8}_\\d{6}\\.jpeg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved JPEG must have the same size as fl_Main, measured before the save.
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());

        // Builds SaveShare from the intent that EditActivity started, so it gets the same extras a
        // real launch would.
        SaveShare share = Robolectric.buildActivity(SaveShare.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ImageView shown = share.findViewById(R.id.iv_saved);
        // assertSame requires the very bitmap object held in AppConstants, not a decoded copy of
        // the file.
        assertSame(AppConstants.capturedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        AppFlow.click(share, R.id.btn_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI. Opening it through the resolver and comparing widths
        // checks that it points at the saved JPEG.
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream));
        assertEquals(image.getWidth(), sent.getWidth());
    }

    @Test
    public void aFailedWriteOpensNoShareScreen() throws Exception {
        EditActivity edit = AppFlow.editorWithPhoto();
        // A plain file where the app folder goes, so the JPEG can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).createNewFile());
        // Drops activities started while the editor was set up, so the null check below sees only
        // what the save starts.
        shadowOf(edit).clearNextStartedActivities();
        AppFlow.click(edit, R.id.save);
        // A failed write must leave savedPath null.
        assertNull(AppConstants.savedPath);
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Image Could Not Be Saved.", ShadowToast.getTextOfLatestToast());
    }
}
