/*
 * One order row of a daily report; every value, including the amount and both times, arrives as a
 * string and is returned without parsing.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：日报表中的订单列表
 */
public class DailyReportListBean {

    private String id;
    private String number;
    private String total_amount;
    private String create_time;
    private String finish_time;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFinish_time() {
        return finish_time;
    }
}
