/*
 * Carries a system notice as two title/content pairs, titleCh/contentCh and titleEn/contentEn, all
 * read-only strings; the caller picks the pair to show.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：系统公告（首页弹窗）
 */
public class SystemMessageModel {

    private String titleCh;
    private String titleEn;
    private String contentCh;
    private String contentEn;

    public String getTitleCh() {
        return titleCh;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getContentCh() {
        return contentCh;
    }

    public String getContentEn() {
        return contentEn;
    }
}
