/*
 * Holds a single public int total, read and written directly and defaulting to 0.
 */
package com.dorvafen.sj.model;

public class MessageTotalModel {

    public int total;
}
