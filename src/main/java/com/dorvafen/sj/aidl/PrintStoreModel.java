/*
 * Deprecated data holder for one printable store receipt. It holds a top and bottom Bitmap, store
 * and order text fields (name, order number, date, goods count, tax, offer, delivery fee, total,
 * address, phone) and a list of PrintGoodsModel line items. All money and count values are kept as
 * Strings, so no arithmetic or formatting happens here. It can be filled through the full
 * constructor or built empty and set field by field.
 */
package com.dorvafen.sj.aidl;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印结构数据
 */
@Deprecated
public class PrintStoreModel {
    /**
     * Image placed before the text fields, paired with endBit after them.
     */
    private Bitmap starBit;
    private String storeName;// 门店名称
    private String storeOrderNo;// 订单单号
    private String storeOrderDate;// 日期时间
    private String storeGoodsTotal;// 商品总数
    private String storeTax;// 税额
    private String storeOffer;// 优惠
    private String storeDelivy;// 配送金额
    private String storeMonty;// 合计金额
    private String storeAddress;// 门店地址
    private String storePhone; // 门店电话

    /**
     * Image placed after the text fields.
     */
    private Bitmap endBit;
    /**
     * Leaves every field null except goosInfos, which starts as an empty list.
     */
    public PrintStoreModel(){

    }
    /**
     * Stores every argument as given, with no null checks or copies.
     */
    public PrintStoreModel(Bitmap starBit, String storeName, String storeOrderNo, String storeOrderDate, String storeGoodsTotal
            , String storeTax, String storeOffer, String storeDelivy, String storeMonty, String storeAddress
            , String storePhone, Bitmap endBit, List<PrintGoodsModel> goosInfos){
        this.starBit= starBit;
        this.storeName=storeName;
        this.storeOrderNo=storeOrderNo;
        this.storeOrderDate=storeOrderDate;
        this.storeGoodsTotal = storeGoodsTotal;
        this.storeTax=storeTax;
        this.storeOffer= storeOffer;
        this.storeDelivy = storeDelivy;
        this.storeMonty = storeMonty;
        this.storeAddress =  storeAddress;
        this.storePhone = storePhone;
        this.endBit = endBit;
        // Field initializers run before this body regardless of where the field is declared, so
        // the empty default list is replaced here; passing null leaves goosInfos null.
        this.goosInfos= goosInfos;
    }
    /**
     * Public, so callers can change it directly as well as through the getter and setter.
     */
    public List<PrintGoodsModel> goosInfos = new ArrayList<>();// 商品明细
    public Bitmap getStarBit() {
        return starBit;
    }

    public void setStarBit(Bitmap starBit) {
        this.starBit = starBit;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreOrderNo() {
        return storeOrderNo;
    }

    public void setStoreOrderNo(String storeOrderNo) {
        this.storeOrderNo = storeOrderNo;
    }

    public String getStoreOrderDate() {
        return storeOrderDate;
    }

    public void setStoreOrderDate(String storeOrderDate) {
        this.storeOrderDate = storeOrderDate;
    }

    public String getStoreGoodsTotal() {
        return storeGoodsTotal;
    }

    public void setStoreGoodsTotal(String storeGoodsTotal) {
        this.storeGoodsTotal = storeGoodsTotal;
    }

    public String getStoreTax() {
        return storeTax;
    }

    public void setStoreTax(String storeTax) {
        this.storeTax = storeTax;
    }

    public String getStoreOffer() {
        return storeOffer;
    }

    public void setStoreOffer(String storeOffer) {
        this.storeOffer = storeOffer;
    }

    public String getStoreDelivy() {
        return storeDelivy;
    }

    public void setStoreDelivy(String storeDelivy) {
        this.storeDelivy = storeDelivy;
    }

    public String getStoreMonty() {
        return storeMonty;
    }

    public void setStoreMonty(String storeMonty) {
        this.storeMonty = storeMonty;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public Bitmap getEndBit() {
        return endBit;
    }

    public void setEndBit(Bitmap endBit) {
        this.endBit = endBit;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this model.
     */
    public List<PrintGoodsModel> getGoosInfos() {
        return goosInfos;
    }

    /**
     * Replaces the list reference; the previous list is not cleared or merged.
     */
    public void setGoosInfos(List<PrintGoodsModel> goosInfos) {
        this.goosInfos = goosInfos;
    }
}
