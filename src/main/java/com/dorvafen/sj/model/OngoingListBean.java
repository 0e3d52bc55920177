/*
 * Holds one delivery order for reading and display: amounts, address, consignee, times, status,
 * rider and shop details, plus nested route times, fee lines and goods lines. Every scalar value,
 * money included, is kept as a String, so any sum or comparison must parse it first and handle
 * null when a key was absent. The nested RouteTimeBean maps numeric JSON keys onto named fields
 * with Gson's @SerializedName, while the other fields use their own names as keys. The two boolean
 * flags and the color and title strings are plain mutable state that callers set and read through
 * the accessors; the class derives none of them.
 */
package com.dorvafen.sj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能描述：配送单配送中
 */
public class OngoingListBean {

    /**
     * Order identifier kept as text; no numeric meaning is applied to it here.
     */
    private String id;
    /**
     * freight, goods_money, money, gst_money, other_fee, merchant_other_fee,
     * actual_discount_amount and final_money are independent strings, and no rule here ties them
     * together, such as final_money being the sum of the others.
     */
    private String freight;
    private String goods_money;
    private String money;
    private String address;
    private String consignee;
    private String contact;
    private String pay_way;
    /**
     * The time fields are raw strings with no format fixed by this class, so parsing them and
     * choosing a time zone are left to the reader.
     */
    private String expected_delivery_time;
    private String cook_time;
    private String receipt_time;
    private String create_time;
    /**
     * status is a string code, and statusTitle and delivery_title are separate fields, so setting
     * status does not update either title.
     */
    private String status;
    /**
     * knight_id, knight_num, knight_name and knight_phone are four separate strings, and nothing
     * here keeps them consistent with each other.
     */
    private String knight_id;
    private String delivery_way;
    /**
     * gst and gst_money are separate strings, and neither is computed from goods_money in this
     * class.
     */
    private String gst;
    private String gst_money;
    private String other_fee;
    private String merchant_other_fee;
    private String remark;
    /**
     * number is separate from id; both are strings and neither is derived from the other.
     */
    private String number;
    private String username;
    private String knight_num;
    private String knight_name;
    private String knight_phone;
    private String actual_discount_amount;
    private String shopName;
    private String shopPath;
    private String shopPhone;
    private String statusTitle;
    private String final_money;
    /**
     * Nested object whose fields are chosen by the numeric keys listed in RouteTimeBean; it stays
     * null if the object is missing.
     */
    private RouteTimeBean route_time;
    /**
     * Fee lines as OrderFeeModel items; the list reference is stored exactly as given.
     */
    private List<OrderFeeModel> order_info_list;
    /**
     * One plain string per entry, with no link kept to the route_time values.
     */
    private List<String> route_list;
    /**
     * The field name starts with a capital G, so under Gson's default naming its JSON key is
     * "GoodsList", while the accessors are named getGoodsList and setGoodsList.
     */
    private List<GoodsListBean> GoodsList;
    /**
     * Primitive flags start as false until set, and under Gson's default naming the key would be
     * isProgressZoom rather than progressZoom.
     */
    private boolean isProgressZoom;//配送进度是否展开
    private boolean isCommodityZoom;//商品 餐费用 是否展开
    /**
     * tableware is a string, not a boolean, so callers must compare its text rather than test it
     * as true or false.
     */
    private String tableware;//是否需要餐具
    /**
     * Color strings are stored as given; turning them into actual colors is left to the caller.
     */
    private String delivery_color;//配送进度颜色
    private String delivery_title;//配送状态标题
    private String delivery_back_color;//配送进度背景颜色
    private String button_color;//下方按钮颜色
    private String button_title;//下方按钮标题

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<OrderFeeModel> getOrder_info_list() {
        return order_info_list;
    }

    /**
     * Keeps the caller's list reference without copying it, and null is accepted.
     */
    public void setOrder_info_list(List<OrderFeeModel> order_info_list) {
        this.order_info_list = order_info_list;
    }

    public String getDelivery_color() {
        return delivery_color;
    }

    public void setDelivery_color(String delivery_color) {
        this.delivery_color = delivery_color;
    }

    public String getDelivery_title() {
        return delivery_title;
    }

    public void setDelivery_title(String delivery_title) {
        this.delivery_title = delivery_title;
    }

    public String getDelivery_back_color() {
        return delivery_back_color;
    }

    public void setDelivery_back_color(String delivery_back_color) {
        this.delivery_back_color = delivery_back_color;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getTableware() {
        return tableware;
    }

    public void setTableware(String tableware) {
        this.tableware = tableware;
    }

    /**
     * The getter and the field share the name isProgressZoom, so bean tools see the property as
     * progressZoom.
     */
    public boolean isProgressZoom() {
        return isProgressZoom;
    }

    /**
     * The parameter drops the "is" prefix, so the assignment can reach the field without this.
     */
    public void setProgressZoom(boolean progressZoom) {
        isProgressZoom = progressZoom;
    }

    public boolean isCommodityZoom() {
        return isCommodityZoom;
    }

    public void setCommodityZoom(boolean commodityZoom) {
        isCommodityZoom = commodityZoom;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getExpected_delivery_time() {
        return expected_delivery_time;
    }

    public void setExpected_delivery_time(String expected_delivery_time) {
        this.expected_delivery_time = expected_delivery_time;
    }

    public String getCook_time() {
        return cook_time;
    }

    public void setCook_time(String cook_time) {
        this.cook_time = cook_time;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKnight_id() {
        return knight_id;
    }

    public void setKnight_id(String knight_id) {
        this.knight_id = knight_id;
    }

    public String getDelivery_way() {
        return delivery_way;
    }

    public void setDelivery_way(String delivery_way) {
        this.delivery_way = delivery_way;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getGst_money() {
        return gst_money;
    }

    public void setGst_money(String gst_money) {
        this.gst_money = gst_money;
    }

    public String getOther_fee() {
        return other_fee;
    }

    public void setOther_fee(String other_fee) {
        this.other_fee = other_fee;
    }

    public String getMerchant_other_fee() {
        return merchant_other_fee;
    }

    public void setMerchant_other_fee(String merchant_other_fee) {
        this.merchant_other_fee = merchant_other_fee;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getKnight_num() {
        return knight_num;
    }

    public void setKnight_num(String knight_num) {
        this.knight_num = knight_num;
    }

    public String getKnight_name() {
        return knight_name;
    }

    public void setKnight_name(String knight_name) {
        this.knight_name = knight_name;
    }

    public String getKnight_phone() {
        return knight_phone;
    }

    public void setKnight_phone(String knight_phone) {
        this.knight_phone = knight_phone;
    }

    public String getActual_discount_amount() {
        return actual_discount_amount;
    }

    public void setActual_discount_amount(String actual_discount_amount) {
        this.actual_discount_amount = actual_discount_amount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPath() {
        return shopPath;
    }

    public void setShopPath(String shopPath) {
        this.shopPath = shopPath;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }


    /**
     * Returns null when no route_time object was ever set.
     */
    public RouteTimeBean getRoute_time() {
        return route_time;
    }

    public void setRoute_time(RouteTimeBean route_time) {
        this.route_time = route_time;
    }

    public String getFinal_money() {
        return final_money;
    }

    public void setFinal_money(String final_money) {
        this.final_money = final_money;
    }


    /**
     * Returns the stored route_list reference, or null if it was never set.
     */
    public List<String> getRoute_list() {
        return route_list;
    }

    public void setRoute_list(List<String> route_list) {
        this.route_list = route_list;
    }

    /**
     * Reads the capital-G GoodsList field and returns null when no goods list was set.
     */
    public List<GoodsListBean> getGoodsList() {
        return GoodsList;
    }

    /**
     * The lower-case parameter goodsList differs from the field GoodsList only in its first
     * letter, so the field keeps the caller's reference.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.GoodsList = goodsList;
    }

    public static class RouteTimeBean {

        /**
         * Key "21" maps to this field. Each field is independent and stays null when its key is
         * missing, and declaration order (21 before 11) has no effect on the mapping.
         */
        @SerializedName("21")
        private String route21;
        @SerializedName("31")
        private String route31;
        @SerializedName("41")
        private String route41;
        @SerializedName("51")
        private String route51;
        @SerializedName("11")
        private String route11;
        @SerializedName("61")
        private String route61;
        @SerializedName("71")
        private String route71;


        /**
         * Accessor names keep the $ and the key digits, and each one reads only the field for that
         * key.
         */
        public String get_$21() {
            return route21;
        }

        public void set_$21(String route21) {
            this.route21 = route21;
        }

        public String get_$31() {
            return route31;
        }

        public void set_$31(String route31) {
            this.route31 = route31;
        }

        public String get_$41() {
            return route41;
        }

        public void set_$41(String route41) {
            this.route41 = route41;
        }

        public String get_$51() {
            return route51;
        }

        public void set_$51(String route51) {
            this.route51 = route51;
        }

        public String get_$11() {
            return route11;
        }

        public void set_$11(String route11) {
            this.route11 = route11;
        }

        public String get_$61() {
            return route61;
        }

        public void set_$61(String route61) {
            this.route61 = route61;
        }

        public String get_$71() {
            return route71;
        }

        public void set_$71(String route71) {
            this.route71 = route71;
        }
    }

    /**
     * One line of goods. Prices and amount are all strings, and total_price is not computed from
     * goods_price and amount here.
     */
    public static class GoodsListBean {

        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String total_price;
        private String amount;
        private String pic_path;
        /**
         * taste_name and taste_price are separate strings with no link to goods_price.
         */
        private String taste_name;
        private String taste_price;
        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public String getTaste_name() {
            return taste_name;
        }

        public void setTaste_name(String taste_name) {
            this.taste_name = taste_name;
        }

        public String getTaste_price() {
            return taste_price;
        }

        public void setTaste_price(String taste_price) {
            this.taste_price = taste_price;
        }
    }
}
