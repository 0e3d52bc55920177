/*
 * Pairs a goods id with its status. goodsId is camelCase but goods_status is snake_case, so their
 * default-named keys differ in style.
 */
package com.dorvafen.sj.model;

public class TypeStateModel {

    private String goodsId;
    private String goods_status;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }
}
