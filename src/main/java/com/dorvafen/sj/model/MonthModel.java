/*
 * A month label with a selection flag; neither has a setter here.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：月份选择项
 */
public class MonthModel {

    private String month;
    private boolean isSelect;

    public String getMonth() {
        return month;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
