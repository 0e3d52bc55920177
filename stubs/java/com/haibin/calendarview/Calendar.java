package com.haibin.calendarview;

/**
 * Stand-in for haibin CalendarView's Calendar: a day (month 1 to 12).
 */
public class Calendar {
    private final int year, month, day;

    /**
     * Package-private here; the library's Calendar has a public constructor and setters.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
