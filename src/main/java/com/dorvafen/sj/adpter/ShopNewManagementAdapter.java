/*
 * Shows a goods-management list that mixes three row kinds, each mapped by addItemType to its own
 * layout according to the MultiItemEntity item type. convert casts each item to the model for its
 * view type: goods rows show a name, selection icon, stock and expand arrow; category rows show a
 * title; and type rows show a name and a selection icon. Stock, goods and type taps are forwarded
 * to an optional OnItemClickListener. Tapping a whole goods row expands or collapses its children
 * through the base adapter.
 */
package com.dorvafen.sj.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvafen.sj.model.CategoryListModel;
import com.dorvafen.sj.model.GoodsListModel;
import com.dorvafen.sj.model.TypeListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class ShopNewManagementAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int GOODSLIST = 1;//商品
    public static final int CATEGORYLIST = 2;//商品标题
    public static final int TYPELIST = 3;//商品标题先一项


    /**
     * Each item's getItemType must return one of these three values, because convert casts by that
     * value; for example, an item of type 1 must be a GoodsListModel.
     */
    public ShopNewManagementAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(GOODSLIST, R.layout.item_goods_list);
        addItemType(CATEGORYLIST, R.layout.item_category_list);
        addItemType(TYPELIST, R.layout.item_type_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case GOODSLIST://商品
                GoodsListModel productBean = (GoodsListModel) item;
                // A sale_status that equalsUL matches with "0" draws the selected icon, and the
                // same flag decides which status a tap on the row sends.
                Boolean isCheck = StringUtil.getInstanceFor().equalsUL(productBean.getSale_status(), "0");
                helper.setText(R.id.tv_content, productBean.getGoods_name())
                        .setImageResource(R.id.iv_goods, isCheck ? R.mipmap.selected_icon : R.mipmap.not_selected_icon)
                        .setBackgroundRes(R.id.iv_expand, productBean.isExpanded() ? R.mipmap.arrowtyb : R.mipmap.yytoparrow)
                        .setText(R.id.tv_stock, "Stock " + productBean.getStock())
                        .setOnClickListener(R.id.tv_stock, v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onStockClick(productBean.getId(), productBean.getStock());
                            }
                        })
                        .setOnClickListener(R.id.ll_goods, v -> {
                            if (onItemClickListener == null) return;
                            String status = "";
                            // Sends the code opposite to what is drawn: a row shown with the
                            // selected icon reports "1" and an unselected row reports "0".
                            status = isCheck ? "1" : "0";
                            onItemClickListener.onGoodsClick(status, productBean.getId());
                        }).itemView.setOnClickListener(v -> {
                    //点击item进行折叠和展开操作。
                    int pos = helper.getAdapterPosition();
                    if (productBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case CATEGORYLIST://商品标题
                CategoryListModel categoryBean = (CategoryListModel) item;
                helper.setText(R.id.tv_title, categoryBean.getName());
                break;
            case TYPELIST://商品标题先一项
                TypeListModel typeListModel = (TypeListModel) item;
                Boolean isCheckType = StringUtil.getInstanceFor().equalsUL(typeListModel.getStatus(), "0");
                helper.setText(R.id.tv_type_name, typeListModel.getName())
                        .setImageResource(R.id.iv_type, isCheckType ? R.mipmap.selected_icon : R.mipmap.not_selected_icon)
                        .setOnClickListener(R.id.ll_type, v -> {
                            if (onItemClickListener == null) return;
                            String status = "";
                            // Type rows follow the goods rule: a row drawn selected sends "1", any
                            // other sends "0", together with the whole model rather than an id.
                            status = isCheckType ? "1" : "0";
                            onItemClickListener.onTypeClick(status, typeListModel);
                        });
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until setOnItemClickListener is called; every tap checks it at click time, so rows
     * bound earlier still pick up a listener set later.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onStockClick(String id, String stock);

        void onTypeClick(String status, TypeListModel bean);

        void onGoodsClick(String status, String id);


    }
}
