/*
 * Holds one fee line as two read-only strings: the label on the left and the amount on the right.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：订单费用明细的一行（左：名称，右：金额）
 */
public class OrderFeeModel {

    private String textLeft;
    private String textRight;

    public String getTextLeft() {
        return textLeft;
    }

    public String getTextRight() {
        return textRight;
    }
}
