/*
 * Keeps all placement in one matrix. Drawing, hit tests and handle positions all map the bitmap's
 * corners through it, so they stay correct after any drag, scale or turn. The mode set on the down
 * event decides what later moves do, and lastX and lastY hold the previous touch point.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo. The view covers its parent and draws its bitmap through a matrix,
 * starting centred. In edit mode it also draws a border with a delete handle on the top left
 * corner and a resize/rotate handle on the bottom right one. A touch that misses the bitmap and
 * its handles is not consumed, so the view under it gets it.
 */
public class StickerView extends View {

    /**
     * onDelete comes from a tap on the delete handle. onSelected and then onBringToFront come from
     * a touch on the bitmap itself.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onBringToFront(StickerView sticker);

        void onSelected(StickerView sticker);
    }

    /**
     * The mode is chosen on the down event and cleared on up or cancel. Moves in NONE change
     * nothing.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private StickerOperationListener listener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        // Handle radius of 14 dp and stroke of 2 dp, turned into pixels by the screen density.
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    /** On its first size the sticker is centred, scaled down if it is larger than the view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only for the first size, so later layout changes keep the user's placement. For
        // example, a 400×200 bitmap in a 300×600 view gets scale min(1, 0.75, 3) = 0.75 and is
        // moved to (0, 225).
        if (oldw == 0 && oldh == 0) {
            float scale = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Pairs of x and y in the order top left, top right, bottom right, bottom left. Callers
        // pick the delete handle at c[0], c[1] and the resize handle at c[4], c[5].
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The modulo closes the outline: the last pass joins the bottom left corner back to the
        // top left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        float r = handleRadius / 2;
        drawHandle(canvas, c[0], c[1], Color.RED);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
        drawHandle(canvas, c[4], c[5], Color.BLUE);
        canvas.drawCircle(c[4], c[5], r, paint);
    }

    /** A solid circle, leaving the paint white and stroked for its mark. */
    private void drawHandle(Canvas canvas, float x, float y, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    /**
     * Maps the touch back into bitmap coordinates, so a rotated or scaled sticker is hit-tested on
     * its real outline and not on a bounding box.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The listener must be set before any touch reaches a handle or the bitmap. Delete
                // is checked first, and a hit returns at once without recording the point.
                if (inEdit && onHandle(c[0], c[1], x, y)) {
                    listener.onDelete();
                    return true;
                }
                // Handles answer only in edit mode, and may lie partly outside the bitmap. A touch
                // there is still consumed.
                if (inEdit && onHandle(c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    listener.onSelected(this);
                    listener.onBringToFront(this);
                } else {
                    // Not consuming the down event passes this whole gesture to the view below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales and turns about the bitmap's centre, as the handle moves from the
                    // last point to this one.
                    float[] corner = corners();
                    // The midpoint of the top left and bottom right corners is the bitmap's
                    // centre, even when it is turned.
                    float cx = (corner[0] + corner[4]) / 2;
                    float cy = (corner[1] + corner[5]) / 2;
                    double from = Math.hypot(lastX - cx, lastY - cy);
                    // Guards against dividing by zero when the last point was exactly on the
                    // centre.
                    if (from > 0) {
                        // With the centre at (100, 100), moving from (150, 100) to (100, 200)
                        // gives scale 100/50 = 2 and a turn of 90 degrees.
                        float scale = (float) (Math.hypot(x - cx, y - cy) / from);
                        double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                        matrix.postScale(scale, scale, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every handled event, so each move is measured from the one before.
        lastX = x;
        lastY = y;
        return true;
    }
}
