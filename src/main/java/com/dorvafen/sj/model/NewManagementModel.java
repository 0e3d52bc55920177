/*
 * Category list whose goods use GoodsListModel; unlike GoodsClassListBean it is not Parcelable and
 * has no setters, so it cannot be edited in place or passed through a Bundle.
 */
package com.dorvafen.sj.model;

import java.util.List;

/**
 * 功能描述：商品分类及分类下的商品（NewManagementFragment）
 */
public class NewManagementModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private List<GoodsListModel> goodsList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GoodsListModel> getGoodsList() {
            return goodsList;
        }
    }
}
