package com.zhy.adapter.abslistview;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for zhy base-adapter's abslistview CommonAdapter: every row uses the one layout given.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    int layoutFor(int position) {
        return layoutId;
    }
}
