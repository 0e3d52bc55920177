/*
 * Represents one goods entry as an expandable list item: getItemType always returns 1 and getLevel
 * always returns 0. It holds a name, an id, a sale status, a stock value and a taste map from a
 * string key to a list of TypeListModel; the constructor sets only the first three.
 */
package com.dorvafen.sj.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

public class GoodsListModel extends AbstractExpandableItem implements MultiItemEntity {
    private String goods_name;
    private String id;
    private String sale_status;
    private String stock;
    /**
     * Null unless setTaste is called, since the constructor leaves it unset; the setter keeps the
     * map reference it is given.
     */
    private Map<String,List<TypeListModel>> taste;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSale_status() {
        // A null sale_status reads as "1", so a row built with null reports "1" here while
        // toString still prints null.
        return sale_status==null?"1":sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public Map<String, List<TypeListModel>> getTaste() {
        return taste;
    }

    public void setTaste(Map<String, List<TypeListModel>> taste) {
        this.taste = taste;
    }

    public GoodsListModel(String goods_name, String id, String sale_status) {
        this.goods_name = goods_name;
        this.id = id;
        this.sale_status = sale_status;
    }

    @Override
    public String toString() {
        return "GoodsListModel{" +
                "goods_name='" + goods_name + '\'' +
                ", id='" + id + '\'' +
                ", sale_status='" + sale_status + '\'' +
                ", taste=" + taste +
                '}';
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
