/*
 * Request callback whose success also carries the server's code and message, alongside separate
 * failure and error cases.
 */
package com.velnoza.mylibrary.http.httpInterface;

/**
 * 与 HttpListener 相同，成功时另带服务器返回的 code 和 msg
 */
public interface NewHttpListener {
    void onHttpResult(Object result, String code, String msg);

    void onHttpFail(String code, String msg);

    void onHttpError(String error);
}
