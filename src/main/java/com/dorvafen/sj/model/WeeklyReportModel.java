/*
 * Public fields for one weekly report period plus its lines of text, without accessors.
 */
package com.dorvafen.sj.model;

import java.util.List;

public class WeeklyReportModel {

    public String id;
    public String report_month;
    public String report_week;
    public String start_day;
    public String end_day;
    public List<String> text_list;
}
