/*
 * Holds one group-buy or booking order for a list row. Both kinds of order share this type, so it
 * carries the group-buy fields (groupon_name, groupon_effect_time) next to the booking fields
 * (book_name through book_position). Every value is a string with only a getter, including status,
 * actual_price and the times, so code that compares or sums them must parse them first.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：团购 / 预约订单
 */
public class OrderListModel {

    private String id;
    private String status;
    private String order_num;
    private String create_time;
    private String actual_price;
    private String cancel_reason;
    private String image_path;
    private String groupon_name;
    private String groupon_effect_time;
    private String user_name;
    private String phone;
    private String book_name;
    private String book_num;
    private String book_time;
    private String book_position;
    /**
     * Set only by the client: row expanded.
     */
    private boolean isOpen;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getActual_price() {
        return actual_price;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getGroupon_name() {
        return groupon_name;
    }

    public String getGroupon_effect_time() {
        return groupon_effect_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_num() {
        return book_num;
    }

    public String getBook_time() {
        return book_time;
    }

    public String getBook_position() {
        return book_position;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The only mutator in the class. The flag lives on this object alone, so the list must keep
     * reusing the same instance for a row to stay expanded across redraws.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
