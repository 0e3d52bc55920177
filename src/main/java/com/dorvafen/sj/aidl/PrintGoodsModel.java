package com.dorvafen.sj.aidl;

/**
 * 打印商品明细（PrintStoreModel.goosInfos 的元素；打印尚未接入，暂无字段）
 */
public class PrintGoodsModel {

}
