/*
 * Shows the same month strings as CalendarMonthAdapter.getMonth through the year list adapter, so
 * index 0 is "1".
 */
package com.dorvafen.sj.adpter;

import android.content.Context;

/**
 * 月份列表（1 到 12 月），不处理点击，调用方通过 getList 取所选的月
 */
public class CalendarMonthListAdapter extends CalendarYearListAdapter {

    public CalendarMonthListAdapter(Context context) {
        super(context, CalendarMonthAdapter.getMonth());
    }
}
