/*
 * Renders one flat list that mixes header rows and dish rows, and lets the base multi-item adapter
 * pick a layout for each row's type.
 */
package com.dorvafen.sj.adpter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvafen.sj.model.TGOrderDetailModel;
import com.xinyi.sj.R;

import java.util.List;

/**
 * 团购订单详情的套餐内容：类型 1 为菜单名（标题行），类型 0 为菜品（名称、份数、价格）
 */
public class TGOdetalsAdapter extends BaseMultiItemQuickAdapter<TGOrderDetailModel.MenuArrBean.ItemArrBean, BaseViewHolder> {
    public static final int ITEM = 0;//菜品
    public static final int MENU = 1;//菜单名

    public TGOdetalsAdapter(List<TGOrderDetailModel.MenuArrBean.ItemArrBean> data) {
        super(data);
        addItemType(ITEM, R.layout.listview_neworder_goods);
        addItemType(MENU, R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, TGOrderDetailModel.MenuArrBean.ItemArrBean item) {
        // Only MENU is tested, so every other type, not just ITEM, is filled as a dish row.
        if (helper.getItemViewType() == MENU) {
            helper.setText(R.id.textView, item.getName());
        } else {
            // Count and price are prefixed as they arrive, with no formatting: a num of 2 and a
            // price of 12.50 show as "x2" and "RM 12.50".
            helper.setText(R.id.goods_new, item.getName())
                    .setText(R.id.goods_num_new, "x" + item.getNum())
                    .setText(R.id.goods_price_new, "RM " + item.getPrice());
        }
    }
}
