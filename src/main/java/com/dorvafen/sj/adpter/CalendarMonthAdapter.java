/*
 * Reuses the year list's row layout for the twelve months and swaps only the click action, so a
 * tap reports the chosen position and the month list to CalendarPresenter instead of a year.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvafen.sj.presenter.CalendarPresenter;
import com.xinyi.sj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历弹窗的月份列表：行的样子与 CalendarYearAdapter 相同，点击把所选位置交给
 * CalendarPresenter.onItemCalendarMonth
 */
public class CalendarMonthAdapter extends CalendarYearAdapter {

    private List<String> list;

    public CalendarMonthAdapter(Context context, List<String> list) {
        super(context, list);
        this.list = list;
    }

    /**
     * 自己生成 1 到 12 月
     */
    public CalendarMonthAdapter(Context context) {
        this(context, getMonth());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent builds and fills the row first; the listener set below replaces the parent's,
        // because a view keeps only its last click listener.
        View view = super.getView(position, convertView, parent);
        // 换掉父类的年份点击，改报月份
        view.findViewById(R.id.calendar_item_layout).setOnClickListener(v ->
                CalendarPresenter.getInstancefor(v.getContext()).onItemCalendarMonth(position, list));
        return view;
    }

    //月
    static List<String> getMonth() {
        List<String> month = new ArrayList<>();
        // Runs i from 1 to 12 and adds plain strings with no leading zero, so position 0 holds "1"
        // and position 11 holds "12".
        for (int i = 1; i < 13; i++) {
            month.add(i + "");
        }
        return month;
    }
}
