/*
 * Holds eight report figures, counts and money alike, as strings with plain accessors. Its field
 * set matches YYReportModel exactly, though the two classes share no type.
 */
package com.dorvafen.sj.model;

public class TGReportModel {

    /**
     * success_num, cancel_num and total_num are separate strings, and nothing here checks that the
     * total equals the other two combined.
     */
    private String success_num;
    private String cancel_num;
    private String total_num;
    /**
     * total_amount, service_fee and real_income are not derived from each other, so any
     * subtraction must parse them first.
     */
    private String total_amount;
    private String service_fee;
    private String real_income;
    /**
     * The two settlement figures are kept apart, and this class fixes no period or relation
     * between them.
     */
    private String total_settlement_account;
    private String week_settlement_account;

    public String getSuccess_num() {
        return success_num;
    }

    public void setSuccess_num(String success_num) {
        this.success_num = success_num;
    }

    public String getCancel_num() {
        return cancel_num;
    }

    public void setCancel_num(String cancel_num) {
        this.cancel_num = cancel_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getReal_income() {
        return real_income;
    }

    public void setReal_income(String real_income) {
        this.real_income = real_income;
    }

    public String getTotal_settlement_account() {
        return total_settlement_account;
    }

    public void setTotal_settlement_account(String total_settlement_account) {
        this.total_settlement_account = total_settlement_account;
    }

    public String getWeek_settlement_account() {
        return week_settlement_account;
    }

    public void setWeek_settlement_account(String week_settlement_account) {
        this.week_settlement_account = week_settlement_account;
    }
}
