/*
 * Fixes the view holder type to BaseViewHolder, so subclasses pass only one item layout id and
 * their data list.
 */
package com.dorvafen.sj.view.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 单一布局列表适配器基类，子类只需实现 convert
 */
public abstract class BaseEasilyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseEasilyAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
