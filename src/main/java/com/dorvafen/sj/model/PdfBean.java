/*
 * Wraps a single public path string, read and written directly.
 */
package com.dorvafen.sj.model;

public class PdfBean {

    public String path;
}
