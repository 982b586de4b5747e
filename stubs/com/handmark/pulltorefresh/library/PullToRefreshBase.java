// Stand-in for the PullToRefresh library's PullToRefreshBase: a FrameLayout around a scrolling
// view (made by the subclass) with a header above its content. When the view is scrolled to its
// top, dragging down opens the header; let go past REFRESH_HEIGHT_DP and the header stays open
// ("refreshing") and OnRefreshListener.onRefresh is called, until onRefreshComplete closes it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Mode has only this one value here, while the library's Mode also has PULL_FROM_END, BOTH,
     * DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        /** Pull down at the top of the content to refresh. */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int REFRESH_HEIGHT_DP = 56;
    /**
     * These labels are fixed Chinese texts in this stub, whereas the library reads its pull,
     * release and refreshing labels from its own string resources.
     */
    private static final String PULL_LABEL = "下拉刷新";
    private static final String RELEASE_LABEL = "松开刷新";
    private static final String REFRESHING_LABEL = "正在刷新…";

    private final Header header;
    private final T refreshableView;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private boolean pulling;
    private boolean refreshing;
    private float startY;
    private int pullHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = Math.round(REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        header = new Header(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the scrolling view and puts getHeaderLayout() at the top of its content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the scrolling view shows the top of its content. */
    protected abstract boolean isReadyForPull();

    protected final View getHeaderLayout() {
        return header;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** The includeStart / includeEnd choice doesn't matter: there is only the top header. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return header;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showHeader(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startPullIfReady(event.getY());
            break;
        default:
            break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only reached when the content didn't take the touch.
            startY = event.getY();
            return !refreshing && isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            startPullIfReady(event.getY());
            if (pulling) {
                showHeader(Math.max(0, Math.round((event.getY() - startY) / 2)));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pullHeight >= refreshHeight) {
                    refreshing = true;
                    // The header jumps straight to the refresh height in this stub, whereas the
                    // library scrolls it there with a short animation.
                    showHeader(refreshHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    // The header closes at once here, whereas the library scrolls it shut with an
                    // animation.
                    showHeader(0);
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void startPullIfReady(float y) {
        if (!pulling && !refreshing && mode == Mode.PULL_FROM_START && y - startY > touchSlop && isReadyForPull()) {
            pulling = true;
            startY = y;
        }
    }

    private void showHeader(int height) {
        pullHeight = height;
        header.show(height, refreshing ? REFRESHING_LABEL : (height >= refreshHeight ? RELEASE_LABEL : PULL_LABEL));
    }

    /** Zero height while closed: its content is then GONE. */
    private static final class Header extends FrameLayout implements ILoadingLayout {

        private final LinearLayout content;
        private final TextView stateLabel;
        private final TextView updatedLabel;

        Header(Context context) {
            super(context);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            stateLabel = new TextView(context);
            updatedLabel = new TextView(context);
            updatedLabel.setVisibility(GONE);
            content.addView(stateLabel);
            content.addView(updatedLabel);
            content.setVisibility(GONE);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void show(int height, CharSequence state) {
            stateLabel.setText(state);
            content.getLayoutParams().height = height;
            content.setVisibility(height > 0 ? VISIBLE : GONE);
            content.requestLayout();
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            updatedLabel.setText(label);
            updatedLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }
    }
}
