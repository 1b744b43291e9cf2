/*
 * Holds the drawable resource id that EffectAdapter shows as an effect's thumbnail.
 */
package unnamed;

/** One cell of the effect panel: its thumbnail. */
public class EffectItem {
    private final int drawableId;

    public EffectItem(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
