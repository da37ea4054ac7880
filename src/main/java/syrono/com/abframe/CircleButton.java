/*
 * Draws the MyImageView, then an anti-aliased ring two density-independent pixels wide, light grey
 * until setColor changes it.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * MyImageView with a ring drawn round its edge; setColor sets the ring colour.
 */
public class CircleButton extends MyImageView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.LTGRAY);
    }

    public void setColor(int color) {
        ring.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles the circle, so half its width is taken off the radius. Example: a
        // 100 px view with a 4 px stroke gets r 48, with the outer edge at 50.
        float r = (Math.min(getWidth(), getHeight()) - ring.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ring);
    }
}
