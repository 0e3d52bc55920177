/*
 * Write-only record of one error: callers fill it through the setters and it is then serialised,
 * so the field names themselves become the upload's keys and renaming one changes what the server
 * receives.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：待上报的崩溃/接口错误记录，Gson 按字段名序列化上传
 */
public class AppErrorBean {

    /**
     * No getter exposes these fields; they are reached only through serialisation.
     */
    private String module;
    private String version;
    private String devices;
    private String type;
    private String error_time;
    private String error_info;
    private String error_api;
    private String error_code;

    public void setModule(String module) {
        this.module = module;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setError_time(String error_time) {
        this.error_time = error_time;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setError_api(String error_api) {
        this.error_api = error_api;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
