/*
 * Single-text list adapter for picking a year. When it is built with no data, it fills itself with
 * a default range of years and refreshes.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.widget.TextView;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.adapter.BaseListAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 年份列表
 */
public class YearAdapter extends BaseListAdapter {
    private List<String> list;

    /**
     * The default range is generated only when the list passed in is null or empty; a non-empty
     * list is shown as given.
     */
    public YearAdapter(Context context, int layoutId, List<String> mGrouList) {
        super(context, layoutId, mGrouList);
        // 未传入数据时生成默认年份
        if(mGrouList == null || mGrouList.size() == 0)
            this.getYearData();
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        super.convert(holder, item, position);
        String year = (String) item;
        TextView popitem_tv = (TextView) holder.getView(R.id.popitem_tv);
        popitem_tv.setText(year);
    }


    /**
     * The expression evaluates left to right as int addition before the string append, so i = 5
     * gives "2005"; the loop yields "2000" to "2099". It replaces mDatas entirely.
     */
    public void  getYearData(){
        list = new ArrayList<>();
        for(int i = 0; i < 100; i++) {
            list.add(i + 2000 + "");
        }

        mDatas = list;
        refreshData(mDatas);
    }
}
