package syrono.com.abframe.pic_ext;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Grid whose items are reordered by long-pressing one and dragging it: onChange(from, to) is
 * called each time the finger passes over another item (the listener moves the data), and
 * onFinish when the finger is lifted.
 */
public class DragGridView extends GridView {
    public interface OnChanageListener {
        void onChange(int from, int to);

        void onFinish();
    }

    private OnChanageListener onChanageListener;
    /** Position of the dragged item, or INVALID_POSITION when no drag is on. */
    private int dragPosition = INVALID_POSITION;
    private int downPosition;
    private float downX, downY;
    private final int touchSlop;

    /**
     * Fires before the grid's own long press (which waits a tap timeout longer) and cancels the
     * grid's handling of the touch, so no click or long click follows the drag.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (downPosition == INVALID_POSITION)
                return;
            dragPosition = downPosition;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
            DragGridView.super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    };

    public DragGridView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragPosition != INVALID_POSITION) {
            if (action == MotionEvent.ACTION_MOVE) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    onChanageListener.onChange(dragPosition, to);
                    dragPosition = to;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragPosition = INVALID_POSITION;
                onChanageListener.onFinish();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_DOWN
                || Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
            removeCallbacks(startDrag);
        }
        return super.dispatchTouchEvent(ev);
    }
}
