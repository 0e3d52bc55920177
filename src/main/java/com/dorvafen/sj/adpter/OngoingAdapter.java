/*
 * Binds a list of OngoingListBean orders to ListView rows, each showing order number, time,
 * consignee, rider, remark, amount, a delivery-type badge, a goods list and a delivery-progress
 * list. getView reuses a ViewHolder stored in the row's tag, fills every view from the bean at
 * that position, and restores two collapse states read from the bean's commodityZoom and
 * progressZoom flags. The inner onClickListener flips those same flags and updates the bound
 * holder at once. Phone taps are handed to the OngoingPresenter singleton by row position.
 * refreshAdapter swaps the backing list and asks the list to rebind.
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
import com.dorvafen.sj.presenter.OngoingPresenter;
import com.dorvafen.sj.view.weight.ListLinearLayout;
import com.dorvafen.sj.view.weight.ListTypeLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中的订单
 */
public class OngoingAdapter extends BaseAdapter {

    /**
     * Used for inflating, for reading string resources on every bind, and for looking up
     * OngoingPresenter when a row is tapped.
     */
    private Context context;
    private LayoutInflater inflater;
    // 骑士派送商品集合
    private List<OngoingListBean.GoodsListBean> list_goods;
    // 骑士订单进度数据
    private List<String> list_dispatching = new ArrayList<>();
    // 送达进度数据
    private OngoingListBean.RouteTimeBean routeTimeBean;
    /**
     * The backing list that every row and click listener indexes by position. Listeners look the
     * bean up only at click time, so after refreshAdapter a listener reads whichever bean now sits
     * at its position.
     */
    private List<OngoingListBean> list;

    /**
     * Keeps the caller's list reference as it is; a null list makes getCount throw a
     * NullPointerException.
     */
    public OngoingAdapter(Context context, List<OngoingListBean> list) {
        this.context = context;
        this.list = list;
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
        // The id is simply the position, so an id names a slot rather than an order and changes
        // when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and searched only when the ListView has no recycled row; a
        // recycled row brings its holder back through getTag, so every field below must be reset
        // on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root gets no layout params from the
            // ListView.
            convertView = inflater.inflate(R.layout.listview_ongoing, null);
            // 骑士订单进度
            holder.dispatching = (ListLinearLayout) convertView.findViewById(R.id.dispatching);
            holder.goods = (ListTypeLinearLayout) convertView.findViewById(R.id.goods);
            holder.number = (TextView) convertView.findViewById(R.id.number_ongoing);
            holder.time = (TextView) convertView.findViewById(R.id.time_ongoing);
            holder.status = (TextView) convertView.findViewById(R.id.status_ongoing);
            holder.consignee = (TextView) convertView.findViewById(R.id.consignee_ongoing);
            holder.consignee_phone = (TextView) convertView.findViewById(R.id.consignee_phone_ongoing);
            holder.consignee_address = (TextView) convertView.findViewById(R.id.consignee_address_ongoing);
            holder.rider_name = (TextView) convertView.findViewById(R.id.knight_name_ongoing);
            holder.rider_phone = (TextView) convertView.findViewById(R.id.knight_phone_ongoing);
            holder.remarks = (TextView) convertView.findViewById(R.id.remark_ongoing);
            holder.money = (TextView) convertView.findViewById(R.id.money_ongiong);
            holder.consignee_phone_layout = (LinearLayout) convertView.findViewById(R.id.consignee_phone_layout_ongoing);
            holder.knight_phone_layout = (LinearLayout) convertView.findViewById(R.id.knight_phone_layout_ongoing);
            holder.knight_name_layout = (LinearLayout) convertView.findViewById(R.id.knight_name_layout_ongoing);
            holder.take_up_progress = (LinearLayout) convertView.findViewById(R.id.take_up_progress_ongoing);
            holder.take_up_ongoing = (LinearLayout) convertView.findViewById(R.id.take_up_ongoing);
            holder.take_up_iv = (ImageView) convertView.findViewById(R.id.take_up_iv_ongoing);
            holder.take_up_txt = (TextView) convertView.findViewById(R.id.take_up_txt_ongoing);
            // 骑士订单收起、展开的区域
            holder.progress = (TextView) convertView
                    .findViewById(R.id.progress_ongoing);
            holder.progress_iv = (ImageView) convertView
                    .findViewById(R.id.progress_iv_ongoing);
            holder.print = (TextView) convertView
                    .findViewById(R.id.print_ongoing);
            holder.listneworderi_cjll = (LinearLayout) convertView.findViewById(R.id.listneworderi_cjll);
            holder.llHeadBg = (LinearLayout) convertView.findViewById(R.id.ll_head_bg);
            holder.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
            holder.llTypes = (LinearLayout) convertView.findViewById(R.id.ll_types);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;

        // The bean for this row; the code below reads it both through this variable and through
        // list.get(position), which give the same object.
        OngoingListBean ongoingListBean = list.get(position);

        // 打印按钮始终隐藏
        finalHolder.print.setVisibility(View.GONE);

        // The status text is written when a title is present and cleared otherwise.
        if (!StringUtil.getInstanceFor().isEmpty(ongoingListBean.getStatusTitle())) {
            // 订单进度状态
            holder.status.setText(ongoingListBean.getStatusTitle());
        } else {
            // Cleared explicitly because a recycled row would otherwise keep the previous order's
            // status text.
            holder.status.setText("");
        }
        // The badge title, text colour and header background all come from the bean.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty or null colour.
        if (!StringUtil.getInstanceFor().isEmpty(ongoingListBean.getDelivery_title())) {
            holder.llTypes.setVisibility(View.VISIBLE);
            holder.tvTypes.setText(ongoingListBean.getDelivery_title());
            holder.tvTypes.setTextColor(Color.parseColor(ongoingListBean.getDelivery_color()));
            holder.llHeadBg.setBackgroundColor(Color.parseColor(ongoingListBean.getDelivery_back_color()));
        } else {
            holder.llTypes.setVisibility(View.GONE);
        }

        // 展开
        finalHolder.take_up_progress.setOnClickListener(new onClickListener(finalHolder, position));
        // 展开
        finalHolder.take_up_ongoing.setOnClickListener(new onClickListener(finalHolder, position));
        // 收货人电话
        finalHolder.consignee_phone_layout.setOnClickListener(new onClickListener(finalHolder, position));
        // 骑士电话
        finalHolder.knight_phone_layout.setOnClickListener(new onClickListener(finalHolder, position));
        // 打印
        finalHolder.print.setOnClickListener(new onClickListener(finalHolder, position));

        // Only the exact value "1" shows the tableware row; any other value hides it.
        if (StringUtil.getInstanceFor().equalsUL("1", ongoingListBean.getTableware())) {
            finalHolder.listneworderi_cjll.setVisibility(View.VISIBLE);
        } else {
            finalHolder.listneworderi_cjll.setVisibility(View.GONE);
        }

        // A true commodityZoom means the goods list is collapsed, with the "spread" label and a
        // downward arrow. The take_up_ongoing case in onClickListener applies the same three steps
        // after flipping the flag, so both places must change together.
        if (list.get(position).isCommodityZoom()) {
            holder.goods.setVisibility(View.GONE);
            holder.take_up_txt.setText(context.getResources().getString(R.string.spread));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
        } else {
            holder.goods.setVisibility(View.VISIBLE);
            holder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
        }

        // A true progressZoom hides the dispatching list. This mirrors the
        // take_up_progress_ongoing click case, so a collapsed row stays collapsed after being
        // scrolled away and rebound.
        if (list.get(position).isProgressZoom()) {
            finalHolder.dispatching.setVisibility(View.GONE);
            finalHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
            finalHolder.progress.setText(context.getResources().getString(R.string.unfolding_progress));
        } else {
            finalHolder.dispatching.setVisibility(View.VISIBLE);
            finalHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
            finalHolder.progress.setText(context.getResources().getString(R.string.take_up_progress));
        }

        holder.number
                .setText(context.getResources().getString(R.string.order_number)
                        + list.get(position).getNumber());
        // create_time holds seconds and is multiplied by 1000 for milliseconds, so "1500" becomes
        // 1500000 ms. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long time = Long.parseLong(list.get(position).getCreate_time());
        holder.time
                .setText(context.getResources().getString(R.string.order_time)
                        + DateTimeUtil
                        .getInstanceFor()
                        .getFromTimer(
                                time * 1000,
                                context.getResources().getString(
                                        R.string.dateprint)));

        // The consignee name is set with no empty check, unlike the fields below.
        holder.consignee.setText(list.get(position).getConsignee());

        // Hiding the whole phone layout also removes the tap target that calls the consignee, so
        // an empty contact cannot start a call.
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

        // The same show-or-hide pattern applies to the rider name, rider phone and remark; the
        // rider phone layout is also the tap target for callRiderPhone.
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_name())) {
            holder.knight_name_layout.setVisibility(View.VISIBLE);
            holder.rider_name.setText(list.get(position).getKnight_name());
        } else {
            holder.knight_name_layout.setVisibility(View.GONE);
        }

        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_phone())) {
            holder.knight_phone_layout.setVisibility(View.VISIBLE);
            holder.rider_phone.setText(list.get(position).getKnight_phone());
        } else {
            holder.knight_phone_layout.setVisibility(View.GONE);
        }

        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getRemark())) {
            holder.remarks.setVisibility(View.VISIBLE);
            holder.remarks.setText(list.get(position).getRemark());
        } else {
            holder.remarks.setVisibility(View.GONE);
        }

        // The amount is the raw goods_money string prefixed by the currency resource, with no
        // number formatting.
        holder.money.setText(context.getResources().getString(R.string.rm)
                + list.get(position).getGoods_money());

        // These adapter fields are overwritten on every bind and only hold the data of the row
        // bound last.
        list_dispatching = list.get(position).getRoute_list();
        routeTimeBean = list.get(position).getRoute_time();
        list_goods = list.get(position).getGoodsList();

        // The progress and goods sub-layouts are refilled on every bind from the row's own route
        // and goods data.
        holder.dispatching.addLayout(context, list_dispatching, routeTimeBean);

        holder.goods.addTypeLayout(context, list_goods);
        return convertView;
    }


    /**
     * Takes a raw List, so the element type is not checked here. The collapse flags live on the
     * beans, so a new list brings its own expand state.
     */
    public void refreshAdapter(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the view references found once per inflated row so that rebinding needs no
     * findViewById calls.
     */
    static class ViewHolder {

        TextView number, time;

        // 配送进度
        ListLinearLayout dispatching;
        // 商品列表

        ListTypeLinearLayout goods;
        // 订单状态
        TextView status;
        // 收货人
        TextView consignee;
        // 收货地址
        TextView consignee_address;
        // 收货电话
        TextView consignee_phone;

        /**
         * These wrapper layouts are hidden as a unit when their text is empty, and the two phone
         * layouts carry the click listeners.
         */
        LinearLayout consignee_phone_layout, knight_phone_layout,
                knight_name_layout;
        // 展开收起进度

        LinearLayout take_up_progress;
        // 展开收起商品
        LinearLayout take_up_ongoing;

        ImageView take_up_iv, progress_iv;

        TextView take_up_txt, progress;

        // 骑士派送状态
        TextView rider_name, rider_phone;

        // 订单备注
        TextView remarks;
        // 订单金额
        TextView money;
        // 打印
        TextView print;
        LinearLayout llHeadBg;
        TextView tvTypes;
        LinearLayout llTypes;

        LinearLayout listneworderi_cjll;

    }

    /**
     * A new instance is attached on every bind, carrying the holder and position of that bind.
     * Being a non-static inner class, it reads the adapter's current list and context.
     */
    private class onClickListener implements View.OnClickListener {

        int position = 0;
        ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves five views and branches on the tapped view's id; an id not
            // listed here does nothing.
            switch (view.getId()) {
                // 打印
                case R.id.print_ongoing:
                    // The presenter is looked up from the context on each tap and given only the
                    // row position.
                    OngoingPresenter instanceFor = OngoingPresenter.getInstanceFor(context);
                    instanceFor.onItemPrint(position);
                    break;
                // 展开收起商品列表
                case R.id.take_up_ongoing:

                    // The bean flag is flipped first so the next getView restores the same state;
                    // the holder is then updated directly, without notifyDataSetChanged.
                    if (!list.get(position).isCommodityZoom()) {

                        list.get(position).setCommodityZoom(true);
                        viewHolder.goods.setVisibility(View.GONE);
                        viewHolder.take_up_txt.setText(context.getResources()
                                .getString(R.string.spread));
                        viewHolder.take_up_iv
                                .setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    } else {
                        list.get(position).setCommodityZoom(false);
                        viewHolder.goods.setVisibility(View.VISIBLE);
                        viewHolder.take_up_txt.setText(context.getResources()
                                .getString(R.string.take_up));
                        viewHolder.take_up_iv
                                .setImageResource(R.mipmap.query_02ongoing_topallow);
                    }
                    break;

                // 展开收起骑士信息
                case R.id.take_up_progress_ongoing:

                    // Same toggle as the goods list, using the bean's progressZoom flag and the
                    // dispatching view.
                    if (!list.get(position).isProgressZoom()) {

                        list.get(position).setProgressZoom(true);

                        viewHolder.dispatching.setVisibility(View.GONE);
                        viewHolder.progress_iv
                                .setImageResource(R.mipmap.query_02ongoing_bottomallow);
                        viewHolder.progress.setText(context.getResources()
                                .getString(R.string.unfolding_progress));
                    } else {
                        list.get(position).setProgressZoom(false);
                        viewHolder.dispatching.setVisibility(View.VISIBLE);
                        viewHolder.progress_iv
                                .setImageResource(R.mipmap.query_02ongoing_topallow);
                        viewHolder.progress.setText(context.getResources()
                                .getString(R.string.take_up_progress));
                    }
                    break;

                // 收货人电话
                case R.id.consignee_phone_layout_ongoing:
                    // Only the position is passed; the presenter must resolve it against its own
                    // copy of the orders.
                    OngoingPresenter.getInstanceFor(context).callPhone(position);
                    break;

                // 骑士电话
                case R.id.knight_phone_layout_ongoing:
                    // Reached from the rider phone layout, which is visible only when knight_phone
                    // is non-empty.
                    OngoingPresenter.getInstanceFor(context).callRiderPhone(position);
                    break;
            }
        }
    }
}
