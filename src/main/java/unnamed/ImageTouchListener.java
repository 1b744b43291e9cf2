/*
 * Drag and pinch work by editing a copy of the view's draw matrix and setting it back after every
 * event. The zooming flag, chosen when the second finger goes down, decides whether a move scales
 * or pans. last holds the previous point of a pan.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo with one finger and pinch-zooms it with two, through the matrix of its
 * ImageView. Each touch starts from the matrix that the view draws with.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private float lastSpacing;
    private boolean zooming;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The current matrix is copied before the scale type changes. That way the first
                // move continues from what is on screen rather than from an identity matrix.
                matrix.set(view.getImageMatrix());
                view.setScaleType(ImageView.ScaleType.MATRIX);
                last.set(event.getX(), event.getY());
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                // Fingers 10 px apart or less do not start a zoom. A tiny starting spacing would
                // turn a small move into a huge scale ratio.
                zooming = lastSpacing > 10f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // Scales by the ratio of finger spacings about their midpoint. Spacing 50 then
                    // 100 doubles the scale around (150, 100) when the fingers sit at (100, 100)
                    // and (200, 100).
                    matrix.postScale(spacing / lastSpacing, spacing / lastSpacing, midX, midY);
                    lastSpacing = spacing;
                } else if (!zooming) {
                    // Pans by the first finger's movement. This also runs when a second finger
                    // landed too close to start a zoom.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays after a pinch drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                zooming = false;
                break;
        }
        // Set after every event, including down and up, so the view always draws with this matrix.
        view.setImageMatrix(matrix);
        // Consuming the down event is what brings the rest of the gesture here.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
