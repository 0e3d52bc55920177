/*
 * Echoes a picked month or year position and its list back to the view.
 */
package com.dorvafen.sj.presenter.pinterface;

import java.util.List;

/**
 * 由界面实现：presenter 回调结果
 */
public interface CalendarUpdate {

    void onItemClickCalendarMonth(int position, List<String> list);

    void onItemClickCalendarYear(int position, List<String> list);
}
