package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.NewOrderListBean;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 * 待接单商品列表
 */

public class NewOrderGoodsAdapter extends BaseAdapter {

  private Context context;
  private List<NewOrderListBean.GoodsArr> list;
  private LayoutInflater inflater;
  private final static int TYPE_ITEM0 = 0;
  private final static int TYPE_ITEM1 = 1;
  /**
   * Number of row layouts; it must stay in step with the values getItemViewType can return.
   */
  private final static int TYPE = 2;

  public NewOrderGoodsAdapter(Context context, List<NewOrderListBean.GoodsArr> list) {
    this.context = context;
    this.list = list;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return TYPE;
  }

  @Override
  public int getItemViewType(int position) {
    if (StringUtil.getInstanceFor().isEmpty(list.get(position).getTaskName())) {
      return TYPE_ITEM0;
    } else {
      return TYPE_ITEM1;
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    int type = getItemViewType(position);
    ViewHolder1 viewHolder1 = null;
    ViewHolder2 viewHolder2 = null;
    if (null == convertView) {
      switch (type) {
        case TYPE_ITEM0:
          viewHolder1 = new ViewHolder1();
          convertView = inflater.inflate(R.layout.listview_neworder_goods, null);
          viewHolder1.goods = (TextView) convertView
                  .findViewById(R.id.goods_new);
          viewHolder1.goods_num = (TextView) convertView.findViewById(R.id.goods_num_new);
          viewHolder1.goods_price = (TextView) convertView.findViewById(R.id.goods_price_new);
          convertView.setTag(viewHolder1);
          break;
        case TYPE_ITEM1:
          viewHolder2 = new ViewHolder2();
          convertView = inflater.inflate(R.layout.listview_neworder_goods_spec, null);
          viewHolder2.goods_spec = (TextView) convertView
                  .findViewById(R.id.goods_spec_new);
          viewHolder2.goods_taste_spec = (TextView) convertView.findViewById(R.id.goods_taste_spec_new);
          viewHolder2.goods_num_spec = (TextView) convertView.findViewById(R.id.goods_num_spec_new);
          viewHolder2.goods_price_spec = (TextView) convertView.findViewById(R.id.goods_price_spec_new);
          convertView.setTag(viewHolder2);

          break;
      }

    } else {
      switch (type) {
        case TYPE_ITEM0:
          viewHolder1 = (ViewHolder1) convertView.getTag();
          break;
        case TYPE_ITEM1:
          viewHolder2 = (ViewHolder2) convertView.getTag();
          break;
      }
    }
    switch (type) {
      case TYPE_ITEM0:
        viewHolder1.goods.setText(list.get(position)
                .getGoodsName());
        viewHolder1.goods_num.setText("x" + list.get(position)
                .getGoodsNum());
        // The price is shown as the R.string.rm prefix, a space and the raw price string, with no
        // number formatting.
        viewHolder1.goods_price.setText(context.getResources().getString(R.string.rm) + " "
                + list.get(position)
                .getGoodsPrice());
        break;
      case TYPE_ITEM1:
        viewHolder2.goods_spec.setText(list.get(position)
                .getGoodsName());

        viewHolder2.goods_taste_spec.setText(list.get(position).getTaskName());

        viewHolder2.goods_num_spec.setText("x" + list.get(position)
                .getGoodsNum());
        viewHolder2.goods_price_spec.setText(context.getResources().getString(R.string.rm) + " "
                + list.get(position)
                .getGoodsPrice());

        break;
    }

    return convertView;
  }

  class ViewHolder1 {
    TextView goods;
    TextView goods_num;
    TextView goods_price;
  }

  class ViewHolder2 {
    TextView goods_spec;
    //商品口味
    TextView goods_taste_spec;
    TextView goods_num_spec;
    TextView goods_price_spec;
  }

  /**
   * Replaces the goods list and redraws. View types are worked out again for each row from the new
   * data.
   */
  public void refreshAdapter(List list) {
    this.list = list;
    notifyDataSetChanged();
  }
}
