package media.mixer.app.coupletraditionalphotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two. rotationY is left
 * alone: the flip uses it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] pts = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 4; i++) {
            if (i != leaving) {
                pts[n++] = event.getX(i);
                pts[n++] = event.getY(i);
            }
        }
        // In the parent's coordinates, which the view's own move, scale and rotation leave alone.
        view.getMatrix().mapPoints(pts);
        boolean two = n == 4;
        float x = two ? (pts[0] + pts[2]) / 2 : pts[0];
        float y = two ? (pts[1] + pts[3]) / 2 : pts[1];
        float span = two ? (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]) : 0;
        float angle = two ? (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0])) : 0;

        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (two && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
