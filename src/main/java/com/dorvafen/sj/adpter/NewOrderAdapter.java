package com.dorvafen.sj.adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.NewOrderListBean;
import com.dorvafen.sj.model.OrderFeeModel;
import com.dorvafen.sj.presenter.NewPresenter;
import com.dorvafen.sj.util.SecToTimeUtil;
import com.dorvafen.sj.view.shopactivity.ShopMainActivity;
import com.dorvafen.sj.view.weight.FeeListLinearToLayout;
import com.dorvafen.sj.view.weight.ListNewLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.List;

/**
 * 待接单
 */

public class NewOrderAdapter extends BaseAdapter {

  /**
   * Context for resource lookups; the accept and refuse clicks cast it to Activity and check
   * whether it is a ShopMainActivity.
   */
  private Context context;
  private List<NewOrderListBean.OrderList> list;
  private List<NewOrderListBean.GoodsArr> goodsArrBean;
  private List<OrderFeeModel> infoListBean;
  private LayoutInflater inflater;
  private long seconds = 0;
  /**
   * Running countdowns keyed by the hash code of a row's accept TextView, so a recycled row
   * cancels the timer it carried before it is bound again.
   */
  private SparseArray<CountDownTimer> countDownCounters;

  public NewOrderAdapter(Context context, List<NewOrderListBean.OrderList> list) {
    this.context = context;
    this.list = list;
    inflater = LayoutInflater.from(context);
    countDownCounters = new SparseArray<CountDownTimer>();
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
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder viewHolder;
    if (null == convertView) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.listview_new_order, null);
      viewHolder.goods = (ListNewLinearLayout) convertView
              .findViewById(R.id.goods);
      viewHolder.number = (TextView) convertView
              .findViewById(R.id.number_new);
      viewHolder.time = (TextView) convertView.findViewById(R.id.order_time_new);
      viewHolder.category = (TextView) convertView.findViewById(R.id.delivery_way_new);
      //支付方式
      viewHolder.pay_way = (TextView) convertView.findViewById(R.id.pay_way_new);
      viewHolder.consignee = (TextView) convertView.findViewById(R.id.consignee_new);
      viewHolder.consignee_phone = (TextView) convertView
              .findViewById(R.id.consignee_phone_new);
      viewHolder.consignee_phone_layout = (LinearLayout) convertView
              .findViewById(R.id.consignee_phone_layout_new);
      viewHolder.consignee_address = (TextView) convertView
              .findViewById(R.id.consignee_address_new);
      viewHolder.remark = (TextView) convertView.findViewById(R.id.remark_new);
      viewHolder.accept = (TextView) convertView.findViewById(R.id.accept_new);
      viewHolder.refused = (TextView) convertView.findViewById(R.id.refused_new);
      //展开
      viewHolder.commodity_zoom = (LinearLayout) convertView.findViewById(R.id.commodity_zoom);
      viewHolder.commodity_zoom_iv = (ImageView) convertView.findViewById(R.id.commodity_zoom_iv);
      viewHolder.commodity_zoom_txt = (TextView) convertView.findViewById(R.id.commodity_zoom_txt);
      //餐具份数
      viewHolder.listneworderi_cjll = (LinearLayout) convertView.findViewById(R.id.listneworderi_cjll);
      viewHolder.llHead = (LinearLayout) convertView.findViewById(R.id.ll_head);

      viewHolder.feeLayout = (FeeListLinearToLayout) convertView.findViewById(R.id.feeLayout);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    final NewOrderListBean.OrderList orderList = list.get(position);
    //展开点击
    viewHolder.commodity_zoom.setOnClickListener(new onClickListener(viewHolder, position));
    viewHolder.accept.setOnClickListener(new onClickListener(viewHolder, position));
    viewHolder.refused.setOnClickListener(new onClickListener(viewHolder, position));
    viewHolder.consignee_phone_layout.setOnClickListener(new onClickListener(viewHolder, position));

    //餐具份数
    if (StringUtil.getInstanceFor().equalsUL("1", orderList.getTableware())) {
      viewHolder.listneworderi_cjll.setVisibility(View.VISIBLE);
    } else {
      viewHolder.listneworderi_cjll.setVisibility(View.GONE);
    }
    //展开收起按钮
    if (orderList.isZoom()) {
      viewHolder.goods.setVisibility(View.GONE);
      viewHolder.commodity_zoom_txt.setText(context.getResources().getString(R.string.spread));
      viewHolder.commodity_zoom_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
    } else {
      viewHolder.goods.setVisibility(View.VISIBLE);
      viewHolder.commodity_zoom_txt.setText(context.getResources().getString(R.string.take_up));
      viewHolder.commodity_zoom_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
    }
    viewHolder.number.setText(context.getResources().getString(R.string.order_number)
            + list.get(position).getNumber());
    // 秒转换为毫秒
    long timer = Long.parseLong(orderList.getCreate_time());
    viewHolder.time.setText(context.getResources().getString(R.string.order_time)
            + DateTimeUtil.getInstanceFor().getFromTimer(
            timer * 1000, context.getResources().getString(R.string.dateprint)));

    viewHolder.category.setText(orderList.getDelivery_title());
    // Color.parseColor throws on a null or malformed colour string, so the server values must be
    // like "#RRGGBB".
    viewHolder.category.setTextColor(Color.parseColor(orderList.getDelivery_color()));
    viewHolder.llHead.setBackgroundColor(Color.parseColor(orderList.getDelivery_back_color()));
    // Only "1" and "2" are handled. Any other value leaves the text and background from the order
    // this recycled row showed before.
    if (list.get(position).getPay_way().equals("1")) {
      viewHolder.pay_way.setText(context.getResources().getString(R.string.online_payment));
      viewHolder.pay_way.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_neworder_online));
    } else if (list.get(position).getPay_way().equals("2")) {
      viewHolder.pay_way.setText(context.getResources().getString(R.string.offline_payment));
      viewHolder.pay_way.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_neworder_offline));
    }
    viewHolder.consignee.setText(orderList.getConsignee());
    if (!StringUtil.getInstanceFor().isEmpty(orderList.getContact())) {
      viewHolder.consignee_phone_layout.setVisibility(View.VISIBLE);
      viewHolder.consignee_phone.setText(orderList.getContact());
    } else {
      viewHolder.consignee_phone_layout.setVisibility(View.GONE);
    }
    if (!StringUtil.getInstanceFor().isEmpty(orderList.getAddress())) {
      viewHolder.consignee_address.setVisibility(View.VISIBLE);
      viewHolder.consignee_address.setText(orderList.getAddress());
    } else {
      viewHolder.consignee_address.setVisibility(View.GONE);
    }

    if (!StringUtil.getInstanceFor().isEmpty(list.get(position).getRemark())) {
      viewHolder.remark.setVisibility(View.VISIBLE);
      viewHolder.remark.setText(list.get(position).getRemark());
    } else {
      viewHolder.remark.setVisibility(View.GONE);
    }
    // These fields are overwritten on every bind; they hold only the last row bound, not per-row
    // state.
    goodsArrBean = list.get(position).getGoodsArr();
    viewHolder.goods.addLayout(context, goodsArrBean);
    infoListBean = list.get(position).getOrder_info_list();
    viewHolder.feeLayout.addLayout(context, infoListBean);

    // countdown_time is in whole seconds and a negative value starts no timer. The view's old
    // timer is cancelled first in either case, so it cannot overwrite this row's accept text.
    seconds = Long.parseLong(list.get(position).getCountdown_time());
    // A null result means this view has no timer yet, so nothing is cancelled.
    CountDownTimer countDownTimer = countDownCounters.get(viewHolder.accept.hashCode());
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownCounters.remove(viewHolder.accept.hashCode());
    }
    if (seconds >= 0) {
      CountDownTimer countDownTimer1 = new CountDownTimer(seconds * 1000, 1000) {
        // position is the one captured at bind time. After an earlier removal shifts the list, it
        // can point at a different order, which is then removed.
        public void onFinish() {
          if (list.size() > 0) {
            if (list.size() > position) {
              list.remove(position);
              // refreshAdapter cancels every timer, including those of other rows. They restart
              // from the countdown_time values that onTick stored when getView runs again.
              refreshAdapter(list);
              if (countDownListener != null) {
                countDownListener.onDeleteMarket(list);
              }
            }
          }
          // Reached as soon as the list is empty, whether or not this timer removed the last
          // order.
          if (list.size() == 0) {
            list.clear();
            refreshAdapter(list);
            if (countDownListener != null) {
              countDownListener.onClearMarket();
            }
          }
        }

        public void onTick(long millisUntilFinished) {
          // Rounds down to whole seconds. For example, 59999 ms remaining shows as 59.
          long time = millisUntilFinished / 1000;
          if (list.size() > position) {
            // The remaining time is written back to the model so a rebind or refresh restarts the
            // countdown from here rather than from the server value.
            list.get(position).setCountdown_time(time + "");
          }
          viewHolder.accept.setText(context.getResources().getString(R.string.accept) + " " + " " + SecToTimeUtil.getInstanceFor().secToTime(time, "00:00"));
        }
      }.start();
      countDownCounters.put(viewHolder.accept.hashCode(), countDownTimer1);
    }
    return convertView;
  }

  /**
   * Carries the row's position and holder. One class serves every clickable view in the row and
   * branches on the view id.
   */
  private class onClickListener implements View.OnClickListener {
    int position = 0;

    ViewHolder viewHolder = null;

    public onClickListener(final ViewHolder viewHolder, int position) {
      this.position = position;
      this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        //展开
        case R.id.commodity_zoom:
          // The zoom flag is stored on the model, not the view, so getView shows the same
          // collapsed or expanded state after recycling. True means the goods list is hidden.
          if (!list.get(position).isZoom()) {
            list.get(position).setZoom(true);
            viewHolder.goods.setVisibility(View.GONE);
            viewHolder.commodity_zoom_txt.setText(context.getResources().getString(R.string.spread));
            viewHolder.commodity_zoom_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
          } else {
            list.get(position).setZoom(false);
            viewHolder.goods.setVisibility(View.VISIBLE);
            viewHolder.commodity_zoom_txt.setText(context.getResources().getString(R.string.take_up));
            viewHolder.commodity_zoom_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
          }
          break;
        case R.id.accept_new: // 接单
          // Shows the loading dialog before the request; the presenter is given only the position
          // and resolves the order itself.
          DialogUtil.getInstanceFor(context).setLoadingDialog(context.getResources().getString(R.string.loading));
          if ((Activity) context instanceof ShopMainActivity) {
            NewPresenter.getInstanceFor(context).requestShopAcceptOrderPage(position);
          } else {
            NewPresenter.getInstanceFor(context).requestAcceptOrderPage(position);
          }
          break;
        case R.id.refused_new:
          DialogUtil.getInstanceFor(context).setLoadingDialog(context.getResources().getString(R.string.loading));
          if ((Activity) context instanceof ShopMainActivity) {
            NewPresenter.getInstanceFor(context).requestShopCancelOrderPage(position);
          } else {
            NewPresenter.getInstanceFor(context).requestCancelOrderPage(position);
          }
          break;
        //联系电话
        case R.id.consignee_phone_layout_new:
          NewPresenter.getInstanceFor(context).callPhone(position);
          break;
      }
    }
  }

  public static class ViewHolder {
    //展开
    LinearLayout commodity_zoom;
    ImageView commodity_zoom_iv;
    TextView commodity_zoom_txt;
    //餐具份数
    LinearLayout listneworderi_cjll;
    TextView number;
    TextView time;
    TextView category;
    TextView consignee;
    TextView consignee_phone;
    LinearLayout consignee_phone_layout;
    TextView consignee_address;
    ListNewLinearLayout goods;
    TextView remark;
    TextView accept;
    TextView refused;
    TextView pay_way;
    LinearLayout llHead;
    FeeListLinearToLayout feeLayout;
  }

  /**
   * Replaces the backing list, stops every running countdown and redraws; timers are recreated row
   * by row in getView.
   */
  public void refreshAdapter(List list) {
    this.list = list;
    cancelAllTimers();
    notifyDataSetChanged();
  }

  /**
   * Swaps the data without notifying the list view or touching timers, so the screen stays stale
   * until the next refresh.
   */
  public void refreshList(List list) {
    this.list = list;
  }

  /**
   * Cancels all tracked timers and forgets them. It returns early only if the map was never
   * created.
   */
  public void cancelAllTimers() {
    if (countDownCounters == null) {
      return;
    }
    int size = countDownCounters.size();
    for (int i = 0; i < size; i++) {
      CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
    }
    countDownCounters.clear();
  }

  public interface onCountDownListener {
    void onDeleteMarket(List<NewOrderListBean.OrderList> orderLists);

    void onClearMarket();
  }

  private NewOrderAdapter.onCountDownListener countDownListener;

  public void setOnCountDownListener(NewOrderAdapter.onCountDownListener countDownListener) {
    this.countDownListener = countDownListener;
  }
}
