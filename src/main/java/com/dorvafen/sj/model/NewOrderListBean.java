/*
 * Response for orders waiting to be accepted: a shop block and the order list. Each order carries
 * its goods, its fee lines and two fields the client changes, countdown_time, which the adapter
 * overwrites as it ticks, and isZoom, which only the client sets. Keeping both in the order
 * objects lets a recycled row redraw the right state.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：待接订单
 */
public class NewOrderListBean {

    private Shop shop;
    private List<OrderList> orderList;

    public Shop getShop() {
        return shop;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    /**
     * Sent with the list (it was meant for printing); nothing reads it yet.
     */
    public static class Shop {
    }

    /**
     * Mostly the same fields as FoodListModel, but the countdown is countdown_time and fee lines
     * are added, so the two order types are not interchangeable.
     */
    public static class OrderList {
        private String id;
        private String number;
        private String create_time;
        private String delivery_title;
        private String delivery_color;
        private String delivery_back_color;
        private String pay_way;
        private String consignee;
        private String contact;
        private String address;
        private String remark;
        private String tableware;
        /**
         * Seconds left to accept; the adapter counts it down in place.
         */
        private String countdown_time;
        private List<GoodsArr> goodsArr;
        /**
         * Kept as a separate list from goodsArr; the two are never merged here.
         */
        private List<OrderFeeModel> order_info_list;
        /**
         * Set only by the client: goods list expanded.
         */
        private boolean isZoom;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDelivery_title() {
            return delivery_title;
        }

        public String getDelivery_color() {
            return delivery_color;
        }

        public String getDelivery_back_color() {
            return delivery_back_color;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getTableware() {
            return tableware;
        }

        public String getCountdown_time() {
            return countdown_time;
        }

        /**
         * Writes the decremented seconds back as a String, so the next tick must parse it again; a
         * null or non-numeric value is left to that caller to handle.
         */
        public void setCountdown_time(String countdown_time) {
            this.countdown_time = countdown_time;
        }

        public List<GoodsArr> getGoodsArr() {
            return goodsArr;
        }

        public List<OrderFeeModel> getOrder_info_list() {
            return order_info_list;
        }

        public boolean isZoom() {
            return isZoom;
        }

        public void setZoom(boolean zoom) {
            isZoom = zoom;
        }
    }

    /**
     * Unlike the snake_case fields above, these keys are camelCase, so the response must use
     * exactly goodsName, goodsNum, goodsPrice and taskName for them to be filled.
     */
    public static class GoodsArr {
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        private String taskName;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getTaskName() {
            return taskName;
        }
    }
}
