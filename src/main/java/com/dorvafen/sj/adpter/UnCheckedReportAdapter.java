/*
 * Feeds a ListView with one card per unchecked weekly report, using convertView recycling with a
 * ViewHolder. getView fills the read status, week label, day range and four money lines from the
 * UncheckedReportBean at that position. Taps on the details and confirm buttons go to
 * UncheckedReportPresenter with that position. refreshAdapter swaps the backing list and redraws.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.UncheckedReportBean;
import com.dorvafen.sj.presenter.UncheckedReportPresenter;
import com.xinyi.sj.R;

import java.util.List;

public class UnCheckedReportAdapter extends BaseAdapter {

	private Context context;

	private List<UncheckedReportBean> list;

	/**
	 * Created once from the constructor's context and reused for every inflation.
	 */
	private LayoutInflater inflater;

	public UnCheckedReportAdapter(Context context, List<UncheckedReportBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, or this call throws on the first layout pass.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay tied to a report across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the root's XML layout
			// params.
			convertView = inflater.inflate(R.layout.listview_weekly_report, null);
			holder.week = (TextView) convertView.findViewById(R.id.week_weekly_report);
			holder.status = (TextView) convertView.findViewById(R.id.status_weekly_report);
			holder.month = (TextView) convertView.findViewById(R.id.month_weekly_report);
			holder.goods_total = (TextView) convertView.findViewById(R.id.goods_total_weekly_report);
			holder.tax_total = (TextView) convertView.findViewById(R.id.tax_total_weekly_report);
			holder.service_fee = (TextView) convertView.findViewById(R.id.service_fee_weekly_report);
			holder.order_total = (TextView) convertView.findViewById(R.id.order_total_weekly_report);
			holder.details = (TextView) convertView.findViewById(R.id.details_weekly_report);
			holder.check_determine = (TextView) convertView.findViewById(R.id.check_determine_weekly_report);

			// The holder is kept in the tag so recycled rows skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			// A recycled row still carries listeners for its old position until the two
			// setOnClickListener calls below replace them.
			holder = (ViewHolder) convertView.getTag();
		}
		// 明细详情点击
		holder.details.setOnClickListener(new onClickListener(holder, position));
		// 对账确定按钮
		holder.check_determine.setOnClickListener(new onClickListener(holder, position));
		/**
		 * 数据展示
		 */
		// 已读状态
		if (((UncheckedReportBean) list.get(position)).getRead_status().equals("0")) {
			// "0" and "1" pick the unread and read strings; any other value leaves the recycled
			// row's old text, and a null status throws.
			holder.status.setText(context.getResources().getString(R.string.unread));
		} else if (((UncheckedReportBean) list.get(position)).getRead_status().equals("1")) {
			holder.status.setText(context.getResources().getString(R.string.read));
		}
		// 第几周
		if (((UncheckedReportBean) list.get(position)).getReport_week().equals("1")) {
			// Builds the label as the report month, a dash, then the week-name string for weeks 1
			// to 5. For example, month "7" with week "2" gives "7 - " followed by the second_weeks
			// string; other week values keep the previous text.
			holder.week.setText(((UncheckedReportBean) list.get(position)).getReport_month() + " - "
					+ context.getResources().getString(R.string.first_week));
		} else if (((UncheckedReportBean) list.get(position)).getReport_week().equals("2")) {
			holder.week.setText(((UncheckedReportBean) list.get(position)).getReport_month() + " - "
					+ context.getResources().getString(R.string.second_weeks));
		} else if (((UncheckedReportBean) list.get(position)).getReport_week().equals("3")) {
			holder.week.setText(((UncheckedReportBean) list.get(position)).getReport_month() + " - "
					+ context.getResources().getString(R.string.third_weeks));
		} else if (((UncheckedReportBean) list.get(position)).getReport_week().equals("4")) {
			holder.week.setText(((UncheckedReportBean) list.get(position)).getReport_month() + " - "
					+ context.getResources().getString(R.string.fourth_week));
		} else if (((UncheckedReportBean) list.get(position)).getReport_week().equals("5")) {
			holder.week.setText(((UncheckedReportBean) list.get(position)).getReport_month() + " - "
					+ context.getResources().getString(R.string.fifth_weeks));
		}
		// Shows the start and end day joined by a dash.
		holder.month
				.setText(((UncheckedReportBean) list.get(position)).getStart_day() + " - " + ((UncheckedReportBean) list.get(position)).getEnd_day());
		// Each money line is a label string, then the rm string, then the raw value with no number
		// formatting.
		holder.goods_total.setText(context.getResources().getString(R.string.total_net_merchandise) + context.getResources().getString(R.string.rm)
				+ ((UncheckedReportBean) list.get(position)).getGoods_total());
		holder.order_total.setText(context.getResources().getString(R.string.order_total) + context.getResources().getString(R.string.rm)
				+ ((UncheckedReportBean) list.get(position)).getMerchant_total_amount());
		holder.tax_total.setText(context.getResources().getString(R.string.tax_total) + context.getResources().getString(R.string.rm)
				+ ((UncheckedReportBean) list.get(position)).getGst_total());
		holder.service_fee.setText(context.getResources().getString(R.string.total_service_fee) + context.getResources().getString(R.string.rm)
				+ ((UncheckedReportBean) list.get(position)).getDeduction_commission());
		return convertView;
	}

	/**
	 * Keeps the given list reference rather than a copy, so later changes the caller makes to it
	 * show on the next redraw.
	 */
	public void refreshAdapter(List list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	// 监听器
	private class onClickListener implements View.OnClickListener {

		private ViewHolder viewHolder = null;
		/**
		 * The position captured at bind time, and the one passed to the presenter.
		 */
		private int position = 0;

		public onClickListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// One listener class serves both buttons by switching on the view id; any other id
			// does nothing.
			switch (view.getId()) {
				case R.id.details_weekly_report:
					// The presenter is fetched from the adapter's context on each click.
					UncheckedReportPresenter.getInstancefor(context).onItemDetails(position);
					break;
				case R.id.check_determine_weekly_report:
					UncheckedReportPresenter.getInstancefor(context).onItemCheckDetermine(position);
					break;
			}
		}
	}

	class ViewHolder {
		TextView week;// 第几周
		TextView status;// 已读状态
		TextView month;// 月份
		TextView goods_total;// 商品收入总额(净收入)
		TextView tax_total;// 税合计
		TextView service_fee;// 总服务费
		TextView order_total;// 订单总额(商家实收)
		TextView details;// 明细详情
		TextView check_determine;// 对账确定
	}
}
