/*
 * Header row for a multi-item list that holds only a title and always reports item type 2.
 */
package com.dorvafen.sj.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能描述：商品规格分组标题行（NewManagementAdapter.CATEGORYLIST）
 */
public class CategoryListModel implements MultiItemEntity {

    private String name;

    public CategoryListModel(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        // A multi-item adapter picks the layout registered for this number, so it must match the
        // type that adapter registers for headers.
        return 2;
    }

    public String getName() {
        return name;
    }
}
