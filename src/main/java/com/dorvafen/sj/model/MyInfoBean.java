/*
 * Merchant profile response split into a shop block, today's and yesterday's totals, and an order
 * block used only as a presence marker.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：商户信息（我的）
 */
public class MyInfoBean {

    /**
     * Only checked for null: the rating is shown when it is present.
     */
    private Order_info order_info;
    private Shop shop;
    private Today_info today_info;
    private Yesterday_info yesterday_info;

    public Order_info getOrder_info() {
        return order_info;
    }

    public Shop getShop() {
        return shop;
    }

    public Today_info getToday_info() {
        return today_info;
    }

    public Yesterday_info getYesterday_info() {
        return yesterday_info;
    }

    /**
     * Declares no fields, so it has nowhere to keep any content sent for it.
     */
    public static class Order_info {
    }

    public static class Shop {
        private String is_accept_order;
        private String is_ms_accept_order;
        private String support_take_out;
        private String is_mo_shop;
        private String level;
        private String manage_start;
        private String manage_end;
        /**
         * The one int among otherwise string fields, so it is read as a number while the other
         * flags beside it are text.
         */
        private int forced_to_stop;

        public String getIs_accept_order() {
            return is_accept_order;
        }

        public String getIs_ms_accept_order() {
            return is_ms_accept_order;
        }

        public String getSupport_take_out() {
            return support_take_out;
        }

        public String getIs_mo_shop() {
            return is_mo_shop;
        }

        public String getLevel() {
            return level;
        }

        public String getManage_start() {
            return manage_start;
        }

        public String getManage_end() {
            return manage_end;
        }

        public int getForced_to_stop() {
            return forced_to_stop;
        }
    }

    /**
     * Read through its public fields.
     */
    public static class Today_info {
        public String order_money;
        public String order_total;
    }

    /**
     * Inherits the two public fields, so yesterday's block has exactly the same shape as today's
     * and can be read by the same code.
     */
    public static class Yesterday_info extends Today_info {
    }
}
