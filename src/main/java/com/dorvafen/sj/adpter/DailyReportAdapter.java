/*
 * Turns daily report models into ListView rows, each showing the model's id as the date and a
 * nested AutoListView of its text lines. Rows reuse a ViewHolder kept in the view tag. The details
 * button sends the row position to the DailyReportPresenter instance, and refreshAdapter swaps the
 * backing list.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.DailyReportModel;
import com.dorvafen.sj.presenter.DailyReportPresenter;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.weight.AutoListView;

import java.util.List;

public class DailyReportAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<DailyReportModel> list;
	private Context context;
	public DailyReportAdapter(Context context,List<DailyReportModel> list){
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
		TextView date;
		TextView details;
		AutoListView description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up only when a row is first inflated; recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();  
			convertView = inflater.inflate(R.layout.listview_daily_report, null);
			holder.date = (TextView)convertView.findViewById(R.id.date_daily_report);
			holder.details = (TextView)convertView.findViewById(R.id.details_daily_report);
			holder.description = (AutoListView)convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		DailyReportModel model=list.get(position);
		// A fresh listener on each bind carries the current position, not the one the recycled row
		// held before.
		holder.details.setOnClickListener( new onClickListener(holder, position));//详细
		holder.date.setText(model.id);
		// A new TextAdapter over model.text_list is built on every bind and replaces the nested
		// list's adapter, so the inner rows always follow this model.
		TextAdapter textAdapter=new TextAdapter(context, model.text_list);
		holder. description.setAdapter(textAdapter);
		return convertView;
	}

	/**
	 * Swaps the list reference and redraws; positions captured by listeners then index the new
	 * list.
	 */
	public void refreshAdapter(List list) {
		this.list = list;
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
				case R.id.details_daily_report:

					// Passes the bound position; the presenter resolves which report it means.
					DailyReportPresenter.getInstancefor(context).onItemDayReportOrder(position);

				break;
			}
		}
	}

}
