/*
 * Shows one row per weekly report, each with a details button and an embedded AutoListView of text
 * lines. getView recycles rows through ViewHolder, builds a new TextAdapter from the model's
 * text_list on every bind, and attaches a listener that sends the row position to
 * CheckedReportPresenter.onItemDetails. refreshAdapter swaps the list and triggers a rebind.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvafen.sj.model.WeeklyReportModel;
import com.dorvafen.sj.presenter.CheckedReportPresenter;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.weight.AutoListView;

import java.util.List;

/**
 * description：已审核查看报表数据
 */
public class CheckedReportAdapter extends BaseAdapter {

    private Context context;
    private List<WeeklyReportModel> list;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // The list passed to the constructor or to refreshAdapter must not be null, or this call
        // throws.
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

    /**
     * 构造器
     */
    public CheckedReportAdapter(Context context, List<WeeklyReportModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_checked_report,
                    null);
            //实例化控件
            holder.details = (TextView) convertView.findViewById(R.id.details_checked_report);
            holder.description = (AutoListView) convertView.findViewById(R.id.description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WeeklyReportModel model = list.get(position);
        // The listener is rebuilt on each bind, so a recycled row reports its current position
        // rather than an earlier one.
        holder.details.setOnClickListener(new onClickListener(holder, position));

        // A new TextAdapter is set on every bind because the recycled AutoListView would otherwise
        // keep the previous report's lines.
        TextAdapter textAdapter = new TextAdapter(context, model.text_list);
        holder.description.setAdapter(textAdapter);
        return convertView;
    }

    class ViewHolder {
        TextView details;
        AutoListView description;
    }


    /**
     * 按钮监听事件类
     */
    private class onClickListener implements View.OnClickListener {

        private ViewHolder viewHolder = null;
        private int position = 0;

        public onClickListener(ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.details_checked_report://详情
                    // Only the position is handed over, so the presenter receives an index into
                    // this adapter's current list.
                    CheckedReportPresenter.getInstancefor(context).onItemDetails(position);
                    break;
            }
        }
    }

    /**
     * The list is stored by reference and not copied, and notifyDataSetChanged asks the view to
     * rebind its visible rows.
     */
    public void refreshAdapter(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

}
