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
    /** 保留原始 JSON，toString() 即为 result 的 JSON 文本（对象或数组） */
    private JsonElement result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getResult() {
        return result;
    }

    public boolean requestSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
