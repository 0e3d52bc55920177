package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.CancelOrderPageBean;
import com.dorvafen.sj.presenter.NewPresenter;
import com.xinyi.sj.R;

import java.util.List;

/**
 * 拒单原因Adapter
 */

public class NewOrderCancelAdapter extends BaseAdapter {

  /**
   * Context is used to reach the NewPresenter instance when a reason is tapped.
   */
  private Context context;
  private List<CancelOrderPageBean> list;
  private LayoutInflater inflater;

  public NewOrderCancelAdapter(Context context, List<CancelOrderPageBean> list) {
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
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder viewHolder;
    if (null == convertView) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.listview_cancel_order, null);
      viewHolder.cancel_layout = (LinearLayout) convertView
              .findViewById(R.id.cancel_layout);
      viewHolder.cancel_ckbox = (ImageView) convertView.findViewById(R.id.cancel_ckbox);
      viewHolder.cancel_reason = (TextView) convertView.findViewById(R.id.cancel_reason);
      viewHolder.cancel_line = (LinearLayout) convertView.findViewById(R.id.cancel_line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // A fresh listener on each bind keeps the tap tied to the row's current position.
    viewHolder.cancel_layout.setOnClickListener(new onClickListener(viewHolder, position));
    viewHolder.cancel_reason.setText(list.get(position).getText());

    if (position == list.size() - 1) {
      viewHolder.cancel_line.setVisibility(View.GONE);
    } else {
      viewHolder.cancel_line.setVisibility(View.VISIBLE);
    }

    if (list.get(position).isSelect()) {
      viewHolder.cancel_ckbox.setImageResource(R.mipmap.checkbox_ok);
    } else {
      viewHolder.cancel_ckbox.setImageResource(R.mipmap.checkbox_no);
    }
    return convertView;
  }

  class ViewHolder {
    LinearLayout cancel_layout;
    ImageView cancel_ckbox;
    TextView cancel_reason;
    LinearLayout cancel_line;
  }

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
        case R.id.cancel_layout: //选择拒单原因
          // Selection is handled by the presenter; this adapter only redraws after refreshAdapter
          // is called with the updated list.
          NewPresenter.getInstanceFor(context).onItemCancelOrder(position);
          break;
      }
    }
  }

  /**
   * Replaces the list of reasons and redraws. Callers update isSelect on the items first.
   */
  public void refreshAdapter(List list) {
    this.list = list;
    notifyDataSetChanged();
  }
}
