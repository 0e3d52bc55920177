/*
 * List adapter for months that shows each MonthModel's month text. The selected month is marked
 * with a shaped background.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorvafen.sj.model.MonthModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseListAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 月份列表
 */
public class YearMonthAdapter extends BaseListAdapter {
    public YearMonthAdapter(Context context, int layoutId, List mGrouList) {
        super(context, layoutId, mGrouList);
    }
    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        super.convert(holder, item, position);
        MonthModel monthModel = (MonthModel) item;
        TextView mTextView = (TextView) holder.getView(R.id.yearmonth_item_tv);
        mTextView.setText(monthModel.getMonth());
        // The unselected branch sets white explicitly. Without it, a recycled view that showed a
        // selected month would keep its shaped background.
        if(monthModel.isSelect())
            mTextView.setBackgroundResource(R.drawable.date_shape);
        else
            mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }
}
