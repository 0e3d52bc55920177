/*
 * Holds one order listed in a daily report: id, number, total amount, creation time and completion
 * time. All are read-only strings, so totals must be parsed before they are summed.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：团购 / 预约日报表中的订单
 */
public class TGDayOrderModel {

    private String id;
    private String order_num;
    private String total_amount;
    private String create_time;
    private String complete_time;

    public String getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComplete_time() {
        return complete_time;
    }
}
