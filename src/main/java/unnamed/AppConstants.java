/*
 * Static fields carry state from one screen to the next, so each screen reads what an earlier one
 * wrote. The helpers load the asset list of a category, the app font and the show and hide
 * animations.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import solution.valentinephotoframe.R;

/**
 * State that the screens share: the asset list of the category last loaded, the chosen frame, and
 * the captured and saved image.
 */
public class AppConstants {
    /** Folder on external storage that saved images go to. */
    public static String folderName = "ValentinePhotoFrame";
    /** Asset paths of the category that loadCategory loaded last, in name order. */
    public static ArrayList<String> assetPaths = new ArrayList<>();
    public static int selectedFrameIndex;
    public static Bitmap selectedFrame;
    public static Bitmap capturedBitmap;
    /**
     * The file path that SaveShare shares the image from.
     */
    public static String savedPath;

    /** Fills assetPaths with the paths of the files in the asset folder of that name. */
    public static void loadCategory(String name, Context context) {
        // A new list, not a cleared one, so an adapter built on the previous list keeps its own.
        // On IOException the new list stays empty.
        assetPaths = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(name);
            // Asset listing order is not fixed, so the names are sorted as strings: "10.png" comes
            // before "2.png".
            Arrays.sort(files);
            for (String file : files) {
                assetPaths.add(name + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Typeface loadTypeface(Context context) {
        // Each call creates a new Typeface from the asset font.ttf.
        return Typeface.createFromAsset(context.getAssets(), "font.ttf");
    }

    public static Animation loadShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.show);
    }

    public static Animation loadHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.hide);
    }
}
