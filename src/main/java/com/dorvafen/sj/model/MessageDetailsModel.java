/*
 * Body of one message: a title, two content fields and a creation time, all read-only strings.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：消息详情（NEWS_DETAILS）
 */
public class MessageDetailsModel {

    private String title;
    private String content;
    private String content_info;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContent_info() {
        return content_info;
    }

    public String getCreate_time() {
        return create_time;
    }
}
