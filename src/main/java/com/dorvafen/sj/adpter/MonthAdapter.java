/*
 * Lists month numbers in a popup list, parsing each entry to an int before formatting it with
 * NumberUtil. When built with a null or empty list, it fills itself with "1" through "12".
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.widget.TextView;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseListAdapter;
import com.velnoza.mylibrary.util.NumberUtil;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *  Function：自己的月份适配器
 */
public class MonthAdapter extends BaseListAdapter {
    private List<String> list;

    public MonthAdapter(Context context, int layoutId, List<String> mDatas) {
        super(context, layoutId, mDatas);
        // Only null or empty input triggers the default months; a non-empty list is shown exactly
        // as given.
        if (mDatas == null || mDatas.size() == 0) {
            getMonthData();
        }
    }

    @Override
    protected void convert(ViewHolder holder, final Object data, final int position) {
        super.convert(holder, data, position);
        String year = (String) data;
        TextView textView = holder.getView(R.id.popitem_tv);
        // Each entry must be a numeric string, or parseInt throws while the row is bound.
        textView.setText(NumberUtil.getIntanceFor().addNumZero(Integer.parseInt(year)));
    }

    public void getMonthData() {
        list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add((i + 1) + "");
        }
        // The inherited mDatas is replaced before refreshData, so the adapter's data and list are
        // the same object.
        mDatas = list;
        refreshData(mDatas);
    }
}
