/*
 * Robolectric tests of the start screen ListFrameActivity. They check the title font, one grid
 * cell per frame, and a banner that shows only when there is a network. They also follow a frame
 * tap into EditActivity and a back press out through the interstitial.
 */
package solution.valentinephotoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListFrameActivityTest {

    @Test
    public void listShowsTitleInAppTypefaceOneCellPerFrameAndBannerWithNetwork() {
        ListFrameActivity list = AppFlow.startApp();
        // Runs the pending main-looper tasks, so work posted during start-up is done before the
        // views are read.
        shadowOf(getMainLooper()).idle();

        TextView title = list.findViewById(R.id.tv_title);
        // The shadow keeps the font description the typeface was made from, so its family name
        // shows which asset file was loaded.
        ShadowLegacyTypeface typeface = Shadow.extract(title.getTypeface());
        assertEquals("font.ttf", typeface.getFontDescription().getFamilyName());
        GridView grid = list.findViewById(R.id.list_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Comparing the child count with the adapter count checks that both cells were laid out as
        // views and not only counted.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerIsGoneWithoutNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the ad view must be gone. This is set before the app starts so
        // that start-up sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListFrameActivity list = AppFlow.startApp();
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappedFrameOpensInEditorAndBackShowsInterstitial() {
        ListFrameActivity list = AppFlow.startApp();
        EditActivity edit = AppFlow.openEditor(list, 1);

        ImageView frame = edit.findViewById(R.id.ic_frame);
        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // The frame bitmap shown in the editor must have this colour at pixel (5, 5), which ties
        // it to the frame tapped at position 1.
        assertEquals(Color.rgb(255, 179, 0), shown.getPixel(5, 5));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        // The InterstitialAd stub logs one line under this tag for each show, so one entry means
        // the back press showed the ad once.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
