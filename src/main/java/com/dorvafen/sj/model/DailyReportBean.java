/*
 * Holds one day's report row as nine string fields, each with an accessor pair that stores and
 * returns the value unchanged; the class is marked deprecated, so the compiler warns wherever it
 * is used.
 */
package com.dorvafen.sj.model;

@Deprecated
public class DailyReportBean {



    /**
     * Every field is a String and starts null, so amounts such as gst_total and goods_total need
     * parsing by callers and may be absent.
     */
    private String gst_total;//GST总净上缴
    private String id;//id
    private String count_day;//日期
    private String adjust_total_amount;
    private String goods_total;//实收金额
    private String merchant_total_amount;
    private String deduction_commission;
    /**
     * status and read_status are free text; no set of allowed values is checked here, so any
     * string is stored.
     */
    private String status;
    private String read_status;
    /**
     * Accessors do not follow field order; each getter returns exactly what its setter last
     * stored, or null.
     */
    public String getGst_total() {
        return gst_total;
    }

    public void setGst_total(String gst_total) {
        this.gst_total = gst_total;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setMerchant_total_amount(String merchant_total_amount) {
        this.merchant_total_amount = merchant_total_amount;
    }

    public String getMerchant_total_amount() {
        return merchant_total_amount;
    }

    public void setAdjust_total_amount(String adjust_total_amount) {
        this.adjust_total_amount = adjust_total_amount;
    }

    public String getAdjust_total_amount() {
        return adjust_total_amount;
    }

    public void setDeduction_commission(String deduction_commission) {
        this.deduction_commission = deduction_commission;
    }

    public String getDeduction_commission() {
        return deduction_commission;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }

    public String getCount_day() {
        return count_day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
