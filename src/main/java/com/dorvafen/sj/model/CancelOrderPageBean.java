/*
 * One refusal reason from the server, with a selection flag the reasons list flips locally.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：拒单理由，最后一项为“其他”
 */
public class CancelOrderPageBean {

    private String id;
    private String text;
    /**
     * Set only by the client: the reason picked in the list.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
