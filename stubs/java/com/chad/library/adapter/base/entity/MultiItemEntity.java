package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: the row type of a multi-type item.
 */
public interface MultiItemEntity {
    int getItemType();
}
