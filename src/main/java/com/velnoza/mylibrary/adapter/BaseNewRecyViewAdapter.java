/*
 * Base RecyclerView adapter built on BaseQuickAdapter. Its convert binds nothing, and refreshData
 * copies new items into the existing data list. The listener field and setter use the interface
 * from BaseRecyViewAdapter, not the one declared here.
 */
package com.velnoza.mylibrary.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseQuickAdapter 的基础适配器
 */
public class BaseNewRecyViewAdapter extends BaseQuickAdapter {

    protected BaseRecyViewAdapter.OnRVCustomItemClickListener onCustomItemClickListener;

    @Deprecated
    public BaseNewRecyViewAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
    }

    public BaseNewRecyViewAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    public void refreshData(List datas) {
        // A null list is ignored and the current items stay.
        if (datas == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList();
        }
        // The snapshot is needed because mData is cleared first. If datas is mData itself,
        // clearing before copying would leave the adapter empty.
        List copy = new ArrayList(datas);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public interface OnRVCustomItemClickListener {
        void customRVItemClick(Object item, int pos);
    }

    public void setOnRVCustomItemClickListener(BaseRecyViewAdapter.OnRVCustomItemClickListener onCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener;
    }
}
