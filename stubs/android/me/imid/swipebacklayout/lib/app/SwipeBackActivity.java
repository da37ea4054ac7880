// Stand-in for SwipeBackLayout's SwipeBackActivity (the library is not served): an Activity
// that finishes when a touch starts near the left edge and drags right past a third of the width.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackActivity extends Activity {
    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX, downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float width = getWindow().getDecorView().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = swipeBackEnable && ev.getX() < width / 6;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (tracking && dx > width / 3 && dx > Math.abs(ev.getY() - downY)) {
                    tracking = false;
                    // the views below see the gesture cancelled, not a click
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
