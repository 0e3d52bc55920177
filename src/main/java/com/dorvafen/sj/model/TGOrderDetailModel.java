/*
 * Holds a group-buy order's detail in three parts: the deal, the order, and a menu. The deal is
 * GrouponBean (name, discount price), and the order carries status, number, times and three
 * prices. The menu is a list of named groups, each with its items. ItemArrBean implements the
 * adapter library's MultiItemEntity, so headers and items can be flattened into one list whose
 * getItemType picks each row's layout.
 */
package com.dorvafen.sj.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 功能描述：团购订单详情
 */
public class TGOrderDetailModel {

    private GrouponBean groupon;
    private OrderBean order;
    private List<MenuArrBean> menu_arr;

    public GrouponBean getGroupon() {
        return groupon;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<MenuArrBean> getMenu_arr() {
        return menu_arr;
    }

    public static class GrouponBean {
        private String name;
        private String discount_price;

        public String getName() {
            return name;
        }

        public String getDiscount_price() {
            return discount_price;
        }
    }

    public static class OrderBean {
        private String status;
        private String groupon_effect_time;
        private String order_num;
        private String create_time;
        private String total_price;
        private String discount_price;
        private String actual_price;

        public String getStatus() {
            return status;
        }

        public String getGroupon_effect_time() {
            return groupon_effect_time;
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

    public static class MenuArrBean {
        private String name;
        private List<ItemArrBean> item_arr;

        public String getName() {
            return name;
        }

        /**
         * Null when the field was never filled, so code that flattens menus into rows should check
         * before iterating.
         */
        public List<ItemArrBean> getItem_arr() {
            return item_arr;
        }

        /**
         * A menu row: type 1 is a menu header built by the client, type 0 an item.
         */
        public static class ItemArrBean implements MultiItemEntity {
            private int itemType;
            private String name;
            private String num;
            private String price;

            /**
             * The only constructor sets just the type and the name, leaving num and price null.
             * For example, new ItemArrBean(1, menu.getName()) yields a header row with no quantity
             * or price to show.
             */
            public ItemArrBean(int itemType, String name) {
                this.itemType = itemType;
                this.name = name;
            }

            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * Lets a row taken from the menu data be marked after creation, for example set to 0
             * so the list renders it as an item.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
