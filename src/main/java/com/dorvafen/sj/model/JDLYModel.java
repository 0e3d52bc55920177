/*
 * Pairs a reseat string with an isSelect flag. The constructor overwrites both field defaults, so
 * passing null for reseat leaves it null rather than empty.
 */
package com.dorvafen.sj.model;

public class JDLYModel {

    private String reseat = "";
    private boolean isSelect = false;

    public JDLYModel(String reseat, boolean isSelect) {
        this.reseat = reseat;
        this.isSelect = isSelect;
    }

    public String getReseat() {
        return reseat;
    }

    public void setReseat(String reseat) {
        this.reseat = reseat;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
