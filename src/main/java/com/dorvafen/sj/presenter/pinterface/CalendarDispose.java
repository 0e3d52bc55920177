/*
 * Passes a picked position together with the month or year list it was picked from.
 */
package com.dorvafen.sj.presenter.pinterface;

import java.util.List;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface CalendarDispose {

    void onItemCalendarMonth(int position, List<String> month);

    void onItemCalendarYear(int position, List<String> year);
}
