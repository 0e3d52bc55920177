/*
 * Holds one selectable cook-time option from the server, plus a selection flag that the grid
 * toggles on the client.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：接单时可选的出餐时间（分钟），id 即出餐时间
 */
public class AcceptOrderPageBean {

    private String id;
    /**
     * Set only by the client: the option picked in the grid.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
