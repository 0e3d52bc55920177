package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for tkrefreshlayout's RefreshListenerAdapter: empty callbacks, so callers may call super.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
