/*
 * Each effect builds a ColorMatrix, from the saturation, scale and contrast helpers or written out
 * in full, and sets it as the ImageView's colour filter. Colour values run 0 to 255, and results
 * outside that range are clamped.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The 19 colour effects of the effect panel. Each one replaces the colour filter of the photo, so
 * effects never stack; effect 0 brings the original colours back.
 */
public class EffectFilters {

    public static void applyEffect0(ImageView image) {
        image.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView image) {
        apply(image, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView image) {
        ColorMatrix sepia = saturation(0f);
        // postConcat applies the tint after the grey, so a grey of 200 becomes (200, 170, 130).
        sepia.postConcat(scale(1f, 0.85f, 0.65f, 0f));
        apply(image, sepia);
    }

    /** Negative. */
    public static void applyEffect3(ImageView image) {
        // Each channel becomes 255 minus itself: 0 turns to 255 and 200 turns to 55.
        apply(image, scale(-1f, -1f, -1f, 255f));
    }

    /** Brighter. */
    public static void applyEffect4(ImageView image) {
        // Adds 50 to every channel, so 220 would reach 270 and is clamped to 255.
        apply(image, scale(1f, 1f, 1f, 50f));
    }

    /** Darker. */
    public static void applyEffect5(ImageView image) {
        apply(image, scale(0.6f, 0.6f, 0.6f, 0f));
    }

    /** More contrast. */
    public static void applyEffect6(ImageView image) {
        apply(image, contrast(1.5f));
    }

    /** Less contrast. */
    public static void applyEffect7(ImageView image) {
        apply(image, contrast(0.6f));
    }

    /** More saturation. */
    public static void applyEffect8(ImageView image) {
        apply(image, saturation(2f));
    }

    /** Less saturation. */
    public static void applyEffect9(ImageView image) {
        apply(image, saturation(0.5f));
    }

    /** Red tint. */
    public static void applyEffect10(ImageView image) {
        apply(image, scale(1.3f, 0.8f, 0.8f, 0f));
    }

    /** Green tint. */
    public static void applyEffect11(ImageView image) {
        apply(image, scale(0.8f, 1.3f, 0.8f, 0f));
    }

    /** Blue tint. */
    public static void applyEffect12(ImageView image) {
        apply(image, scale(0.8f, 0.8f, 1.3f, 0f));
    }

    /** Warm: yellow tint. */
    public static void applyEffect13(ImageView image) {
        apply(image, scale(1.2f, 1.1f, 0.8f, 0f));
    }

    /** Cool: cyan tint. */
    public static void applyEffect14(ImageView image) {
        apply(image, scale(0.8f, 1.1f, 1.2f, 0f));
    }

    /** Pink tint. */
    public static void applyEffect15(ImageView image) {
        apply(image, scale(1.3f, 0.8f, 1.1f, 0f));
    }

    /** Hue turned a third of the way round: red to green, green to blue, blue to red. */
    public static void applyEffect16(ImageView image) {
        // Read the rows as new red = blue, new green = red and new blue = green. Alpha passes
        // through.
        apply(image, new ColorMatrix(new float[] {
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Red and blue swapped. */
    public static void applyEffect17(ImageView image) {
        apply(image, new ColorMatrix(new float[] {
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Black and white: grey with strong contrast. */
    public static void applyEffect18(ImageView image) {
        ColorMatrix matrix = saturation(0f);
        // The contrast step maps grey v to 2.5v − 192, so greys below about 77 turn black and
        // greys above about 179 turn white.
        matrix.postConcat(contrast(2.5f));
        apply(image, matrix);
    }

    private static void apply(ImageView image, ColorMatrix matrix) {
        image.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix;
    }

    /** Scales red, green and blue and then adds offset to each. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // Each row gives one output channel as a weighted sum of R, G, B and A plus a constant.
        // Alpha is kept as it is.
        return new ColorMatrix(new float[] {
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Stretches each channel away from (or towards) mid grey. */
    private static ColorMatrix contrast(float value) {
        // With value 1.5 the offset is −64: 200 maps to 236, 50 to 11, and 128 stays at 128.
        float offset = 128f * (1f - value);
        return scale(value, value, value, offset);
    }
}
