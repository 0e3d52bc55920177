/*
 * Binds a list of OngoingListBean orders to list rows. getView inflates a row or reuses a recycled
 * one, then fills the status, delivery label, order number, creation time, consignee, rider and
 * remark fields, hiding each section whose value is empty. It then passes the order's route, goods
 * and fee lists to the row's custom layouts. Each bean stores whether its goods list and its
 * dispatch progress are collapsed: getView reads those flags, and the inner click listener flips
 * them. The listener also forwards phone and print taps, with the row position, to AllUpdate.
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
import com.dorvafen.sj.model.OrderFeeModel;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.dorvafen.sj.view.weight.FeeListLinearToLayout;
import com.dorvafen.sj.view.weight.ListLinearLayout;
import com.dorvafen.sj.view.weight.ListTypeLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AllAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private List<OngoingListBean> list;
    /**
     * Receives the phone-call and print taps; each call passes a row position that indexes list.
     */
    AllUpdate allInterface;
    /**
     * These four fields hold the lists of whichever row getView bound last. Every bind overwrites
     * them before passing them on, so they carry no per-row state between calls.
     */
    private List<String> list_dispatching = new ArrayList<>();
    private OngoingListBean.RouteTimeBean routeTimeBean;
    private List<OngoingListBean.GoodsListBean> list_goods = new ArrayList<>();
    private List<OrderFeeModel> feeListBean;

    public AllAdapter(Context context, List<OngoingListBean> list, AllUpdate allInterface) {
        super();
        this.context = context;
        this.list = list;
        this.allInterface = allInterface;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list reference instead of copying into it. notifyDataSetChanged then
     * makes the ListView bind its visible rows again, and the collapse flags travel with the new
     * beans.
     */
    public void refreshAdapter(List<OngoingListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor or to refreshAdapter must be non-null, because the
        // count is read straight from it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the order, across
        // refreshAdapter calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when the ListView has no view to recycle. Its children are found
        // once and cached in a ViewHolder stored as the view's tag, so recycled rows skip every
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_all, null);
            viewHolder.dispatching = (ListLinearLayout) convertView.findViewById(R.id.dispatching_all);
            viewHolder.goods = (ListTypeLinearLayout) convertView.findViewById(R.id.goods_all);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number_complete);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time_complete);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status_complete);
            viewHolder.consignee = (TextView) convertView.findViewById(R.id.consignee_complete);
            viewHolder.consignee_phone = (TextView) convertView.findViewById(R.id.consignee_phone);
            viewHolder.consignee_address = (TextView) convertView.findViewById(R.id.consignee_address_complete);
            viewHolder.rider_name = (TextView) convertView.findViewById(R.id.rider_name_complete);
            viewHolder.rider_phone = (TextView) convertView.findViewById(R.id.rider_phone_complete);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark_complete);
            viewHolder.consignee_phone_layout = (LinearLayout) convertView.findViewById(R.id.consignee_phone_layout_complete);
            viewHolder.rider_name_layout = (LinearLayout) convertView.findViewById(R.id.rider_name_layout_complete);
            viewHolder.rider_phone_layout = (LinearLayout) convertView.findViewById(R.id.rider_phone_layout_complete);
            viewHolder.progress = (LinearLayout) convertView.findViewById(R.id.progress_complete);
            viewHolder.take_up = (LinearLayout) convertView.findViewById(R.id.take_up_complete);
            viewHolder.take_up_iv = (ImageView) convertView.findViewById(R.id.take_up_iv_complete);
            viewHolder.take_up_txt = (TextView) convertView.findViewById(R.id.take_up_txt_complete);
            viewHolder.progress_iv = (ImageView) convertView.findViewById(R.id.progress_iv_complete);
            viewHolder.progress_txt = (TextView) convertView.findViewById(R.id.progress_txt_complete);
            viewHolder.listneworderi_cjll = (LinearLayout) convertView.findViewById(R.id.listneworderi_cjll);
            viewHolder.print = (TextView) convertView.findViewById(R.id.print_all);
            viewHolder.llHeadBg = (LinearLayout) convertView.findViewById(R.id.ll_head_bg);
            viewHolder.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
            viewHolder.llTypes = (LinearLayout) convertView.findViewById(R.id.ll_types);
            viewHolder.feeLayout = (FeeListLinearToLayout) convertView.findViewById(R.id.feeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OngoingListBean listBean = list.get(position);
        // The print action is hidden on every bind, whatever the order data says.
        viewHolder.print.setVisibility(View.GONE);
        // With an empty title the status text is cleared, so a reused row does not keep the text
        // of the order shown there before.
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getStatusTitle())) {
            viewHolder.status.setText(list.get(position).getStatusTitle());
        } else {
            viewHolder.status.setText("");
        }
        //顶部标签
        if (!StringUtil.getInstanceFor().isEmpty(listBean.getDelivery_title())) {
            viewHolder.llTypes.setVisibility(View.VISIBLE);
            viewHolder.tvTypes.setText(listBean.getDelivery_title());
            viewHolder.tvTypes.setTextColor(Color.parseColor(listBean.getDelivery_color()));
            viewHolder.llHeadBg.setBackgroundColor(Color.parseColor(listBean.getDelivery_back_color()));
        } else {
            viewHolder.llTypes.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind because the view may have been recycled from
        // another position. Each new listener captures this row's holder and position, so its taps
        // act on the bean now shown.
        viewHolder.progress.setOnClickListener(new onClickListener(viewHolder, position));
        viewHolder.take_up.setOnClickListener(new onClickListener(viewHolder, position));
        viewHolder.consignee_phone_layout.setOnClickListener(new onClickListener(viewHolder, position));
        viewHolder.rider_phone_layout.setOnClickListener(new onClickListener(viewHolder, position));
        viewHolder.print.setOnClickListener(new onClickListener(viewHolder, position));
        //是否有餐具
        if (StringUtil.getInstanceFor().equalsUL("1", listBean.getTableware())) {
            viewHolder.listneworderi_cjll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.listneworderi_cjll.setVisibility(View.GONE);
        }
        //点击展开商品
        if (list.get(position).isCommodityZoom()) {
            viewHolder.goods.setVisibility(View.GONE);
            viewHolder.take_up_txt.setText(context.getResources().getString(R.string.spread));
            viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
        } else {
            viewHolder.goods.setVisibility(View.VISIBLE);
            viewHolder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
            viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
        }
        //点击展开派单进度
        if (list.get(position).isProgressZoom()) {
            viewHolder.dispatching.setVisibility(View.GONE);
            viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
            viewHolder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
        } else {
            viewHolder.dispatching.setVisibility(View.VISIBLE);
            viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
            viewHolder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
        }
        //订单编号
        viewHolder.number.setText(context.getResources().getString(R.string.order_number) + list.get(position).getNumber());
        //时间
        long timer = Long.parseLong(list.get(position).getCreate_time());
        String time = DateTimeUtil.getInstanceFor().getFromTimer(timer * 1000, context.getResources().getString(R.string.dateprint));
        viewHolder.time.setText(context.getResources().getString(R.string.order_time) + time);
        //收货人
        viewHolder.consignee.setText(list.get(position).getConsignee());
        //收货人电话
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getContact())) {
            viewHolder.consignee_phone_layout.setVisibility(View.VISIBLE);
            viewHolder.consignee_phone.setText(list.get(position).getContact());
        } else {
            viewHolder.consignee_phone_layout.setVisibility(View.GONE);
        }
        //收货人地址
        if (!StringUtil.getInstanceFor().isEmpty(listBean.getAddress())) {
            viewHolder.consignee_address.setVisibility(View.VISIBLE);
            viewHolder.consignee_address.setText(listBean.getAddress());
        } else {
            viewHolder.consignee_address.setVisibility(View.GONE);
        }
        //骑手姓名
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_name())) {
            viewHolder.rider_name_layout.setVisibility(View.VISIBLE);
            viewHolder.rider_name.setText(list.get(position).getKnight_name());
        } else {
            viewHolder.rider_name_layout.setVisibility(View.GONE);
        }
        //骑手电话
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_phone())) {
            viewHolder.rider_phone_layout.setVisibility(View.VISIBLE);
            viewHolder.rider_phone.setText(list.get(position).getKnight_phone());
        } else {
            viewHolder.rider_phone_layout.setVisibility(View.GONE);
        }
        //备注
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getRemark())) {
            viewHolder.remark.setVisibility(View.VISIBLE);
            viewHolder.remark.setText(list.get(position).getRemark());
        } else {
            viewHolder.remark.setVisibility(View.GONE);
        }
        //派单list
        list_dispatching = list.get(position).getRoute_list();
        //派单时间
        routeTimeBean = list.get(position).getRoute_time();
        //商品list
        list_goods = list.get(position).getGoodsList();
        //费用列表
        feeListBean = list.get(position).getOrder_info_list();
        viewHolder.dispatching.addLayout(context, list_dispatching, routeTimeBean);
        viewHolder.goods.addTypeLayout(context, list_goods);
        viewHolder.feeLayout.addLayout(context, feeListBean);

        return convertView;
    }

    /**
     * One instance is created for each clickable view on each bind. onClick tells the five targets
     * apart by view id, so a single class serves all of them.
     */
    private class onClickListener implements View.OnClickListener {
        int position = 0;
        AllAdapter.ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Each toggle flips the bean's flag and updates the captured holder's views at once,
            // without calling notifyDataSetChanged. getView reads the same flag later, so both
            // sets of branches must stay in step. For example, tapping progress on a bean whose
            // progressZoom is false sets it to true, hides the route list and shows the expand
            // label.
            switch (v.getId()) {
                case R.id.progress_complete://展开折叠
                    if (list.get(position).isProgressZoom()) {
                        list.get(position).setProgressZoom(false);
                        viewHolder.dispatching.setVisibility(View.VISIBLE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
                    } else {
                        list.get(position).setProgressZoom(true);
                        viewHolder.dispatching.setVisibility(View.GONE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
                    }
                    break;
                case R.id.take_up_complete://展开折叠
                    if (list.get(position).isCommodityZoom()) {
                        list.get(position).setCommodityZoom(false);
                        viewHolder.goods.setVisibility(View.VISIBLE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                    } else {
                        list.get(position).setCommodityZoom(true);
                        viewHolder.goods.setVisibility(View.GONE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.spread));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    }
                    break;
                // Phone and print taps are not handled here. They go to AllUpdate with the
                // position captured when the row was bound.
                case R.id.consignee_phone_layout_complete: //点击收货人电话
                    allInterface.onCallPhone(position);
                    break;
                case R.id.rider_phone_layout_complete://点击配送人电话
                    allInterface.onCallRiderPhone(position);
                    break;
                case R.id.print_all://打印
                    allInterface.onItemClickPrint(position);
                    break;
            }
        }
    }

    /**
     * Holds one row's child views, found once at inflation and reused on each rebind. The fields
     * are package-visible so getView and the click listener can reach them directly.
     */
    class ViewHolder {
        //派单
        ListLinearLayout dispatching;
        //商品
        ListTypeLinearLayout goods;
        TextView number;
        TextView time;
        TextView status;
        TextView rider_name;
        TextView consignee;
        TextView consignee_phone;
        TextView consignee_address;
        TextView rider_phone;
        TextView remark;

        LinearLayout progress;
        LinearLayout take_up;
        ImageView take_up_iv;
        TextView take_up_txt;
        ImageView progress_iv;
        TextView progress_txt;
        //餐具
        LinearLayout listneworderi_cjll;

        LinearLayout consignee_phone_layout;
        LinearLayout rider_name_layout;
        LinearLayout rider_phone_layout;
        TextView print;
        LinearLayout llHeadBg;
        TextView tvTypes;
        LinearLayout llTypes;
        FeeListLinearToLayout feeLayout;
    }
}
