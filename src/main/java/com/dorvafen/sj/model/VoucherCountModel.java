/*
 * Holds the pending voucher count as a string, which callers must parse.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：待处理代金券数量
 */
public class VoucherCountModel {

    private String count;

    public String getCount() {
        return count;
    }
}
