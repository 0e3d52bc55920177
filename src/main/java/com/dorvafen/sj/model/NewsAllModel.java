/*
 * Holds one message category for the message center as read-only strings. unread_total is a
 * string, not a number, so a caller that shows a badge or compares it with zero must parse it
 * first.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：消息中心的消息分类
 */
public class NewsAllModel {

    private String title;
    private String content;
    private String unread_total;
    private String picture_path;
    private String create_time;
    private String table_name;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUnread_total() {
        return unread_total;
    }

    public String getPicture_path() {
        return picture_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTable_name() {
        return table_name;
    }
}
