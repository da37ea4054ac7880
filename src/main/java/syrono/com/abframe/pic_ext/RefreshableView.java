/*
 * Tracks the pull with four states: done, pull (header partly shown), release (pulled past the
 * point where the header is fully shown) and refreshing. The header's top margin does the moving.
 * It starts at hideHeaderHeight, follows half the finger's drag, snaps to 0 while refreshing and
 * returns on finishRefreshing. Touches go to the list until a downward drag starts with the list
 * at its top, and the view then intercepts and handles the rest of the gesture itself. Each list's
 * last refresh time is kept in SharedPreferences and shown in the header.
 */
package syrono.com.abframe.pic_ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import syrono.com.abframe.R;

/**
 * Pull-down-to-refresh container. Its first child is the header (layout xia_la_shua_xin), kept
 * above the top edge by a negative margin; the second is the content (the list). Pulling the
 * content down from its top shows the header; releasing once the header is fully shown calls
 * onRefresh on the UI thread, and finishRefreshing hides the header again.
 */
public class RefreshableView extends LinearLayout {
    public interface PullToRefreshListener {
        void onRefresh();
    }

    private static final int STATUS_PULL = 0, STATUS_RELEASE = 1, STATUS_REFRESHING = 2, STATUS_DONE = 3;
    private int status = STATUS_DONE;
    private PullToRefreshListener listener;
    private final SharedPreferences prefs;
    /** Key under which the last refresh time of this list is kept. */
    private String timeKey = "updated_at0";
    private final View header;
    private final LayoutParams headerParams;
    private final View arrow;
    private final ProgressBar progressBar;
    private final TextView description, updatedAt;
    /**
     * Minus the header's height, set at the first layout that gives the header a size. It is 0
     * before that, and pulling is not intercepted until then.
     */
    private int hideHeaderHeight;
    private boolean loaded;
    private float downY;
    private final int touchSlop;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        prefs = context.getSharedPreferences("RefreshableView", Context.MODE_PRIVATE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = LayoutInflater.from(context).inflate(R.layout.xia_la_shua_xin, this, false);
        arrow = header.findViewById(R.id.arrow);
        progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
        description = (TextView) header.findViewById(R.id.description);
        updatedAt = (TextView) header.findViewById(R.id.updated_at);
        // Index 0 puts the header before the children inflated from XML, so the content becomes
        // child 1, which the touch code checks.
        addView(header, 0);
        headerParams = (LayoutParams) header.getLayoutParams();
        updateHeader();
    }

    /**
     * id tells lists apart, each keeping its own last refresh time.
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
        timeKey = "updated_at" + id;
        updateHeader();
    }

    /** Hides the header and records the refresh time; harmless when no refresh is on. */
    public void finishRefreshing() {
        // Only a completed refresh stamps the time. An abandoned pull passes through here in the
        // pull state and leaves the time unchanged.
        if (status == STATUS_REFRESHING)
            prefs.edit().putLong(timeKey, System.currentTimeMillis()).apply();
        status = STATUS_DONE;
        setHeaderTop(hideHeaderHeight);
        updateHeader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once. While a refresh is already on, the header stays shown.
        if (!loaded && header.getHeight() > 0) {
            loaded = true;
            hideHeaderHeight = -header.getHeight();
            if (status != STATUS_REFRESHING)
                setHeaderTop(hideHeaderHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // downY is taken on every down and is also used by onTouchEvent. Interception needs a
        // downward move beyond the touch slop, no refresh in progress, a measured header, and a
        // list that cannot scroll further up.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && status != STATUS_REFRESHING && loaded
                && ev.getY() - downY > touchSlop && !getChildAt(1).canScrollVertically(-1))
            return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_REFRESHING)
                    break;
                // The header follows half the drag, clamped at hidden. Example: with a 120 px
                // header, hide is -120. A 300 px drag gives 30, past 0, so the state becomes
                // release; 200 px gives -20, still pull.
                int top = (int) ((ev.getY() - downY) / 2) + hideHeaderHeight;
                setHeaderTop(Math.max(top, hideHeaderHeight));
                status = top > 0 ? STATUS_RELEASE : STATUS_PULL;
                updateHeader();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Touch events arrive on the UI thread, so onRefresh runs there. The listener must
                // call finishRefreshing when done, since nothing else hides the header.
                if (status == STATUS_RELEASE) {
                    status = STATUS_REFRESHING;
                    setHeaderTop(0);
                    updateHeader();
                    if (listener != null)
                        listener.onRefresh();
                } else if (status == STATUS_PULL) {
                    finishRefreshing();
                }
                break;
        }
        // Returning true keeps the remaining moves and the up coming here after interception.
        return true;
    }

    private void setHeaderTop(int top) {
        headerParams.topMargin = top;
        header.setLayoutParams(headerParams);
    }

    private void updateHeader() {
        boolean refreshing = status == STATUS_REFRESHING;
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
        arrow.setVisibility(refreshing ? GONE : VISIBLE);
        arrow.setRotation(status == STATUS_RELEASE ? 180 : 0);
        description.setText(refreshing ? R.string.refreshing : status == STATUS_RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
        // -1 marks a list that was never refreshed. Under 60 seconds shows just now, and otherwise
        // the stored time is formatted.
        long last = prefs.getLong(timeKey, -1);
        if (last < 0)
            updatedAt.setText(R.string.not_updated_yet);
        else if (System.currentTimeMillis() - last < 60000)
            updatedAt.setText(R.string.updated_just_now);
        else
            updatedAt.setText(getContext().getString(R.string.updated_at, DateFormat.format("yyyy-MM-dd kk:mm", last)));
    }
}
