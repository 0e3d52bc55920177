/*
 * Binds FoodListModel orders awaiting preparation to ListView rows, each with order details, a
 * nested goods list through OutFoodGoodsAdapter and a coloured confirm button. When button_time is
 * positive, the button label counts down each second through a CountDownTimer. Timers are kept in
 * a SparseArray keyed by the button's hashCode, so rebinding a recycled row cancels its old timer
 * before starting a new one, and refreshAdapter cancels them all. Confirm taps and the end of any
 * countdown go out through the optional onListener. Consignee phone taps go to the
 * OutFoodPresenter singleton.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.FoodListModel;
import com.dorvafen.sj.presenter.OutFoodPresenter;
import com.dorvafen.sj.util.SecToTimeUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.weight.AutoListView;

import java.util.List;

/**
 * 出餐订单Adapter
 */
public class OutFoodAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    // 订单数据
    private List<FoodListModel> goodsList;
    /**
     * Replaced on every bind, so it only holds the goods adapter of the row bound last.
     */
    private OutFoodGoodsAdapter adapter;
    /**
     * Overwritten on every bind with the current row's remaining seconds; each timer is built from
     * it at once.
     */
    private long seconds = 0;

    //存放各个倒计时的CountDownTimer对象
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * May stay null; both callback sites check before calling.
     */
    onListener listener;

    private class onClickListener implements
            View.OnClickListener {

        int position = 0;
        ViewHolder viewHolder;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // isZoom true means the goods list is collapsed; the flag is flipped on the model
                // so getView restores the same state after recycling.
                case R.id.commodity_zoom:
                    if (!goodsList.get(position).isZoom()) {
                        goodsList.get(position).setZoom(true);
                        viewHolder.goodsListView.setVisibility(View.GONE);
                        viewHolder.commodityZoomTxt.setText(context
                                .getString(R.string.spread));
                        viewHolder.commodityZoomIv
                                .setImageResource(R.mipmap.query_02ongoing_bottomallow);
                    } else {
                        goodsList.get(position).setZoom(false);
                        viewHolder.goodsListView.setVisibility(View.VISIBLE);
                        viewHolder.commodityZoomTxt.setText(context
                                .getString(R.string.take_up));
                        viewHolder.commodityZoomIv
                                .setImageResource(R.mipmap.query_02ongoing_topallow);
                    }
                    break;
                // 收货人电话
                case R.id.consignee_phone_layout_new:
                    OutFoodPresenter
                            .getInstanceFor(context)
                            .callPhone(position);
                    break;
                // Only reports the order id; the adapter does not change the row or its timer
                // itself.
                case R.id.btn_confirm:
                    if (null != listener) {
                        listener.onFinishFood(goodsList.get(position).getId());
                    }
                    break;
            }
        }
    }

    public OutFoodAdapter(Context context, List<FoodListModel> notices) {
        this.context = context;
        this.goodsList = notices;
        this.inflater = LayoutInflater.from(context);
        countDownCounters = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the row root gets no layout params from the
            // ListView.
            convertView = inflater.inflate(R.layout.listview_out_food, null);
            holder.goodsListView = (AutoListView) convertView.findViewById(R.id.goods);
            holder.number = (TextView) convertView.findViewById(R.id.number_new);
            holder.time = (TextView) convertView.findViewById(R.id.order_time_new);
            holder.category = (TextView) convertView
                    .findViewById(R.id.delivery_way_new);
            holder.payWay = (TextView) convertView
                    .findViewById(R.id.pay_way_new);
            holder.contact = (TextView) convertView.findViewById(R.id.consignee_new);
            holder.contactPhone = (TextView) convertView
                    .findViewById(R.id.consignee_phone_new);
            holder.contactPhoneLayout = (LinearLayout) convertView
                    .findViewById(R.id.consignee_phone_layout_new);
            holder.address = (TextView) convertView
                    .findViewById(R.id.consignee_address_new);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_new);
            holder.money = (TextView) convertView
                    .findViewById(R.id.money_new);

            holder.commodityZoom = (LinearLayout) convertView
                    .findViewById(R.id.commodity_zoom);

            holder.commodityZoomIv = (ImageView) convertView
                    .findViewById(R.id.commodity_zoom_iv);

            holder.commodityZoomTxt = (TextView) convertView
                    .findViewById(R.id.commodity_zoom_txt);

            holder.tableware = (LinearLayout) convertView.findViewById(R.id.tableware);
            holder.llHead = (LinearLayout) convertView.findViewById(R.id.ll_head);
            holder.btnConfirm = (Button) convertView.findViewById(R.id.btn_confirm);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        final FoodListModel foodListModel = goodsList.get(position);

        // Listeners are recreated on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.commodityZoom.setOnClickListener(new onClickListener(holder, position));
        holder.contactPhoneLayout.setOnClickListener(new onClickListener(holder, position));

        // Only the exact value "1" shows the tableware marker.
        if (StringUtil.getInstanceFor().equalsUL("1", foodListModel.getTableware())) {
            holder.tableware.setVisibility(View.VISIBLE);
        } else {
            holder.tableware.setVisibility(View.GONE);
        }
        // 展开一份订单
        if (foodListModel.isZoom()) {
            // Collapsed state: hide the goods list and show the "spread" label with a downward
            // arrow, matching the commodity_zoom click case.
            holder.goodsListView.setVisibility(View.GONE);
            holder.commodityZoomTxt
                    .setText(context.getString(R.string.spread));
            holder.commodityZoomIv
                    .setImageResource(R.mipmap.query_02ongoing_bottomallow);
        } else {
            holder.goodsListView.setVisibility(View.VISIBLE);
            holder.commodityZoomTxt.setText(context
                    .getString(R.string.take_up));
            holder.commodityZoomIv
                    .setImageResource(R.mipmap.query_02ongoing_topallow);
        }
        holder.number.setText(context.getString(R.string.order_number)
                + foodListModel.getNumber());
        // create_time holds seconds, multiplied by 1000 for milliseconds; a null or non-numeric
        // value makes parseLong throw NumberFormatException.
        long time = Long.parseLong(foodListModel.getCreate_time());
        holder.time.setText(context.getString(R.string.order_time)
                + DateTimeUtil.getInstanceFor().getFromTimer(
                time * 1000, context.getString(R.string.dateprint)));

        // 配送方式
        holder.category.setText(foodListModel.getDelivery_title());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse;
        // the same holds for the header and button colours.
        holder.category.setTextColor(Color.parseColor(foodListModel.getDelivery_color()));

        holder.llHead.setBackgroundColor(Color.parseColor(foodListModel.getDelivery_back_color()));
        // "1" shows online payment and "2" offline payment; any other value leaves payWay as the
        // previous bind set it, and a null pay_way throws a NullPointerException.
        if (foodListModel.getPay_way().equals("1")) {
            holder.payWay.setText(context.getString(R.string.online_payment));
            holder.payWay.setBackground(context.getResources()
                    .getDrawable(R.drawable.shape_circle_neworder_online));
        } else if (foodListModel.getPay_way().equals("2")) {
            holder.payWay.setText(context.getString(R.string.offline_payment));
            holder.payWay.setBackground(context.getResources()
                    .getDrawable(R.drawable.shape_circle_neworder_offline));
        }
        holder.contact.setText(foodListModel.getConsignee());
        if (!StringUtil.getInstanceFor().isEmpty(
                foodListModel.getContact())) {
            holder.contactPhoneLayout.setVisibility(View.VISIBLE);
            holder.contactPhone.setText(foodListModel.getContact());
        } else {
            holder.contactPhoneLayout.setVisibility(View.GONE);
        }


        if (!StringUtil.getInstanceFor().isEmpty(foodListModel.getAddress())) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(foodListModel.getAddress());
        } else {
            holder.address.setVisibility(View.GONE);
        }


        if (!StringUtil.getInstanceFor().isEmpty(foodListModel.getRemark())) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(foodListModel.getRemark());
        } else {
            holder.remark.setVisibility(View.GONE);
        }
        holder.money.setText(context.getString(R.string.rm)
                + foodListModel.getGoods_money());

        // button_time is the number of seconds still to count down; zero or less means no timer.
        seconds = Long.parseLong(foodListModel.getButton_time());

        //先取消该按钮之前的倒计时
        // A recycled button may still carry the previous row's timer. That timer is cancelled
        // first, so two countdowns never write to one button.
        CountDownTimer oldCountDownTimer = countDownCounters.get(holder.btnConfirm.hashCode());
        if (oldCountDownTimer != null) {
            oldCountDownTimer.cancel();
            // Removing the entry keeps the map limited to timers that a bound button still owns.
            countDownCounters.remove(holder.btnConfirm.hashCode());
        }
        // For example, 90 seconds gives a 90000 ms timer ticking every 1000 ms. Integer division
        // floors the remaining time, so 89500 ms shows as 89.
        if (seconds > 0) {
            CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                // 每隔countDownInterval毫秒执行一次onTick()
                @Override
                public void onTick(long millisUntilFinished) {
                    long s = millisUntilFinished / 1000;
                    // Writing the remaining seconds back to the model means a later rebind
                    // restarts from what is left, not from the original value. The size check
                    // skips the write when the list has fewer than position + 1 items.
                    if (OutFoodAdapter.this.getCount() > position) {
                        foodListModel.setButton_time("" + s);
                    }
                    String value = SecToTimeUtil.getInstanceFor().secToTime(s, "00:00");
                    // The label is the button title, two spaces, then the remaining seconds
                    // formatted by SecToTimeUtil.
                    finalHolder.btnConfirm.setText(foodListModel.getButton_title() + "  " + value);
                }

                // 执行完mMillisInFuture毫秒后执行onFinish()
                @Override
                public void onFinish() {
                    // The finished timer is not removed here; its entry stays until the button is
                    // rebound or cancelAllTimers runs.
                    if (null != listener) {
                        listener.onFinish();
                    }
                }
            }.start();

            // Keyed by the button's hashCode, so the same recycled button finds and cancels this
            // timer at its next bind.
            countDownCounters.put(holder.btnConfirm.hashCode(), countDownTimer);
        } else {
            // With no countdown, the label is just the title, which also replaces any countdown
            // text left by an earlier row.
            holder.btnConfirm.setText(foodListModel.getButton_title());
        }
        holder.btnConfirm.setBackgroundColor(Color.parseColor(foodListModel.getButton_color()));
        holder.btnConfirm.setOnClickListener(new onClickListener(holder, position));
        // 商品列表适配器
        adapter = new OutFoodGoodsAdapter(context,
                foodListModel.getGoodsArr());
        // A fresh goods adapter is built from the row's goodsArr on every bind.
        holder.goodsListView.setAdapter(adapter);
        return convertView;
    }


    /**
     * 刷新Adapter
     */
    public void refreshAdapter(List<FoodListModel> notices) {
        // Timers are cancelled before notifying, because every visible row will be rebound and
        // start new timers from its button_time.
        this.goodsList = notices;
        cancelAllTimers();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        /**
         * Caches the row's views once per inflation, including the confirm button whose hashCode
         * keys the timer map.
         */
        TextView number, time, category, payWay;

        AutoListView goodsListView;
        TextView contact, contactPhone, address, remark, money;
        LinearLayout contactPhoneLayout;
        LinearLayout llHead;
        LinearLayout tableware;
        Button btnConfirm;


        LinearLayout commodityZoom;

        ImageView commodityZoomIv;

        TextView commodityZoomTxt;
    }

    /**
     * 取消倒计时
     */
    public void cancelAllTimers() {
        // countDownCounters is created in the constructor, so this guard only returns early if it
        // has been set to null.
        if (countDownCounters == null) {
            return;
        }
        // The loop walks stored keys by index with keyAt and skips null entries before cancelling.
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer == null) {
                continue;
            }
            countDownTimer.cancel();
        }
        // Clearing afterwards leaves the map empty, so the next binds start without stale entries.
        countDownCounters.clear();
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setOnListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * onFinishFood receives the order id from a confirm tap; onFinish fires when any row's
     * countdown ends, without saying which row.
     */
    public interface onListener {
        void onFinishFood(String mid);

        void onFinish();
    }
}
