/*
 * Holds one day's report as seven string fields, each with a getter and setter that pass the value
 * through unchanged. It carries cost_goods_total, which DailyReportBean lacks, and drops that
 * bean's gst_total, adjust_total_amount and status.
 */
package com.dorvafen.sj.model;

public class DayReportModel {
    private String id;
   private String count_day;
    /**
     * Amounts are strings and start null, so any sum or difference between goods_total,
     * cost_goods_total and the other totals must be computed by callers after parsing.
     */
    private String goods_total;
    private String merchant_total_amount;
    private String deduction_commission;
    private String read_status;
   private String cost_goods_total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCount_day() {
        return count_day;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }
}
