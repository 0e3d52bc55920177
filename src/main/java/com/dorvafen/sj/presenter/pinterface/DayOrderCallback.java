/*
 * Results of the day-order list and PDF requests, each in a plain and a ByYY variant: Fail carries
 * a code and error text, Success an untyped Object, and list successes also a page string.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface DayOrderCallback {

    void getDayOrderByYYFail(String code, String error);

    void getDayOrderByYYSuccess(Object object, String page);

    void getDayOrderFail(String code, String error);

    void getDayOrderSuccess(Object object, String page);

    void getOrderDetailPdfByYYFail(String code, String error);

    void getOrderDetailPdfByYYSuccess(Object object);

    void getOrderDetailPdfFail(String code, String error);

    void getOrderDetailPdfSuccess(Object object);
}
