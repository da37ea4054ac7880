/*
 * Each icon and the centre are scaled into a square around their point. The ring of icons starts
 * at the top and turns with the finger's angle about the view centre.
 */
package syrono.com.abframe.pic_ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular menu: the icons sit evenly on a ring around a centre image, and dragging a finger
 * around the centre spins the ring. A touch that barely turns it counts as a click.
 */
public class RoundSpinView extends View {
    private Bitmap[] icons = new Bitmap[0];
    private Bitmap centre;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    /** Ring rotation in degrees. */
    private float rotation;
    private float lastAngle, turned;

    public RoundSpinView(Context context) {
        super(context);
    }

    public void setData(int[] drawableResIds) {
        icons = new Bitmap[drawableResIds.length];
        for (int i = 0; i < icons.length; i++)
            icons[i] = BitmapFactory.decodeResource(getResources(), drawableResIds[i]);
        invalidate();
    }

    public void setCentre(Bitmap bitmap) {
        centre = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side. The centre square has side 2r/3 and each icon 2r/5, on a
        // ring of radius 0.72r.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        if (centre != null)
            draw(canvas, centre, cx, cy, r / 3);
        float ring = r * 0.72f, half = r / 5;
        for (int i = 0; i < icons.length; i++) {
            // The -90 puts icon 0 straight up, since screen y grows downward. Four icons at
            // rotation 0 sit at -90, 0, 90 and 180 degrees: top, right, bottom, left.
            double a = Math.toRadians(rotation + 360.0 * i / icons.length - 90);
            draw(canvas, icons[i], cx + (float) (ring * Math.cos(a)), cy + (float) (ring * Math.sin(a)), half);
        }
    }

    private void draw(Canvas canvas, Bitmap bitmap, float x, float y, float half) {
        rect.set(x - half, y - half, x + half, y + half);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                turned = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // atan2 jumps between 180 and -180, so the step is wrapped. Moving from 170 to
                // -170 degrees gives -340, which is corrected to +20.
                float d = angle - lastAngle;
                if (d > 180)
                    d -= 360;
                else if (d < -180)
                    d += 360;
                rotation += d;
                turned += Math.abs(d);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // turned adds the size of every step, so a wiggle of 3 degrees each way (6 in all)
                // is not a click.
                if (turned < 5)
                    performClick();
                break;
        }
        // Set on every event, down included, so the first move measures from where the finger went
        // down.
        lastAngle = angle;
        return true;
    }
}
