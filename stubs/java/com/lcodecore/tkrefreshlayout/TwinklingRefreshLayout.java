package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Stand-in for tkrefreshlayout's TwinklingRefreshLayout: hosts its content child; pulling the content
 * down past the header height (when it is at its top) starts a refresh and shows the header until
 * finishRefreshing(), pulling it up at its bottom starts a load-more. startRefresh()/startLoadMore()
 * do the same from code. No bounce animation: the over-scroll settings are accepted and ignored.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static String defaultHeader;

    private RefreshListenerAdapter listener;
    private IHeaderView headerView;
    private boolean enableRefresh = true, enableLoadmore = true, floatRefresh;
    private boolean refreshing, loadingMore;
    private float headerHeight, downY;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = 60 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Class name of the header made when none is set; it needs a (Context) constructor. */
    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        // The new header becomes a child only when a refresh starts; tkrefreshlayout puts it into
        // its header area right away.
        headerView = header;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
    }

    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setOverScrollHeight(float height) {
    }

    public void setMaxHeadHeight(float height) {
    }

    /** true: the header floats over the content; false: the content moves down below it. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /** Height of the header, and the pull distance that starts a refresh or a load-more. */
    public void setHeaderHeight(float height) {
        headerHeight = height;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        View header = header().getView();
        if (header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
        }
        header.setVisibility(VISIBLE);
        header.bringToFront();
        View content = content();
        if (!floatRefresh && content != null) {
            content.setTranslationY(headerHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (!enableLoadmore || loadingMore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            // The header is hidden at once; tkrefreshlayout animates it back up.
            headerView.getView().setVisibility(GONE);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private IHeaderView header() {
        if (headerView == null) {
            try {
                headerView = (IHeaderView) Class.forName(defaultHeader).getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                headerView = new ProgressLayout(getContext());
            }
        }
        return headerView;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = content();
            if (content != null && Math.abs(dy) > touchSlop && !refreshing && !loadingMore
                    && (dy > 0 ? enableRefresh && !content.canScrollVertically(-1)
                    : enableLoadmore && !content.canScrollVertically(1))) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Nothing follows the finger during the pull: a refresh or load-more starts only when
            // the finger lifts, while tkrefreshlayout drags the header or footer along with it.
            if (dy >= headerHeight) {
                startRefresh();
            } else if (-dy >= headerHeight) {
                startLoadMore();
            }
        }
        return true;
    }
}
