package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for haibin's CalendarView: a month grid (weeks from Sunday) of day cells, the selected day
 * marked. Tapping a day selects it and reports onCalendarSelect(day, true); scrollToCalendar shows
 * and selects a day and reports it with isClick false, as does turning the page with the header's
 * arrows (the swipe of the real view), which selects the 1st of the new month. Dates that do not
 * exist or lie outside 1971..2099 are reported to onCalendarOutOfRange instead.
 */
public class CalendarView extends FrameLayout {
    private static final int MIN_YEAR = 1971, MAX_YEAR = 2099;
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};

    private final TextView[] cells = new TextView[42];
    private final TextView title;
    private OnCalendarSelectListener listener;
    private Calendar selected;
    private int year, month;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        for (int step = -1; step <= 1; step++) {
            TextView cell = step == 0 ? title : new TextView(context);
            if (step != 0) {
                int by = step;
                cell.setText(step < 0 ? "\u2039" : "\u203A");
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(v -> select(year + (month + by - 1 + 12) / 12 - 1, (month + by + 11) % 12 + 1, 1, false));
            }
            header.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, step == 0 ? 5 : 1));
        }
        grid.addView(header);
        for (int row = -1; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(row < 0 ? Color.GRAY : Color.BLACK);
                if (row < 0) {
                    cell.setText(WEEK[column]);
                } else {
                    cells[row * 7 + column] = cell;
                    cell.setOnClickListener(v -> {
                        if (v.getTag() != null) {
                            select(year, month, (Integer) v.getTag(), true);
                        }
                    });
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
            }
            grid.addView(line);
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given day and selects it (month 1 to 12). */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored and the grid is redrawn at once, whereas the library animates
        // the month pager when it is true.
        select(year, month, day, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        Calendar calendar = new Calendar(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1 || day > daysIn(year, month)) {
            if (listener != null) {
                listener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        showMonth(year, month);
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }

    private static int daysIn(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        title.setText(String.format(java.util.Locale.ROOT, "%02d.%d", month, year));
        int first = new java.util.GregorianCalendar(year, month - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = daysIn(year, month);
        for (int i = 0; i < cells.length; i++) {
            int day = i - first + 1;
            boolean inMonth = day >= 1 && day <= days;
            TextView cell = cells[i];
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTag(inMonth ? day : null);
            cell.setClickable(inMonth);
            boolean isSelected = inMonth && selected != null && selected.getYear() == year
                    && selected.getMonth() == month && selected.getDay() == day;
            cell.setBackgroundColor(isSelected ? 0xFFFAC500 : Color.TRANSPARENT);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
