package com.velnoza.mylibrary.http.httpInterface;

/**
 * HttpManager 请求回调（主线程）
 */
public interface HttpListener {
    /** 成功：result 为按 elementClass 解析后的对象，或 result 的 JSON 文本 */
    void onHttpResult(Object result);

    /** 服务器返回失败码 */
    void onHttpFail(String code, String msg);

    /** 网络或解析异常 */
    void onHttpError(String error);
}
