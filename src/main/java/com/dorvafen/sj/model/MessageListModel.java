/*
 * One page of messages from a single category, wrapped in a list.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：某一类消息的分页列表
 */
public class MessageListModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Adds an id, a picture path, browse and table_name to the detail fields; all are strings
     * returned as received.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String content;
        private String content_info;
        private String create_time;
        private String picture_path;
        /**
         * Kept as a string, so any check against it compares text rather than a number.
         */
        private String browse;
        private String table_name;

        public String getId() {
            return id;
        }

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

        public String getPicture_path() {
            return picture_path;
        }

        public String getBrowse() {
            return browse;
        }

        public String getTable_name() {
            return table_name;
        }
    }
}
