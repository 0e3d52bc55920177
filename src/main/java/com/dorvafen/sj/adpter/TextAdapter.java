/*
 * Shows a list of strings in an AdapterView, each row inflated from item_text and the string
 * rendered as HTML into its textView. getView reuses a recycled row through the ViewHolder stored
 * in its tag, so inflation and findViewById happen once per row view.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xinyi.sj.R;

import java.util.List;

public class TextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> strings;

	public TextAdapter(Context context,List<String> strings){
		this.context=context;
		this.strings=strings;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_text, null);
			holder.text = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each string is parsed as HTML, so markup such as <b> is rendered and a literal < or &
		// must be escaped to appear as text.
		holder.text.setText(Html.fromHtml(strings.get(position)));
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
