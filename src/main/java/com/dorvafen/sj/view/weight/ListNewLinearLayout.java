/*
 * Turns a list of ordered goods into rows: addLayout inflates a plain goods row when an item's
 * task name is empty and a spec row with an extra name line otherwise, then fills the goods name,
 * an x-prefixed quantity and a price prefixed by the rm string and a space.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.NewOrderListBean;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 * 描述:     新订单详情 商家部分
 */

public class ListNewLinearLayout extends LinearLayout {
    /**
     * Holds only the most recently inflated row; each loop pass replaces it.
     */
    private View view;

    public ListNewLinearLayout(Context context) {
        this(context, null);
    }


    public ListNewLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListNewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLayout(Context context, List<NewOrderListBean.GoodsArr> lisGoods) {
        LayoutInflater inflKocation = LayoutInflater.from(context);

        for (int i = 0; i < lisGoods.size(); i++) {
            // Only the first pass can find a child at index i, so earlier rows are cleared once
            // per call; an empty list leaves them shown.
            if (getChildAt(i) != null) {
                this.removeAllViews();
            }
            // StringUtil decides what counts as empty, and with it which of the two layouts an
            // item gets.
            if (StringUtil.getInstanceFor().isEmpty(lisGoods.get(i).getTaskName())) {

                view = inflKocation.inflate(R.layout.listview_neworder_goods, null);
                TextView goodsText = (TextView) view.findViewById(R.id.goods_new);
                TextView goodsNum = (TextView) view.findViewById(R.id.goods_num_new);
                TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price_new);

                goodsText.setText(lisGoods.get(i).getGoodsName());
                // A quantity of 2 shows as x2.
                goodsNum.setText("x" + lisGoods.get(i).getGoodsNum());
                goodsPrice.setText(context.getResources().getString(R.string.rm) + " " + lisGoods.get(i).getGoodsPrice());
            } else {
                view = inflKocation.inflate(R.layout.listview_neworder_goods_spec, null);
                TextView goodsText = (TextView) view.findViewById(R.id.goods_spec_new);
                TextView tasteText = (TextView) view.findViewById(R.id.goods_taste_spec_new);
                TextView goodsNum = (TextView) view.findViewById(R.id.goods_num_spec_new);
                TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price_spec_new);

                goodsText.setText(lisGoods.get(i).getGoodsName());
                tasteText.setText(lisGoods.get(i).getTaskName());

                goodsNum.setText("x" + lisGoods.get(i).getGoodsNum());
                goodsPrice.setText(context.getResources().getString(R.string.rm) + " " + lisGoods.get(i).getGoodsPrice());

            }

            // Index i equals the current child count, so rows keep list order.
            ListNewLinearLayout.this.addView(view, i);
        }


    }
}
