/*
 * Turns a list of order records into list rows, one recycled row per order. Each row shows the
 * order number, creation time, status, consignee, rider, remark and money, plus a
 * delivery-progress section and a goods section. getView reuses each row's ViewHolder, fills every
 * field from the record at that position, and rebuilds both nested sections through
 * ListLinearLayout.addLayout and ListTypeLinearLayout.addTypeLayout. Whether each section is
 * collapsed is stored on the record itself (progressZoom, commodityZoom). A click flips that flag
 * and the views together, and getView redraws the same state when the row is bound again.
 * refreshAdapter swaps the backing list and asks the view to rebind.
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
import com.dorvafen.sj.presenter.CancelToQueryPresenter;
import com.dorvafen.sj.view.weight.ListLinearLayout;
import com.dorvafen.sj.view.weight.ListTypeLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CancelToQueryAdapter extends BaseAdapter {

    private Context context;
    private List<OngoingListBean> list;
    private LayoutInflater inflater;
    /**
     * Scratch fields overwritten on every getView call, so they only ever hold the data of the row
     * bound last; they are read right after being set and carry nothing between rows.
     */
    private List<String> list_dispatching = new ArrayList<>();
    private OngoingListBean.RouteTimeBean routeTimeBean;
    private List<OngoingListBean.GoodsListBean> list_goods;

    @Override
    public int getCount() {
        // The list passed to the constructor or to refreshAdapter must not be null, or this size
        // call throws.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when refreshAdapter reorders
        // or replaces the list.
        return position;
    }

    /**
     * 构造器
     */
    public CancelToQueryAdapter(Context context, List<OngoingListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the view has no row to recycle, so a new one is inflated and
        // its child views are looked up once here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_complete,
                    null);
            //实例化控件
            holder.dispatching = (ListLinearLayout) convertView.findViewById(R.id.dispatching);
            holder.goods = (ListTypeLinearLayout) convertView.findViewById(R.id.goods);
            holder.number = (TextView) convertView.findViewById(R.id.number_complete);
            holder.time = (TextView) convertView.findViewById(R.id.time_complete);
            holder.status = (TextView) convertView.findViewById(R.id.status_complete);
            holder.consignee = (TextView) convertView.findViewById(R.id.consignee_complete);
            holder.consignee_phone = (TextView) convertView.findViewById(R.id.consignee_phone);
            holder.consignee_address = (TextView) convertView.findViewById(R.id.consignee_address_complete);
            holder.rider_name = (TextView) convertView.findViewById(R.id.rider_name_complete);
            holder.rider_phone = (TextView) convertView.findViewById(R.id.rider_phone_complete);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_complete);
            holder.money = (TextView) convertView.findViewById(R.id.money_complete);
            holder.consignee_phone_layout = (LinearLayout) convertView.findViewById(R.id.consignee_phone_layout_complete);
            holder.rider_name_layout = (LinearLayout) convertView.findViewById(R.id.rider_name_layout_complete);
            holder.rider_phone_layout = (LinearLayout) convertView.findViewById(R.id.rider_phone_layout_complete);
            holder.progress = (LinearLayout) convertView.findViewById(R.id.progress_complete);
            holder.take_up = (LinearLayout) convertView.findViewById(R.id.take_up_complete);
            holder.take_up_iv = (ImageView) convertView.findViewById(R.id.take_up_iv_complete);
            holder.take_up_txt = (TextView) convertView.findViewById(R.id.take_up_txt_complete);
            holder.progress_iv = (ImageView) convertView.findViewById(R.id.progress_iv_complete);
            holder.progress_txt = (TextView) convertView.findViewById(R.id.progress_txt_complete);
            holder.print = (TextView) convertView.findViewById(R.id.print_complete);
            holder.listneworderi_cjll = (LinearLayout) convertView.findViewById(R.id.listneworderi_cjll);


            holder.llHeadBg=(LinearLayout)convertView.findViewById(R.id.ll_head_bg);
            holder.tvTypes=(TextView)convertView.findViewById(R.id.tv_types);
            holder.llTypes=(LinearLayout)convertView.findViewById(R.id.ll_types);
            // Keeping the holder on the tag lets later binds of this recycled row skip every
            // findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OngoingListBean model=list.get(position);

        // The print view is hidden on every bind, so it never shows in this list.
        holder.print.setVisibility(View.GONE);//打印

        // The delivery-type header shows only when the record has a title; both colour strings
        // then go through Color.parseColor, which throws IllegalArgumentException on a string it
        // cannot parse.
        if(!StringUtil.getInstanceFor().isEmpty(model.getDelivery_title())){
            holder.llTypes.setVisibility(View.VISIBLE);
            holder.tvTypes.setText(model.getDelivery_title());
            holder.tvTypes.setTextColor(Color.parseColor(model.getDelivery_color()));
            holder.llHeadBg.setBackgroundColor(Color.parseColor(model.getDelivery_back_color()));
        }else{
            holder.llTypes.setVisibility(View.GONE);
        }

        //监听
        holder.progress.setOnClickListener(new onClickListener(
                holder, position));
        holder.take_up.setOnClickListener(new onClickListener(holder, position));
        holder.consignee_phone_layout.setOnClickListener(new onClickListener(holder, position));
        holder.rider_phone_layout.setOnClickListener(new onClickListener(holder, position));

        // The marker row is visible only when getTableware matches "1" by StringUtil.equalsUL; any
        // other value, including null, hides it.
        if(StringUtil.getInstanceFor().equalsUL("1",model.getTableware())){
            holder.listneworderi_cjll.setVisibility(View.VISIBLE);
        }else{
            holder.listneworderi_cjll.setVisibility(View.GONE);
        }

        //显示隐藏商品
        if (list.get(position).isCommodityZoom()) {//隐藏

            holder.goods.setVisibility(View.GONE);

            holder.take_up_txt.setText(context.getResources().getString(R.string.spread));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);


        } else {//展开
            holder.goods.setVisibility(View.VISIBLE);
            holder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
            holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
        }

        //显示隐藏派送进度
        if (list.get(position).isProgressZoom()) {//隐藏
            holder.dispatching.setVisibility(View.GONE);
            holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
            holder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
        } else {//展开
            holder.dispatching.setVisibility(View.VISIBLE);
            holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
            holder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
        }
        holder.number.setText(context.getResources().getString(R.string.order_number) + list.get(position).getNumber());

        // create_time is parsed as seconds and scaled to milliseconds, e.g. "1700000000" becomes
        // 1700000000000; a null, empty or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long timenum = Long.parseLong(list.get(position).getCreate_time());
        holder.time.setText(context.getResources().getString(R.string.order_time) + DateTimeUtil.getInstanceFor().getFromTimer(timenum * 1000, context.getResources().getString(R.string.dateprint)));

        // The status is cleared explicitly when empty, so a recycled row does not keep the
        // previous order's status text.
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getStatusTitle() )) {
            holder.status.setText(list.get(position).getStatusTitle());
        } else {
            holder.status.setText("");
        }

        holder.consignee.setText(list.get(position).getConsignee());
        //不为空
        if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getContact())) {
            holder.consignee_phone_layout.setVisibility(View.VISIBLE);
            holder.consignee_phone.setText(list.get(position).getContact());
        } else {
            holder.consignee_phone_layout.setVisibility(View.GONE);
        }

        if (!StringUtil.getInstanceFor().isEmpty(model.getAddress())) {
            holder.consignee_address.setVisibility(View.VISIBLE);
            holder.consignee_address.setText(model.getAddress());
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

        // The goods money is appended to the currency label by plain string concatenation, with no
        // formatting.
        holder.money.setText(context.getResources().getString(R.string.rm) + list.get(position).getGoods_money());

        //动态添加布局
        list_dispatching = list.get(position).getRoute_list();//得到派送进度

        routeTimeBean=list.get(position).getRoute_time();

        list_goods = list.get(position).getGoodsList();
        holder.dispatching.addLayout(context, list_dispatching,routeTimeBean);
        holder.goods.addTypeLayout(context, list_goods);
        return convertView;
    }

    /**
     * Caches the child views of one row; being static, it keeps no reference to the adapter.
     */
    static class ViewHolder {
        ListLinearLayout dispatching;
        ListTypeLinearLayout goods;
        TextView number;
        TextView time;
        TextView status;
        TextView consignee;
        TextView consignee_phone;
        TextView consignee_address;
        LinearLayout consignee_phone_layout;
        LinearLayout rider_name_layout;
        LinearLayout rider_phone_layout;
        TextView rider_name;
        TextView rider_phone;
        TextView print;
        TextView remark;
        TextView money;
        LinearLayout progress;
        LinearLayout take_up;
        ImageView take_up_iv;
        TextView take_up_txt;
        ImageView progress_iv;
        TextView progress_txt;
         TextView tvTypes;
         LinearLayout llTypes,listneworderi_cjll,llHeadBg;
    }

    /**
     * 按钮监听事件类
     */
    private class onClickListener implements View.OnClickListener {

        /**
         * Each instance serves one clickable view of one bind and keeps that bind's holder and
         * position.
         */
        int position = 0;
        ViewHolder viewHolder = null;

        public onClickListener(ViewHolder viewHolderl, int position) {
            this.position = position;
            this.viewHolder = viewHolderl;
        }

        @Override
        public void onClick(View view) {
            // The clicked view's id tells apart the four targets that share this class.
            switch (view.getId()) {
                case R.id.progress_complete://派送进度
                    // The flag on the record is flipped first so that the next getView for this
                    // position draws the same state; the views are then updated directly, so no
                    // full rebind is needed.
                    if (!list.get(position).isProgressZoom()) {//折叠
                        list.get(position).setProgressZoom(true);
                        viewHolder.dispatching.setVisibility(View.GONE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
                    } else {//展开
                        list.get(position).setProgressZoom(false);
                        viewHolder.dispatching.setVisibility(View.VISIBLE);
                        viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                        viewHolder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
                    }
                    break;
                case R.id.take_up_complete://商品信息
                    // The goods section follows the same order: record flag first, then
                    // visibility, caption and arrow.
                    if (!list.get(position).isCommodityZoom()) {//折叠
                        list.get(position).setCommodityZoom(true);
                        viewHolder.goods.setVisibility(View.GONE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.spread));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    } else {//展开
                        list.get(position).setCommodityZoom(false);
                        viewHolder.goods.setVisibility(View.VISIBLE);
                        viewHolder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
                        viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
                    }
                    break;
                case R.id.consignee_phone_layout_complete://收货人电话
                    // Only the row position is passed to the presenter's callPhone; the rider row
                    // below passes it to callRiderPhone.
                    CancelToQueryPresenter.getInstancefor(context).callPhone(position);
                    break;
                case R.id.rider_phone_layout_complete://骑士电话
                    CancelToQueryPresenter.getInstancefor(context).callRiderPhone(position);
                    break;
            }
        }
    }

    /**
     * The list is stored by reference and not copied; notifyDataSetChanged makes the view call
     * getView again for the rows on screen.
     */
    public void refreshAdapter(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

}
