/*
 * Holds one specification of a goods item for the management list. getItemType always returns 3,
 * so every instance uses that single row type in the multi-type adapter.
 */
package com.dorvafen.sj.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能描述：商品规格项（NewManagementAdapter.TYPELIST）
 */
public class TypeListModel implements MultiItemEntity {

    private String id;
    private String goods_id;
    private String name;
    private String status;

    @Override
    public int getItemType() {
        return 3;
    }

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter. NewManagementPresenter.requestTypeState calls it after the server accepts a
     * change, so the row shows the new status.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
