/*
 * Base adapter for ListView and GridView built on the CommonAdapter library class. Its convert
 * binds nothing, and refreshData swaps in a new list and redraws. A click listener is kept in a
 * protected field for subclasses to read.
 */
package com.velnoza.mylibrary.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * ListView、GridView 的适配器
 */
public class BaseListAdapter extends CommonAdapter {

    protected OnCustomItemClickListener onCustomItemClickListener;

    public BaseListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
    }

    public void refreshData(List datas) {
        // The caller's list is stored by reference, not copied, so later edits to it show up on
        // the next redraw.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public interface OnCustomItemClickListener {
        void customItemClick(Object item, int pos);
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener;
    }
}
