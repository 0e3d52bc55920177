/*
 * Binds a list of OngoingListBean orders into ListView rows, one inflated listview_shop_all layout
 * per row, reused through a ViewHolder stored as the view's tag. getView fills the money, status,
 * delivery label, contact, address, rider and remark fields. It also hands each order's route
 * list, route time and goods list to the custom ListLinearLayout and ListTypeLinearLayout
 * containers. The two fold states live on each bean (isCommodityZoom, isProgressZoom), so getView
 * redraws them from the bean, and the inner onClickListener flips the bean flag and the visible
 * views together. Phone and print taps go to the AllUpdate callback with the row position, and
 * refreshAdapter swaps in a new list and redraws.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.dorvafen.sj.view.weight.ListLinearLayout;
import com.dorvafen.sj.view.weight.ListTypeLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopAllAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OngoingListBean> list;
    private final Context context;
    /**
     * Reassigned in every getView call to the bound order's route list, so between calls it holds
     * the data of whichever row was bound last; the initial empty list is only ever replaced,
     * never added to.
     */
    private List<String> list_dispatching = new ArrayList<>();
    private OngoingListBean.RouteTimeBean routeTimeBean;

    /**
     * Like list_dispatching, this is overwritten on each bind with the bound order's goods list
     * and is not tied to any particular row.
     */
    private List<OngoingListBean.GoodsListBean> list_goods = new ArrayList<>();
    /**
     * Receives call and print requests from the row click listener, which calls it without a null
     * check, so those taps need a non-null callback from the constructor.
     */
    AllUpdate allInterface;

    public ShopAllAdapter(Context context, List<OngoingListBean> list, AllUpdate allInterface) {
        this.context = context;
        this.list = list;
        this.allInterface = allInterface;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor or to refreshAdapter without copying it, so
        // changes the caller makes to that list show on the next redraw.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an order's id changes if the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopAllAdapter.ViewHolder holder;
        // Only a new row inflates the layout and runs every findViewById; a recycled row reuses
        // the holder saved with setTag, so after either branch holder points at this row's views.
        if (convertView == null) {
            holder = new ShopAllAdapter.ViewHolder();
            // With a null parent, LayoutInflater does not apply the root element's layout_
            // attributes from the XML.
            convertView = inflater.inflate(R.layout.listview_shop_all, null);
            holder.dispatching = (ListLinearLayout) convertView.findViewById(R.id.dispatching_all);
            holder.goods = (ListTypeLinearLayout) convertView.findViewById(R.id.goods_all);
            holder.number = (TextView) convertView.findViewById(R.id.number_complete);
            holder.time = (TextView) convertView.findViewById(R.id.time_complete);
            holder.status = (TextView) convertView.findViewById(R.id.status_complete);
            holder.consignee = (TextView) convertView.findViewById(R.id.consignee_complete);
            holder.consignee_phone = (TextView) convertView.findViewById(R.id.consignee_phone);
            holder.consignee_address = (TextView) convertView.findViewById(R.id.consignee_address_complete);
            holder.rider_name = (TextView) convertView.findViewById(R.id.rider_name_complete);
            holder.rider_phone = (TextView) convertView.findViewById(R.id.rider_phone_complete);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_complete);
            holder.consignee_phone_layout = (LinearLayout) convertView.findViewById(R.id.consignee_phone_layout_complete);
            holder.rider_name_layout = (LinearLayout) convertView.findViewById(R.id.rider_name_layout_complete);
            holder.rider_phone_layout = (LinearLayout) convertView.findViewById(R.id.rider_phone_layout_complete);
            holder.progress = (LinearLayout) convertView.findViewById(R.id.progress_complete);
            holder.take_up = (LinearLayout) convertView.findViewById(R.id.take_up_complete);
            holder.take_up_iv = (ImageView) convertView.findViewById(R.id.take_up_iv_complete);
            holder.take_up_txt = (TextView) convertView.findViewById(R.id.take_up_txt_complete);
            holder.progress_iv = (ImageView) convertView.findViewById(R.id.progress_iv_complete);
            holder.progress_txt = (TextView) convertView.findViewById(R.id.progress_txt_complete);
            holder.listneworderi_cjll = (LinearLayout) convertView.findViewById(R.id.listneworderi_cjll);
            holder.print = (TextView) convertView.findViewById(R.id.print_all);
            holder.llHeadBg = (LinearLayout) convertView.findViewById(R.id.ll_head_bg);
            holder.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
            holder.llTypes = (LinearLayout) convertView.findViewById(R.id.ll_types);
            holder.money = (TextView) convertView.findViewById(R.id.money_complete);

            convertView.setTag(holder);
        } else {
            holder = (ShopAllAdapter.ViewHolder) convertView.getTag();
        }

        OngoingListBean ongoingListBean = list.get(position);
        // The print button is hidden for every order before its click listener is attached further
        // down.
        holder.print.setVisibility(View.GONE);

        // The amount is appended exactly as the bean returns it, after the R.string.rm label, with
        // no number formatting.
        holder.money.setText(context.getResources().getString(R.string.rm) + list.get(position).getGoods_money());
        // An empty status title clears the text, so a recycled row does not show another order's
        // status.
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getStatusTitle())) {
            holder.status.setText(list.get(position).getStatusTitle());
        } else {
            holder.status.setText("");
        }
        String unowned_title = ongoingListBean.getDelivery_title();
        if (!StringUtil.getInstanceFor().isEmpty(unowned_title)) {
            holder.llTypes.setVisibility(View.VISIBLE);
            holder.tvTypes.setText(unowned_title);
            // Color.parseColor expects a string such as "#FF8800" and throws
            // IllegalArgumentException for text it cannot parse, so a non-empty delivery title
            // requires both color strings to be valid.
            holder.tvTypes.setTextColor(Color.parseColor(ongoingListBean.getDelivery_color()));
            holder.llHeadBg.setBackgroundColor(Color.parseColor(ongoingListBean.getDelivery_back_color()));
        } else {
            holder.llTypes.setVisibility(View.GONE);
        }
        // New listeners are built on every bind so each carries this row's current position and
        // holder; a recycled view drops the listener of the order it showed before.
        holder.progress.setOnClickListener(new ShopAllAdapter.onClickListener(holder, position));
        holder.take_up.setOnClickListener(new ShopAllAdapter.onClickListener(holder, position));
        holder.consignee_phone_layout.setOnClickListener(new ShopAllAdapter.onClickListener(holder, position));
        holder.rider_phone_layout.setOnClickListener(new ShopAllAdapter.onClickListener(holder, position));
        holder.print.setOnClickListener(new ShopAllAdapter.onClickListener(holder, position));
        // The tableware row is shown only when StringUtil.equalsUL matches "1" against
        // getTableware(); every other value, including null, hides it.
        if (StringUtil.getInstanceFor().equalsUL("1", ongoingListBean.getTableware())) {
            //显示餐具
            holder.listneworderi_cjll.setVisibility(View.VISIBLE);
        } else {
            //不显示餐具
            holder.listneworderi_cjll.setVisibility(View.GONE);
        }
        // Fold states are restored from the bean on every bind because views are recycled; the
        // drawing in each branch here must match the matching branch in onClickListener.onClick
        // for the same flag.
        if (list.get(position).isCommodityZoom()) {
            //已收起
            holder.goods.setVisibility(View.GONE);
            holder.take_up_txt.setText(context.getResources().getString(R.string.spread));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
        } else {
            //已展开
            holder.goods.setVisibility(View.VISIBLE);
            holder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
        }

        if (list.get(position).isProgressZoom()) {
            //已收起
            holder.dispatching.setVisibility(View.GONE);
            holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
            holder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
        } else {
            //已展开
            holder.dispatching.setVisibility(View.VISIBLE);
            holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
            holder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
        }
        holder.number.setText(context.getResources().getString(R.string.order_number) + list.get(position).getNumber());
        // create_time is parsed as a decimal count of seconds and multiplied by 1000 to get
        // milliseconds, e.g. "1600000000" becomes 1600000000000 before formatting with the
        // R.string.dateprint pattern; a null or non-numeric string makes Long.parseLong throw.
        long time = Long.parseLong(list.get(position).getCreate_time());
        holder.time.setText(context.getResources().getString(R.string.order_time) + DateTimeUtil.getInstanceFor().getFromTimer(time * 1000, context.getResources().getString(R.string.dateprint)));
        holder.consignee.setText(list.get(position).getConsignee());
        // Each optional field is both filled and shown, or hidden, so a recycled row never keeps a
        // value from another order.
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getContact())) {
            holder.consignee_phone_layout.setVisibility(View.VISIBLE);
            holder.consignee_phone.setText(list.get(position).getContact());
        } else {
            holder.consignee_phone_layout.setVisibility(View.GONE);
        }

        if (!StringUtil.getInstanceFor().isEmpty(ongoingListBean.getAddress())) {
            holder.consignee_address.setVisibility(View.VISIBLE);
            holder.consignee_address.setText(ongoingListBean.getAddress());
        } else {
            holder.consignee_address.setVisibility(View.GONE);
        }
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_name())) {
            holder.rider_name_layout.setVisibility(View.VISIBLE);
            holder.rider_name.setText(list.get(position).getKnight_name());
        } else {
            holder.rider_name_layout.setVisibility(View.GONE);
        }
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_phone())) {
            holder.rider_phone_layout.setVisibility(View.VISIBLE);
            holder.rider_phone.setText(list.get(position).getKnight_phone());
        } else {
            holder.rider_phone_layout.setVisibility(View.GONE);
        }
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getRemark())) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(list.get(position).getRemark());
        } else {
            holder.remark.setVisibility(View.GONE);
        }

        // The route and goods data are passed on every bind, including for recycled rows, so the
        // two custom layouts always receive the current order's data.
        list_dispatching = list.get(position).getRoute_list();
        routeTimeBean = list.get(position).getRoute_time();
        list_goods = list.get(position).getGoodsList();
        //运输进度
        holder.dispatching.addLayout(context, list_dispatching, routeTimeBean);
        //商品列表
        holder.goods.addTypeLayout(context, list_goods);

        return convertView;
    }

    /**
     * Caches a row's child views after its single findViewById pass, so later binds of that
     * recycled row skip the lookups.
     */
    class ViewHolder {
        ListLinearLayout dispatching;//运输进度
        ListTypeLinearLayout goods;//下单商品
        TextView number;
        TextView time;
        TextView consignee;
        TextView consignee_phone;
        TextView consignee_address;
        TextView rider_name;
        TextView rider_phone;
        TextView remark;
        TextView status;
        TextView tvTypes;
        TextView money;
        LinearLayout consignee_phone_layout, rider_name_layout, rider_phone_layout, progress, take_up, listneworderi_cjll;
        LinearLayout llHeadBg, llTypes;
        ImageView take_up_iv, progress_iv;
        TextView take_up_txt, progress_txt, print;
    }

    /**
     * Click handler bound to one row: it keeps the position and holder it was built with, and it
     * switches on the clicked view's id because one class serves both fold toggles, both phone
     * rows and print.
     */
    private class onClickListener implements View.OnClickListener {
        int position = 0;
        ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_up_complete://展开收起商品
                    // The bean flag is set first and this row's views are changed directly, so the
                    // fold shows at once without a redraw and is kept across recycling, since
                    // getView reads the same flag.
                    if (!list.get(position).isCommodityZoom()) {
                        //展开状态 - 收起
                        list.get(position).setCommodityZoom(true);
                        viewHolder.goods.setVisibility(View.GONE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.spread));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    } else {
                        //收起状态 - 展开
                        list.get(position).setCommodityZoom(false);
                        viewHolder.goods.setVisibility(View.VISIBLE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                    }
                    break;
                case R.id.progress_complete://展开收起运输进度
                    if (!list.get(position).isProgressZoom()) {
                        //展开状态 - 收起
                        list.get(position).setProgressZoom(true);
                        viewHolder.dispatching.setVisibility(View.GONE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
                    } else {
                        //收起状态 - 展开
                        list.get(position).setProgressZoom(false);
                        viewHolder.dispatching.setVisibility(View.VISIBLE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
                    }
                    break;
                case R.id.consignee_phone_layout_complete://消费者电话
                    // Only the row position is passed; it indexes the list this adapter currently
                    // holds.
                    allInterface.onCallPhone(position);
                    break;
                case R.id.rider_phone_layout_complete://骑手电话
                    allInterface.onCallRiderPhone(position);
                    break;
                case R.id.print_all://打印
                    allInterface.onItemClickPrint(position);
                    break;
            }
        }
    }

    /**
     * Replaces the list reference without copying it, then asks the ListView to rebind its visible
     * rows; until then, attached listeners keep the positions from their last bind.
     */
    public void refreshAdapter(List<OngoingListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
