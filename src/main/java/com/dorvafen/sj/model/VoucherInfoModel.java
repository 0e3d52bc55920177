/*
 * Holds a voucher's detail: label/value rows (TextInfoBean), header rows (TopTextBean), an HTML
 * string, usage text and a QR scan status string. The lists are null if never filled, and html_str
 * is a raw string whose rendering is left to the caller.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：代金券详情
 */
public class VoucherInfoModel {

    private List<TextInfoBean> text_info;
    private List<TopTextBean> top_text;
    private String html_str;
    private String use_text;
    private String qrcode_scan_status;

    public List<TextInfoBean> getText_info() {
        return text_info;
    }

    public List<TopTextBean> getTop_text() {
        return top_text;
    }

    public String getHtml_str() {
        return html_str;
    }

    public String getUse_text() {
        return use_text;
    }

    public String getQrcode_scan_status() {
        return qrcode_scan_status;
    }

    public static class TextInfoBean {
        private String text;
        private String info;

        public String getText() {
            return text;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * A separate type from VoucherListModel.TopTextBean, with different fields; the two are not
     * interchangeable.
     */
    public static class TopTextBean {
        private String text;
        private String left_text;
        private String right_text;

        public String getText() {
            return text;
        }

        public String getLeft_text() {
            return left_text;
        }

        public String getRight_text() {
            return right_text;
        }
    }
}
