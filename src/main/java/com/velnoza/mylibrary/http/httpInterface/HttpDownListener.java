/*
 * Callback for a file download that reports progress with the total length, or an error message.
 */
package com.velnoza.mylibrary.http.httpInterface;

/**
 * 下载文件回调：progress 为百分比（0 - 100），total 为文件总长度
 */
public interface HttpDownListener {
    void onHttpDownResult(float progress, long total);

    void onHttpDownError(String error);
}
