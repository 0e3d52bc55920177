/*
 * Category-and-goods response whose two nested types can be written to and restored from a Parcel.
 * Each type writes its fields in a fixed order and reads them back in that same order. A category
 * writes its goods with writeTypedList and rebuilds them through GoodsListBean.CREATOR, so the
 * goods travel nested inside the category's parcel.
 */
package com.dorvafen.sj.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能描述：商品分类及分类下的商品（ManagementFragment）
 */
public class GoodsClassListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Parcelable because ProductManageFragment passes the list through its arguments Bundle.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String name;
        private List<GoodsListBean> goodsList;

        /**
         * Must read id, name and goods in exactly the order writeToParcel writes them; any
         * mismatch shifts every later value.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            goodsList = in.createTypedArrayList(GoodsListBean.CREATOR);
        }

        /**
         * Android looks this field up by its exact name, public static CREATOR, when unparcelling,
         * so renaming it breaks restoring these objects.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeTypedList(goodsList);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * Stores the given list itself, not a copy, so the caller and this category share it
         * afterwards.
         */
        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }
    }

    public static class GoodsListBean implements Parcelable {
        private String id;
        private String goods_name;
        private String tasteId;
        private String sale_status;

        /**
         * The same rule as ListBean applies: this read order must stay identical to writeToParcel
         * below.
         */
        protected GoodsListBean(Parcel in) {
            id = in.readString();
            goods_name = in.readString();
            tasteId = in.readString();
            sale_status = in.readString();
        }

        public static final Creator<GoodsListBean> CREATOR = new Creator<GoodsListBean>() {
            @Override
            public GoodsListBean createFromParcel(Parcel in) {
                return new GoodsListBean(in);
            }

            @Override
            public GoodsListBean[] newArray(int size) {
                return new GoodsListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goods_name);
            dest.writeString(tasteId);
            dest.writeString(sale_status);
        }

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getTasteId() {
            return tasteId;
        }

        public String getSale_status() {
            return sale_status;
        }

        /**
         * The only field with a setter, so the client can change a goods item's sale status in
         * place; the new value also goes into the next parcel.
         */
        public void setSale_status(String sale_status) {
            this.sale_status = sale_status;
        }
    }
}
