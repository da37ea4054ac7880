/*
 * Builds the badge in the constructor and registers it per target. show attaches it to the
 * parent's overlay once and re-places it after every layout change of the target, and hide undoes
 * both steps. place measures the text and lays the badge out in the parent's coordinates.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Red count badge drawn at the top-right corner of a target view, in the overlay of the target's
 * parent, so the layout is left as it is. A new badge for the same target replaces the old one.
 */
public class MyBadge extends TextView implements View.OnLayoutChangeListener {
    private static final Map<View, MyBadge> badges = new WeakHashMap<View, MyBadge>();
    private final View target;
    private ViewGroup host;

    public MyBadge(Context ctx, View target) {
        super(ctx);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A radius far above the badge height rounds the ends fully, giving a circle or a pill.
        bg.setCornerRadius(100 * pad);
        setBackground(bg);
        MyBadge old = badges.put(target, this);
        if (old != null)
            old.hide();
    }

    public void show() {
        // Attaches only once. With no ViewGroup parent yet, nothing is attached, though place
        // still runs.
        if (host == null && target.getParent() instanceof ViewGroup) {
            host = (ViewGroup) target.getParent();
            host.getOverlay().add(this);
            target.addOnLayoutChangeListener(this);
        }
        place();
    }

    public void hide() {
        if (host != null) {
            host.getOverlay().remove(this);
            target.removeOnLayoutChangeListener(this);
            host = null;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        place();
    }

    private void place() {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Width is at least the height, so one digit gives a circle and longer text gives a wider
        // pill.
        int w = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // Target edges are in the parent's coordinates, which the parent's overlay also uses, so
        // the badge's right edge meets the target's right edge.
        layout(target.getRight() - w, target.getTop(), target.getRight(), target.getTop() + getMeasuredHeight());
    }
}
