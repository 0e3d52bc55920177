/*
 * Holds one weekly report entry: period fields, totals, deduction, and audit and read statuses,
 * all as strings, plus an inner class for a report file path. Unlike WeekReportModel, report_week
 * here is a String, so week values need converting between the two classes.
 */
package com.dorvafen.sj.model;

public class UncheckedReportBean {

    private String id;
    /**
     * report_month, report_week, start_day and end_day are separate strings, and nothing checks
     * that the days fall inside that month or week.
     */
    private String report_month;
    private String report_week;
    private String start_day;
    private String end_day;
    /**
     * The money totals are strings, and none of them is computed from the others here.
     */
    private String goods_total;
    private String gst_total;
    private String merchant_total_amount;
    /**
     * audit_status and read_status are status codes kept as text, so callers compare them as
     * strings.
     */
    private String audit_status;
    private String read_status;
    private String adjust_total_amount;
    private String deduction_commission;

    public String getGst_total() {
        return gst_total;
    }

    public void setGst_total(String gst_total) {
        this.gst_total = gst_total;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getMerchant_total_amount() {
        return merchant_total_amount;
    }

    public void setMerchant_total_amount(String merchant_total_amount) {
        this.merchant_total_amount = merchant_total_amount;
    }

    public String getAdjust_total_amount() {
        return adjust_total_amount;
    }

    public void setAdjust_total_amount(String adjust_total_amount) {
        this.adjust_total_amount = adjust_total_amount;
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

    public String getReport_week() {
        return report_week;
    }

    public void setReport_week(String report_week) {
        this.report_week = report_week;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing instance (outer.new
     * WeekReportPdf()). It carries one path through accessors, unlike PdfBean's public field.
     */
    public class WeekReportPdf{
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
