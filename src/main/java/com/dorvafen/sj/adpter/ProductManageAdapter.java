/*
 * Shows a list of goods, each with its name, a sale-status switch and a marker that appears when
 * the goods has a taste id. getView sets the switch from sale_status and greys the name for status
 * "2". Taps on the switch go through onClickSwitchListener to ProductmanagePresenter together with
 * the row position. refreshAdapter replaces the backing list and redraws.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.presenter.ProductmanagePresenter;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

public class ProductManageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodsClassListBean.GoodsListBean> list;
    private Context context;

    public ProductManageAdapter(Context context, List<GoodsClassListBean.GoodsListBean> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The holder is kept in the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_product_manage, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_product);
            viewHolder.switch_button = (SwitchButton) convertView.findViewById(R.id.switch_button_product);
            viewHolder.view_product = (View) convertView.findViewById(R.id.view_product);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getGoods_name());
        viewHolder.switch_button.setSwitchEnabled(false);
        // Status "0" and "2" both show the switch checked and "1" shows it unchecked. For example,
        // a goods with status "2" appears checked but with a greyed name below.
        if (StringUtil.getInstanceFor().equalsUL("0", list.get(position).getSale_status())) {
            //正常
            viewHolder.switch_button.setChecked(true);
        } else if (StringUtil.getInstanceFor().equalsUL("1", list.get(position).getSale_status())) {
            //已下架
            viewHolder.switch_button.setChecked(false);

        }else if (StringUtil.getInstanceFor().equalsUL("2", list.get(position).getSale_status())){
            //无效商品
            viewHolder.switch_button.setChecked(true);
        }
        // The marker view is shown only when the goods has a non-empty taste id. Both branches run
        // on every bind, so a recycled row never keeps the previous row's marker.
        if (StringUtil.getInstanceFor().isEmpty(list.get(position).getTasteId())){
            viewHolder.view_product.setVisibility(View.GONE);
        }else {
            viewHolder.view_product.setVisibility(View.VISIBLE);
        }

        // Compares the constant against the raw value, so a null sale_status falls to the default
        // color.
        if ("2".equals(list.get(position).getSale_status())){
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_996666));
        }else {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_black));
        }
        // A new listener is created on every bind, capturing this position, so a recycled switch
        // reports the row it currently shows.
        viewHolder.switch_button.setOnClickSwitchListener(new onClickSwitchListener(viewHolder, position));
        // Any listener left on a recycled switch is replaced with one that does nothing. This is
        // set after setChecked, so it takes effect from later state changes onward.
        viewHolder.switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
        return convertView;
    }

    class ViewHolder {
        SwitchButton switch_button;
        TextView name;
        View view_product;
    }

    /**
     * Stores the holder and position for one bind, but onClickSwitch forwards only the position.
     */
    private class onClickSwitchListener implements SwitchButton.OnClickSwitchListener {
        int position = 0;
        ViewHolder viewHolder = null;

        public onClickSwitchListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClickSwitch(SwitchButton view, boolean checked) {
            // Passes the switch, its new checked value and the bound position to the presenter
            // instance obtained for this context.
            ProductmanagePresenter.getInstancefor(context).switchClick(view, checked, position);
        }
    }

    /**
     * Only the reference is replaced, so the presenter's position values index into whatever list
     * was last passed here.
     */
    public void refreshAdapter(List<GoodsClassListBean.GoodsListBean> goodsListLists) {
        this.list = goodsListLists;
        notifyDataSetChanged();
    }

}
