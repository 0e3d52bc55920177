/*
 * Response model for orders being cooked or waiting for pickup. Server fields are read-only except
 * button_time, which the list adapter overwrites on each tick, and isZoom, which exists only on
 * the client. Both live in the same objects the adapter holds, so their state survives row
 * recycling.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：出餐中 / 待取餐订单
 */
public class FoodListModel {

    private String id;
    private String number;
    private String create_time;
    /**
     * The delivery title and its two colour fields come as strings and are returned exactly as
     * received.
     */
    private String delivery_title;
    private String delivery_color;
    private String delivery_back_color;
    private String pay_way;
    private String consignee;
    private String contact;
    private String address;
    private String remark;
    private String goods_money;
    private String tableware;
    private String button_title;
    private String button_color;
    /**
     * Seconds left of cooking; the adapter counts it down in place.
     */
    private String button_time;
    private List<GoodsList> goodsArr;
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

    public String getGoods_money() {
        return goods_money;
    }

    public String getTableware() {
        return tableware;
    }

    public String getButton_title() {
        return button_title;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getButton_time() {
        return button_time;
    }

    /**
     * Writing the decremented value back keeps the countdown in the model rather than the view, so
     * a recycled row shows the right time. The value stays a String, so whoever counts down has to
     * convert it to a number and back.
     */
    public void setButton_time(String button_time) {
        this.button_time = button_time;
    }

    public List<GoodsList> getGoodsArr() {
        return goodsArr;
    }

    public boolean isZoom() {
        return isZoom;
    }

    public void setZoom(boolean zoom) {
        isZoom = zoom;
    }

    /**
     * One line of an order's goods; amount and total_price are strings, so totals need parsing
     * before any arithmetic.
     */
    public static class GoodsList {
        private String goods_name;
        private String amount;
        private String taste_name;
        private String total_price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getTaste_name() {
            return taste_name;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
