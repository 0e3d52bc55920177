/*
 * Holds one voucher order for a list row: id, number, status, name, header text pairs, body text
 * pairs and the redemption list. Only isShow changes after the object is filled. A rebuilt list
 * made of new instances therefore starts every row collapsed.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：代金券订单
 */
public class VoucherListModel {

    private String order_id;
    private String order_number;
    private String status;
    private String name;
    private List<TopTextBean> top_text;
    private List<TextBean> text;
    /**
     * Redemption history, shown when the row is expanded.
     */
    private List<TextBean> used_record;
    /**
     * Set only by the client: used_record expanded.
     */
    private boolean isShow;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public List<TopTextBean> getTop_text() {
        return top_text;
    }

    public List<TextBean> getText() {
        return text;
    }

    public List<TextBean> getUsed_record() {
        return used_record;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Field names are text_left/text_right, the reverse of TextBean's left_text/right_text, so the
     * two types cannot stand in for each other.
     */
    public static class TopTextBean {
        private String text_left;
        private String text_right;

        public String getText_left() {
            return text_left;
        }

        public String getText_right() {
            return text_right;
        }
    }

    public static class TextBean {
        private String left_text;
        private String right_text;

        public String getLeft_text() {
            return left_text;
        }

        public String getRight_text() {
            return right_text;
        }
    }
}
