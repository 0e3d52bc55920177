/*
 * Shows the goods of one order as list rows in one of two layouts. A row with an empty taste name
 * gets the plain layout with name, amount and price, and any other row gets the spec layout, which
 * also shows the taste. getItemViewType picks the layout for each position, and getView reuses
 * that choice to inflate, to recover the holder from a recycled view and to bind. refreshAdapter
 * swaps in a new backing list and asks the attached list to redraw.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.FoodListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class OutFoodGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<FoodListModel.GoodsList> list;
    /**
     * TYPE_ITEM0 and TYPE_ITEM1 are the only values getItemViewType returns. TYPE is their count,
     * and it must match, because ListView keeps one recycle pool per type and expects every type
     * value to be below getViewTypeCount.
     */
    private final static int TYPE_ITEM0 = 0;
    private final static int TYPE_ITEM1 = 1;
    private final static int TYPE = 2;

    public OutFoodGoodsAdapter(Context context, List<FoodListModel.GoodsList> list) {

        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The taste name alone decides the layout. For example, a row whose taste name is "spicy"
        // gets type 1 and the four-field spec layout.
        if (StringUtil.getInstanceFor().isEmpty(list.get(position).getTaste_name())) {
            return TYPE_ITEM0;
        }else {
            return TYPE_ITEM1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        // The type is computed once and then drives inflation, the cast of the recycled tag and
        // the binding. This keeps all three in agreement for the row.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_ITEM0) {
                viewHolder1 = new ViewHolder1();
                convertView = inflater.inflate(R.layout.listview_neworder_goods, null);
                viewHolder1.goods = (TextView) convertView.findViewById(R.id.goods_new);
                viewHolder1.goods_num = (TextView) convertView.findViewById(R.id.goods_num_new);
                viewHolder1.goods_price = (TextView) convertView.findViewById(R.id.goods_price_new);
                // The holder is stored in the view's tag, so later binds of this recycled view
                // skip the findViewById lookups.
                convertView.setTag(viewHolder1);
            } else if (type == TYPE_ITEM1) {
                viewHolder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.listview_neworder_goods_spec, null);
                viewHolder2.goods_spec = (TextView) convertView.findViewById(R.id.goods_spec_new);
                viewHolder2.goods_taste_spec = (TextView) convertView.findViewById(R.id.goods_taste_spec_new);
                viewHolder2.goods_num_spec = (TextView) convertView.findViewById(R.id.goods_num_spec_new);
                viewHolder2.goods_price_spec = (TextView) convertView.findViewById(R.id.goods_price_spec_new);
                convertView.setTag(viewHolder2);
            }
        } else {
            if (type == TYPE_ITEM0) {
                // This cast holds because ListView only hands back a convertView that was created
                // for the same view type as this position.
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else if (type == TYPE_ITEM1) {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
        }
        if (type == TYPE_ITEM0){
            viewHolder1.goods.setText(list.get(position).getGoods_name());
            // The amount gets an "x" prefix, so an amount of 3 shows "x3". The price is the rm
            // string, a space, and then the total price.
            viewHolder1.goods_num.setText("x" + list.get(position).getAmount());
            viewHolder1.goods_price.setText(context.getResources().getString(R.string.rm) + " " + list.get(position).getTotal_price());
        }else if (type == TYPE_ITEM1) {
            viewHolder2.goods_spec.setText(list.get(position).getGoods_name());
            viewHolder2.goods_taste_spec.setText(list.get(position).getTaste_name());
            viewHolder2.goods_num_spec.setText("x" + list.get(position).getAmount());
            viewHolder2.goods_price_spec.setText(context.getResources().getString(R.string.rm) + " " + list.get(position).getTotal_price());
        }
        return convertView;
    }

    static class ViewHolder1 {
        //新订单
        TextView goods;
        TextView goods_num;
        TextView goods_price;
    }

    static class ViewHolder2 {
        //新订单
        TextView goods_spec;
        TextView goods_num_spec;
        TextView goods_price_spec;
        TextView goods_taste_spec;
    }

    /**
     * Only the list reference is replaced and not copied, so later changes the caller makes to
     * that list show on the next redraw.
     */
    public void refreshAdapter(List<FoodListModel.GoodsList> lists) {
        list = lists;
        notifyDataSetChanged();
    }

}
