/*
 * Carries one set of business report figures: three order counts as ints and five money amounts as
 * strings. Each has a plain setter and getter that stores or returns the value unchanged.
 */
package com.dorvafen.sj.model;

/*营业报表bean*/
public class BusinessReportBean {

    /**
     * The int counts default to 0 when never set, and nothing ties total_num to success_num plus
     * cancel_num; 5 successes and 2 cancellations may sit beside any total_num.
     */
    private int success_num;
    private int cancel_num;
    private int total_num;
    /**
     * Amounts are strings, so no rounding or arithmetic happens here, and a missing amount stays
     * null rather than becoming 0.
     */
    private String total_amount;
    private String service_fee;
    private String real_income;
    private String total_settlement_account;
    private String week_settlement_account;


    public void setSuccess_num(int success_num) {
        this.success_num = success_num;
    }

    public int getSuccess_num() {
        return success_num;
    }

    public void setCancel_num(int cancel_num) {
        this.cancel_num = cancel_num;
    }

    public int getCancel_num() {
        return cancel_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setReal_income(String real_income) {
        this.real_income = real_income;
    }

    public String getReal_income() {
        return real_income;
    }

    public void setTotal_settlement_account(String total_settlement_account) {
        this.total_settlement_account = total_settlement_account;
    }

    public String getTotal_settlement_account() {
        return total_settlement_account;
    }

    public void setWeek_settlement_account(String week_settlement_account) {
        this.week_settlement_account = week_settlement_account;
    }

    public String getWeek_settlement_account() {
        return week_settlement_account;
    }
}
