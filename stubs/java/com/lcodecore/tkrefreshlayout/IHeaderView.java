package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for tkrefreshlayout's IHeaderView: the view a TwinklingRefreshLayout shows while refreshing.
 */
public interface IHeaderView {
    /**
     * Only getView exists here; tkrefreshlayout's IHeaderView also has pulling and animation
     * callbacks.
     */
    View getView();
}
