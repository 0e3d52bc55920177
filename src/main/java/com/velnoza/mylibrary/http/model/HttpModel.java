/*
 * Model of the server's uniform response, holding code, msg and a raw JSON result.
 */
package com.velnoza.mylibrary.http.model;

import com.google.gson.JsonElement;

/**
 * 服务器返回的统一格式 {code, msg, result}
 */
public class HttpModel {
    /** 服务器的成功码 */
    public static final String SUCCESS_CODE = "200";

    private String code;
    private String msg;
    /** 保留原始 JSON：对象或数组的 toString() 即为 JSON 文本 */
    private JsonElement result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** 字符串结果返回去掉引号的文字，其它返回 JSON 元素 */
    public Object getResult() {
        // A primitive such as the JSON string "ok" or the number 5 is returned as the text ok or
        // 5. Objects and arrays are returned as the JsonElement itself.
        return result != null && result.isJsonPrimitive() ? result.getAsString() : result;
    }

    public boolean requestSuccess() {
        // A null code counts as failure, because equals is called on the constant.
        return SUCCESS_CODE.equals(code);
    }
}
