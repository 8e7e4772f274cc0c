/*
 * Pull-to-refresh container that moves its first child with the finger. A move past the touch slop
 * towards an allowed edge the child cannot scroll past starts a drag, and the child follows at
 * half the finger's distance. Releasing with the child moved at least trigger pixels enters
 * refreshing, shows the spinner at that edge and calls the listener; until setRefreshing(false),
 * touches go straight to the child.
 */
package com.valnobex.View.SwipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one scrolling child. Pulling it down at its top calls onRefresh, pulling it up at its
 * bottom calls onLoad (as the direction allows); a spinner shows at that edge until
 * setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {
    /**
     * The first child from inflation; only it and the spinner are measured and laid out.
     */
    private View target;
    private ProgressBar progress;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    /** true while the pull (or the refresh it started) is at the top edge */
    private boolean fromTop = true;
    private float downY;
    /**
     * System distance a finger must move before a pull starts.
     */
    private final int touchSlop;
    /**
     * Release distance in pixels of child translation, 64dp; at density 2 that is 128px, reached
     * after 256px of finger travel.
     */
    private final int trigger;
    private final int spinnerSize;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        trigger = (int) (64 * density);
        spinnerSize = (int) (40 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        progress = new ProgressBar(getContext());
        progress.setVisibility(View.GONE);
        // Added after the target is read, so the spinner is the last child and getChildAt(0) still
        // returns the content.
        addView(progress);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Needs onFinishInflate to have run, since the spinner is created there.
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // Relayout places the spinner at the edge fromTop names, which is the last pull's edge
        // (top by default) when refreshing is started from code.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (progress != null) {
            int spec = MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY);
            progress.measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        if (progress != null) {
            int left = (width - spinnerSize) / 2;
            // The spinner is inset a quarter of its size from the padded edge: 40dp at density 2
            // is 80px, so it starts 20px below the top padding.
            int top = fromTop ? getPaddingTop() + spinnerSize / 4
                    : height - getPaddingBottom() - spinnerSize - spinnerSize / 4;
            progress.layout(left, top, left + spinnerSize, top + spinnerSize);
        }
    }

    /** A pull can start at an edge the direction allows and the child cannot scroll past. */
    private boolean canPull(boolean top) {
        boolean allowed = direction == SwipyRefreshLayoutDirection.BOTH
                || direction == (top ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTTOM);
        // canScrollVertically(-1) asks whether the child can still scroll up, so a top pull only
        // starts once it is at its top.
        return allowed && !target.canScrollVertically(top ? -1 : 1);
    }

    /** Starts a pull once the finger has moved past the touch slop towards a pullable edge. */
    private void checkStartDrag(float y) {
        // Positive dy means the finger moved down, which pulls the top edge.
        float dy = y - downY;
        if (dy > touchSlop && canPull(true)) {
            dragging = true;
            fromTop = true;
        } else if (dy < -touchSlop && canPull(false)) {
            dragging = true;
            fromTop = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh nothing is intercepted, so the child scrolls normally.
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which gets ACTION_CANCEL,
        // and sends later events to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev.getY());
                }
                if (dragging) {
                    // Offset counts from the down point, slop included; a 300px pull gives 150px.
                    float offset = (ev.getY() - downY) / 2;
                    // Clamped so moving back past the start cannot push the child the other way.
                    target.setTranslationY(fromTop ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only a real release fires; a cancelled gesture just springs back.
                    boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(target.getTranslationY()) >= trigger;
                    // The child snaps back to its resting place whether or not the refresh fires.
                    target.setTranslationY(0);
                    dragging = false;
                    if (fire) {
                        setRefreshing(true);
                        if (listener != null) {
                            if (fromTop) {
                                listener.onRefresh(0);
                            } else {
                                listener.onLoad(1);
                            }
                        }
                    }
                }
                break;
        }
        // Always claims the event so this view keeps getting the gesture.
        return true;
    }

    /** index is the edge: 0 top (refresh), 1 bottom (load more). */
    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }
}
