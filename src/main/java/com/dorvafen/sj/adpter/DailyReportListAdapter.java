/*
 * Lists the orders of one daily report in a ListView. Each row shows a serial number counted from
 * 1, the order number, the settlement amount, the creation and completion times, and a details
 * button. Rows reuse a ViewHolder kept in the view tag. A details click passes the row position to
 * the DailyReportListPresenter instance, and refreshAdapter swaps the backing list so later clicks
 * index into the new one.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.DailyReportListBean;
import com.dorvafen.sj.presenter.DailyReportListPresenter;
import com.dorvafen.sj.util.DecimalFormatUtil;
import com.xinyi.sj.R;

import java.util.List;

/**
 * Description 每日报表
 */
public class DailyReportListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DailyReportListBean> list;
	private Context context;
	public DailyReportListAdapter(Context context,List<DailyReportListBean> list){
		super();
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
		return position;
	}
	class ViewHolder {
		TextView serial_number;
		TextView order_number;
		TextView amount;
		TextView create_time;
		TextView finish_time;
		TextView details;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its children are looked up once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.listview_daily_report_list, null);
			holder.details = (TextView)convertView.findViewById(R.id.details_daily_report_list);
			holder.serial_number = (TextView)convertView.findViewById(R.id.serial_number_daily_report_list);
			holder.order_number = (TextView)convertView.findViewById(R.id.order_number_daily_report_list);
			holder.amount = (TextView)convertView.findViewById(R.id.amount_daily_report_list);
			holder.create_time = (TextView)convertView.findViewById(R.id.create_time_daily_report_list);
			holder.finish_time = (TextView)convertView.findViewById(R.id.finish_time_daily_report_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// A new listener on every bind, so a recycled row reports its current position.
		holder.details.setOnClickListener( new onClickListener(holder, position));
		// The serial is position plus one, so position 0 shows "#1" and position 9 shows "#10"; it
		// follows list order, not any field of the bean.
		holder.serial_number.setText("#"+(position+1));
		holder.order_number.setText(context.getResources().getString(R.string.order_number)+list.get(position).getNumber());
		// total_amount must be a numeric string, since Double.parseDouble throws on null or on
		// text such as "abc"; the parsed value goes to DecimalFormatUtil with 2 as the scale
		// argument, so "12.5" is passed as 12.5 with 2.
		holder.amount.setText(context.getResources().getString(R.string.settlement_amount)+": "+context.getResources().getString(R.string.rm)+ DecimalFormatUtil.getInstancefor().bigDecimal(Double.parseDouble(list.get(position).getTotal_amount()),2));
		holder.create_time.setText(context.getResources().getString(R.string.creation_time)+": "+list.get(position).getCreate_time());
		holder.finish_time.setText(context.getResources().getString(R.string.completion_time)+": "+list.get(position).getFinish_time());
		return convertView;
	}
	/**
	 * Replaces the list reference, then redraws every visible row.
	 */
	public void refreshAdapter(List list){
		this.list=list;
		notifyDataSetChanged();
	}
	private class onClickListener implements View.OnClickListener{
		private ViewHolder viewHolder = null;
		private int position = 0;
		public onClickListener(ViewHolder viewHolder,int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.details_daily_report_list:

					// Sends the bound position to the presenter, which opens the matching order's
					// details.
					DailyReportListPresenter.getInstancefor(context).onItemDetails(position);

					break;
			}
		}
	}
}
