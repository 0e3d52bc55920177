/*
 * Adds only a getter for the path field it inherits from PdfBean.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：团购/预约报表 PDF 地址，与 PdfBean 同为 {path}
 */
public class DayOrderPDFModel extends PdfBean {

    public String getPath() {
        return path;
    }
}
