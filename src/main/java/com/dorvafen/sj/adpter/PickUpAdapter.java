/*
 * Shows each order as a card with its number, creation time, delivery label and colours, payment
 * way, contact, address, remark, total, a tableware marker, a collapsible nested list of goods and
 * an action button. getView fills a card from a FoodListModel and builds a new OutFoodGoodsAdapter
 * for the nested list on every bind. Per-row onClickListener objects handle taps on the button,
 * the phone area and the collapse toggle. The collapse state lives in the model's zoom flag, which
 * the click handler flips and getView reads, so a card rebound after scrolling keeps the state the
 * user left it in. Button and phone taps go to the onListener registered through setOnListener.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.FoodListModel;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.weight.AutoListView;

import java.util.List;

public class PickUpAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<FoodListModel> goodsList;
    /**
     * Holds the nested adapter created by the latest getView call; each bind overwrites it with
     * the adapter for that row.
     */
    private OutFoodGoodsAdapter adapter;

    public PickUpAdapter(Context context, List<FoodListModel> list) {
        this.context = context;
        this.goodsList = list;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_out_food, null);
            viewHolder.goodsListView = (AutoListView) convertView.findViewById(R.id.goods);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number_new);
            viewHolder.time = (TextView) convertView.findViewById(R.id.order_time_new);
            viewHolder.category = (TextView) convertView.findViewById(R.id.delivery_way_new);
            viewHolder.payWay = (TextView) convertView.findViewById(R.id.pay_way_new);
            viewHolder.contact = (TextView) convertView.findViewById(R.id.consignee_new);
            viewHolder.contactPhone = (TextView) convertView.findViewById(R.id.consignee_phone_new);
            viewHolder.contactPhoneLayout = (LinearLayout) convertView.findViewById(R.id.consignee_phone_layout_new);
            viewHolder.address = (TextView) convertView.findViewById(R.id.consignee_address_new);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark_new);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_new);
            viewHolder.commodityZoom = (LinearLayout) convertView.findViewById(R.id.commodity_zoom);
            viewHolder.commodityZoomIv = (ImageView) convertView.findViewById(R.id.commodity_zoom_iv);
            viewHolder.commodityZoomTxt = (TextView) convertView.findViewById(R.id.commodity_zoom_txt);
            viewHolder.tableware = (LinearLayout) convertView.findViewById(R.id.tableware);
            viewHolder.llHead = (LinearLayout) convertView.findViewById(R.id.ll_head);
            viewHolder.btnConfirm = (Button) convertView.findViewById(R.id.btn_confirm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FoodListModel foodListModel = goodsList.get(i);
        // Fresh listeners are created on every bind, capturing this row's holder and position. A
        // recycled view therefore reports taps for the order it now shows, not the one it showed
        // before.
        viewHolder.commodityZoom.setOnClickListener(new onClickListener(viewHolder, i));
        viewHolder.contactPhoneLayout.setOnClickListener(new onClickListener(viewHolder, i));
        // Only a tableware value of "1" shows the marker. Visibility is set both ways on every
        // bind because a recycled view may still carry the previous row's setting.
        if (StringUtil.getInstanceFor().equalsUL("1", foodListModel.getTableware())) {
            viewHolder.tableware.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tableware.setVisibility(View.GONE);
        }
        // A true zoom flag means collapsed: the goods list is hidden, the label reads spread and
        // the bottom arrow shows. onClick applies the same three settings, so tapping and
        // rebinding give the same look.
        if (foodListModel.isZoom()) {
            viewHolder.goodsListView.setVisibility(View.GONE);
            viewHolder.commodityZoomTxt.setText(context.getString(R.string.spread));
            viewHolder.commodityZoomIv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
        } else {
            viewHolder.goodsListView.setVisibility(View.VISIBLE);
            viewHolder.commodityZoomTxt.setText(context.getString(R.string.take_up));
            viewHolder.commodityZoomIv.setImageResource(R.mipmap.query_02ongoing_topallow);
        }

        viewHolder.number.setText(context.getString(R.string.order_number) + foodListModel.getNumber());
        // create_time must be a decimal string, because Long.parseLong throws
        // NumberFormatException otherwise. The parsed value is multiplied by 1000 before
        // formatting with the dateprint pattern, so "60" becomes 60000.
        long time = Long.parseLong(foodListModel.getCreate_time());
        viewHolder.time.setText(context.getString(R.string.order_time) + DateTimeUtil.getInstanceFor().getFromTimer(time * 1000, context.getString(R.string.dateprint)));
        viewHolder.category.setText(foodListModel.getDelivery_title());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for unrecognised strings. The delivery and button colours from
        // the model must therefore be in such a form.
        viewHolder.category.setTextColor(Color.parseColor(foodListModel.getDelivery_color()));
        viewHolder.llHead.setBackgroundColor(Color.parseColor(foodListModel.getDelivery_back_color()));
        // A pay_way of "1" selects the online text and drawable, and "2" selects the offline ones.
        // equals is called on the model value, so pay_way must not be null here.
        if (foodListModel.getPay_way().equals("1")) {//支付方式
            viewHolder.payWay.setText(context.getString(R.string.online_payment));
            viewHolder.payWay.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_neworder_online));
        } else if (foodListModel.getPay_way().equals("2")) {
            viewHolder.payWay.setText(context.getString(R.string.offline_payment));
            viewHolder.payWay.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_neworder_offline));
        }
        viewHolder.contact.setText(foodListModel.getConsignee());
        // The contact layout is both the phone display and the tap target for onCallPhone. Hiding
        // it when the contact is empty also removes the way to trigger a call with nothing to
        // dial.
        if (!StringUtil.getInstanceFor().isEmpty(foodListModel.getContact())) {//联系方式
            viewHolder.contactPhoneLayout.setVisibility(View.VISIBLE);
            viewHolder.contactPhone.setText(foodListModel.getContact());
        } else {
            viewHolder.contactPhoneLayout.setVisibility(View.GONE);
        }
        if (!StringUtil.getInstanceFor().isEmpty(foodListModel.getAddress())) {//地址
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(foodListModel.getAddress());
        } else {
            viewHolder.address.setVisibility(View.GONE);
        }
        if (!StringUtil.getInstanceFor().isEmpty(foodListModel.getRemark())) {//备注
            viewHolder.remark.setVisibility(View.VISIBLE);
            viewHolder.remark.setText(foodListModel.getRemark());
        } else {
            viewHolder.remark.setVisibility(View.GONE);
        }
        // Unlike the nested goods rows, no space is placed between the rm label and the amount.
        viewHolder.money.setText(context.getString(R.string.rm) + foodListModel.getGoods_money());
        viewHolder.btnConfirm.setText(foodListModel.getButton_title());//按钮
        viewHolder.btnConfirm.setBackgroundColor(Color.parseColor(foodListModel.getButton_color()));
        viewHolder.btnConfirm.setOnClickListener(new onClickListener(viewHolder, i));
        // The nested list is rebuilt from getGoodsArr on every bind, so it always matches the
        // order currently in this card.
        adapter = new OutFoodGoodsAdapter(context, foodListModel.getGoodsArr());
        viewHolder.goodsListView.setAdapter(adapter);
        return convertView;
    }

    /**
     * The list reference is swapped without copying, and notifyDataSetChanged makes the ListView
     * call getView again for visible rows.
     */
    public void refreshAdapter(List<FoodListModel> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    /**
     * One class serves three views, told apart by view id in onClick. The position is fixed at
     * bind time and used to index goodsList when the tap happens.
     */
    private class onClickListener implements View.OnClickListener {
        ViewHolder viewHolder;
        int position;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_confirm:
                    if (listener != null) {
                        // Reports the order id of the tapped card; nothing happens while no
                        // listener is set.
                        listener.onComplete(goodsList.get(position).getId());
                    }
                    break;
                case R.id.commodity_zoom://是否展开列表
                    // Flips the model flag and updates this row's holder directly. The visible
                    // card changes at once without notifyDataSetChanged, and later binds read the
                    // same flag.
                    if (!goodsList.get(position).isZoom()) {
                        goodsList.get(position).setZoom(true);
                        viewHolder.goodsListView.setVisibility(View.GONE);
                        viewHolder.commodityZoomTxt.setText(context.getString(R.string.spread));
                        viewHolder.commodityZoomIv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    } else {
                        goodsList.get(position).setZoom(false);
                        viewHolder.goodsListView.setVisibility(View.VISIBLE);
                        viewHolder.commodityZoomTxt.setText(context.getString(R.string.take_up));
                        viewHolder.commodityZoomIv.setImageResource(R.mipmap.query_02ongoing_topallow);
                    }
                    break;
                case R.id.consignee_phone_layout_new:
                    if (listener != null) {
                        // Passes the raw contact string of the tapped order; the layout is only
                        // visible when that string is non-empty.
                        listener.onCallPhone(goodsList.get(position).getContact());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static class ViewHolder {
        //新订单
        AutoListView goodsListView;
        TextView number;
        TextView time;
        TextView category;
        TextView payWay;
        TextView contact;
        TextView contactPhone;
        LinearLayout contactPhoneLayout;
        TextView address;
        TextView remark;
        TextView money;
        LinearLayout commodityZoom;
        ImageView commodityZoomIv;
        TextView commodityZoomTxt;
        LinearLayout tableware;
        LinearLayout llHead;
        Button btnConfirm;
    }

    /**
     * Starts as null until setOnListener is called, which is why each use in onClick checks it
     * first.
     */
    onListener listener;

    public void setOnListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the screen that owns the list. onComplete receives the id of the order whose
     * button was pressed, and onCallPhone receives the contact string of the tapped order.
     */
    public interface onListener {
        void onComplete(String id);

        void onCallPhone(String phone);

    }
}
