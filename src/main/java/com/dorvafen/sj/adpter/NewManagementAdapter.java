/*
 * Multi-type RecyclerView adapter that mixes goods, category and type rows, with each type mapped
 * to its layout in the constructor. convert casts each item to a model class chosen by the
 * holder's view type, so every entity's item type must match its real class. Goods rows show sale
 * status and stock and expand or collapse when tapped. Stock and status taps on goods and type
 * rows go to the single OnItemClickListener set through setOnItemClickListener.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvafen.sj.model.CategoryListModel;
import com.dorvafen.sj.model.GoodsListModel;
import com.dorvafen.sj.model.TypeListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 *  Function：商品管理列表适配器
 */
public class NewManagementAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These must equal what each MultiItemEntity returns as its item type, because both the layout
     * choice and convert's switch key on them.
     */
    public static final int GOODSLIST = 1;
    public static final int CATEGORYLIST = 2;
    public static final int TYPELIST = 3;
    private OnItemClickListener onItemClickListener;

    public NewManagementAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(GOODSLIST, R.layout.item_goods_list);
        addItemType(CATEGORYLIST, R.layout.item_category_list);
        addItemType(TYPELIST, R.layout.item_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case GOODSLIST:
                GoodsListModel goodsListModel = (GoodsListModel) item;
                // A sale status of "0" shows the selected icon; any other value shows the
                // not-selected icon.
                boolean goodsStatus = StringUtil.getInstanceFor().equalsUL(goodsListModel.getSale_status(), "0");//商品状态
                helper.setText(R.id.tv_content, goodsListModel.getGoods_name())
                        .setImageResource(R.id.iv_goods, goodsStatus ? R.mipmap.selected_icon : R.mipmap.not_selected_icon)
                        .setBackgroundRes(R.id.iv_expand, goodsListModel.isExpanded() ? R.mipmap.yytoparrow : R.mipmap.arrowtyb)
                        .setText(R.id.tv_stock, "Stock " + goodsListModel.getStock())
                        .setOnClickListener(R.id.tv_stock, view -> {//剩余库存
                            // Without a listener, a stock tap is ignored.
                            if (null != onItemClickListener) {
                                onItemClickListener.onStockClick(goodsListModel.getId(), goodsListModel.getStock());
                            }
                        })
                        .setOnClickListener(R.id.ll_goods, view -> {//商品状态
                            if (null == onItemClickListener) {
                                return;
                            }
                            // The action sent is the opposite of the current state: status "0"
                            // sends "1", and any other status sends "0".
                            String goodsAction = goodsStatus ? "1" : "0";//a--0 下架操作，1 上架商品操作
                            onItemClickListener.onGoodsClick(goodsAction, goodsListModel.getId());
                        })
                        .itemView.setOnClickListener(v -> {
                    // The position is read when the click happens, not when the row is bound, so
                    // expand or collapse targets the row's current place after rows above it were
                    // inserted or removed.
                    int position = helper.getAdapterPosition();
                    if (goodsListModel.isExpanded()) {
                        collapse(position);
                    } else {
                        expand(position);
                    }
                });
                break;
            case CATEGORYLIST:
                CategoryListModel categoryListModel = (CategoryListModel) item;
                helper.setText(R.id.tv_title, categoryListModel.getName());
                break;
            case TYPELIST:
                TypeListModel typeListModel = (TypeListModel) item;
                // Same rule as goods rows: a status of "0" shows the selected icon.
                boolean typeStatus = StringUtil.getInstanceFor().equalsUL(typeListModel.getStatus(), "0");//属性状态
                helper.setText(R.id.tv_type_name, typeListModel.getName())
                        .setImageResource(R.id.iv_type, typeStatus ? R.mipmap.selected_icon : R.mipmap.not_selected_icon)
                        .setOnClickListener(R.id.ll_type, view -> {
                            if (null == onItemClickListener) {
                                return;
                            }
                            // Inverted just as for goods: status "0" sends "1", otherwise "0". The
                            // whole TypeListModel is passed rather than only its id.
                            String typeAction = typeStatus ? "1" : "0";//a--0 下架操作，1上架商品操作
                            onItemClickListener.onTypeClick(typeAction, typeListModel);
                        });
                break;
        }
    }

    /**
     * Only goods and type rows call these; category rows get no click handling in this adapter.
     */
    public interface OnItemClickListener {
        void onStockClick(String id, String stock);

        void onGoodsClick(String action, String id);

        void onTypeClick(String action, TypeListModel typeListModel);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
