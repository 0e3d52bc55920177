/*
 * Deprecated RecyclerView base adapter built on the CommonAdapter library class. Both convert and
 * onBindViewHolder are empty, so rows get no data unless a subclass overrides them. refreshData
 * stores the caller's list by reference and redraws.
 */
package com.velnoza.mylibrary.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView 的适配器
 */
@Deprecated
public class BaseRecyViewAdapter extends CommonAdapter {

    protected OnRVCustomItemClickListener onCustomItemClickListener;

    public BaseRecyViewAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void refreshData(List datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public interface OnRVCustomItemClickListener {
        void customRVItemClick(Object item, int pos);
    }

    public void setOnRVCustomItemClickListener(OnRVCustomItemClickListener onCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener;
    }
}
