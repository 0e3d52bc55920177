/*
 * Upload callback with separate success, server-failure and error cases.
 */
package com.velnoza.mylibrary.http.httpInterface;

/**
 * 上传文件回调
 */
public interface UpdateFileListener {
    void onHttpResult(Object result);

    void onHttpFail(String code, String msg);

    void onHttpError(String error);
}
