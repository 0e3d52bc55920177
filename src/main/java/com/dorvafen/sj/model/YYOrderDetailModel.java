/*
 * Holds a booking order's detail in two parts: the booked item (BookBean, with name and discount
 * price) and the order. The order carries status, book_num, book_time_node, book_position, contact
 * name and phone, number, creation time and three prices. Prices are strings, and actual_price is
 * not computed from the other two here, so display code takes each value as given.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：预约订单详情
 */
public class YYOrderDetailModel {

    private BookBean book;
    private OrderBean order;

    public BookBean getBook() {
        return book;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class BookBean {
        private String name;
        private String discount_price;

        public String getName() {
            return name;
        }

        public String getDiscount_price() {
            return discount_price;
        }
    }

    /**
     * Shares its price and order fields with TGOrderDetailModel.OrderBean, but has booking and
     * contact fields in place of groupon_effect_time. Code shared between the two must use the
     * field names each class actually has.
     */
    public static class OrderBean {
        private String status;
        private String book_num;
        private String book_time_node;
        private String book_position;
        private String name;
        private String phone;
        private String order_num;
        private String create_time;
        private String total_price;
        private String discount_price;
        private String actual_price;

        public String getStatus() {
            return status;
        }

        public String getBook_num() {
            return book_num;
        }

        public String getBook_time_node() {
            return book_time_node;
        }

        public String getBook_position() {
            return book_position;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getActual_price() {
            return actual_price;
        }
    }
}
