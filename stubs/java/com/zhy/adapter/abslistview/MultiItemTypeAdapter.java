package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Stand-in for zhy base-adapter's abslistview MultiItemTypeAdapter: a ListView/GridView adapter over
 * mDatas that inflates each row from the layout the subclass names, reuses it through a ViewHolder,
 * and binds it in convert.
 */
public abstract class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Layout of the row at position. */
    abstract int layoutFor(int position);

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType and getViewTypeCount are not overridden, so a recycled row of any layout
        // may come back here; the library's adapter reports a view type for each item delegate.
        ViewHolder viewHolder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(layoutFor(position), parent, false))
                : (ViewHolder) convertView.getTag();
        convert(viewHolder, getItem(position), position);
        return viewHolder.convertView;
    }
}
