/*
 * Holds one week report row: id, amounts, statuses, period days, month and week number, with plain
 * accessors. Every field is a String except report_week, which is an int.
 */
package com.dorvafen.sj.model;

public class WeekReportModel {

    private String id;
    /**
     * Amounts are strings and none is derived from another here; for example,
     * merchant_total_amount is not computed as total_amount minus deduction_commission in this
     * class.
     */
    private String total_amount;
    private String merchant_total_amount;
    private String deduction_commission;
    private String audit_status;
    private String read_status;
    private String goods_total;
    /**
     * goods_total and cost_goods_total are kept separately, and no margin between them is computed
     * here.
     */
    private String cost_goods_total;
    private String start_day;
    private String end_day;
    private String report_month;
    /**
     * A primitive int, so it reads 0 until set and can never be null, while UncheckedReportBean
     * keeps the same name as a String.
     */
    private int report_week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getMerchant_total_amount() {
        return merchant_total_amount;
    }

    public void setMerchant_total_amount(String merchant_total_amount) {
        this.merchant_total_amount = merchant_total_amount;
    }

    public String getDeduction_commission() {
        return deduction_commission;
    }

    public void setDeduction_commission(String deduction_commission) {
        this.deduction_commission = deduction_commission;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getCost_goods_total() {
        return cost_goods_total;
    }

    public void setCost_goods_total(String cost_goods_total) {
        this.cost_goods_total = cost_goods_total;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public String getReport_month() {
        return report_month;
    }

    public void setReport_month(String report_month) {
        this.report_month = report_month;
    }

    /**
     * Returns 0 when no week was ever set, so callers cannot tell an unset week from an explicit
     * zero.
     */
    public int getReport_week() {
        return report_week;
    }

    public void setReport_week(int report_week) {
        this.report_week = report_week;
    }
}
