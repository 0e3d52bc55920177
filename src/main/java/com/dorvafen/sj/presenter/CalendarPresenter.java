/*
 * Passes year and month item selections from a picker to a CalendarUpdate listener, with no
 * network work. A single shared instance is returned by getInstancefor, and both relay methods do
 * nothing until setCalendarListener has supplied a listener.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.presenter.pinterface.CalendarDispose;
import com.dorvafen.sj.presenter.pinterface.CalendarUpdate;

import java.util.List;

/*
 * @explain 日历的presenter -->用于往view层传送数据
 */
public class CalendarPresenter implements CalendarDispose {

    private CalendarUpdate calendarUpdate; //设置日历监听

    private static Context context;
    private static CalendarPresenter calendarPresenter;

    public static CalendarPresenter getInstancefor(Context context) {
        CalendarPresenter.context = context;
        if (calendarPresenter == null) {
            synchronized (CalendarPresenter.class) { //双重校验锁
                if (calendarPresenter == null) {
                    calendarPresenter = new CalendarPresenter();
                }
            }
        }
        return calendarPresenter;
    }

    //设置日历监听
    public void setCalendarListener(CalendarUpdate calendarUpdate) {
        this.calendarUpdate = calendarUpdate;
    }

    //年份选择item
    @Override
    public void onItemCalendarYear(int position, List<String> year) {
        // The position and the list are passed through unchanged; position is not checked against
        // the list size here.
        if (calendarUpdate != null) {
            calendarUpdate.onItemClickCalendarYear(position, year); //uicallback
        }
    }

    //月选择item
    @Override
    public void onItemCalendarMonth(int position, List<String> month) {
        if (calendarUpdate != null) {
            calendarUpdate.onItemClickCalendarMonth(position, month); //uicallback
        }
    }
}
