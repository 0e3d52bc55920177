/*
 * Pairs a report id with a list of text lines, both public fields read and written directly.
 */
package com.dorvafen.sj.model;

import java.util.List;

public class DailyReportModel  {
    public String id;
    public List<String> text_list;
}
