/*
 * Turns a list of order beans into expandable order cards for a ListView, reusing inflated rows
 * through a ViewHolder kept as each row's tag. getView fills a card from the bean at its position
 * and gives every clickable area a fresh onClickListener that carries that holder and position.
 * The shared state is each bean's pair of collapse flags, one for the goods list and one for the
 * delivery route. Clicks flip a flag and restyle the visible row at once, and later getView calls
 * read the flag again when a row is redrawn or recycled. Print and phone clicks go by position to
 * the CompletePresenter instance.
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
import com.dorvafen.sj.presenter.CompletePresenter;
import com.dorvafen.sj.view.weight.ListLinearLayout;
import com.dorvafen.sj.view.weight.ListTypeLinearLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompleteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private  List<OngoingListBean> list;
	/**
	 * Holds the route list of the row bound most recently; getView overwrites it on every call, as
	 * it does routeTimeBean and list_goods, so these three act as temporaries for one bind, not as
	 * state for any row.
	 */
	private  List<String> list_dispatching = new ArrayList<>();
	/**
	 * Route timing of the row being bound, passed to the dispatching layout together with the
	 * route list.
	 */
	private OngoingListBean.RouteTimeBean routeTimeBean;
	private  List<OngoingListBean.GoodsListBean> list_goods;
	private Context context;
	/**
	 * The caller's list is stored as given, so collapse flags that clicks set on its beans stay on
	 * the caller's objects.
	 */
	public CompleteAdapter(Context context, List<OngoingListBean> list) {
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
		// The row id is just the position, so ids change when rows move.
		return position;
	}

	/**
	 * 缓存类，用于缓存Item中的子控件。
	 */
	class ViewHolder {
		/**
		 * 配送流程
		 */
		ListLinearLayout dispatching;
		/**
		 * Child rows for the goods; hidden while the bean's commodity collapse flag is set.
		 */
		ListTypeLinearLayout goods;
		/**
		 * 订单编号
		 */
		TextView number;
		/**
		 * 下单时间
		 */
		TextView time;
		/**
		 * 订单状态
		 */
		TextView status;
		/**
		 * 收货人
		 */
		TextView consignee;
		/**
		 * 收货人电话
		 */
		TextView consignee_phone;
		/**
		 * 收货人地址
		 */
		TextView consignee_address;
		/**
		 * 配送员姓名
		 */
		TextView rider_name;
		/**
		 * 配送员电话
		 */
		TextView rider_phone;
		/**
		 * 备注
		 */
		TextView remark;
		/**
		 * 金额
		 */
		TextView money;
		/**
		 * 打印
		 */
		TextView print;
		/**
		 * 收货人电话布局
		 */
		LinearLayout consignee_phone_layout;
		/**
		 * 配送员姓名布局
		 */
		LinearLayout rider_name_layout;
		/**
		 * 配送员电话布局
		 */
		LinearLayout rider_phone_layout;
		/**
		 * 收起配送流程布局
		 */
		LinearLayout progress;
		/**
		 * 收起商品布局
		 */
		LinearLayout take_up;
		/**
		 * 收起商品图标
		 */
		ImageView take_up_iv;
		/**
		 * 收起商品文字
		 */
		TextView take_up_txt;
		/**
		 * 收起配送流程图标
		 */
		ImageView progress_iv;
		/**
		 * 收起配送流程文字
		 */
		TextView progress_txt;
		/**
		 * Cutlery section, shown only when the bean's tableware value matches "1".
		 */
		LinearLayout listneworderi_cjll;

		/**
		 * Card header whose background takes the bean's delivery background colour.
		 */
		LinearLayout llHeadBg;
		
	    TextView tvTypes;
	    
	    /**
	     * Wrapper of tvTypes, hidden when the bean has no delivery title.
	     */
	    LinearLayout llTypes;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and every child is looked up once, then the holder is stored as
		// the tag; recycled rows take the holder back from the tag, so every view below must be
		// set again on each bind or it keeps the previous order's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_complete, null);
			holder.dispatching = (ListLinearLayout) convertView
					.findViewById(R.id.dispatching);
			holder.goods = (ListTypeLinearLayout) convertView
					.findViewById(R.id.goods);
			holder.number=(TextView)convertView.findViewById(R.id.number_complete);
			holder.time=(TextView)convertView.findViewById(R.id.time_complete);
			holder.status=(TextView)convertView.findViewById(R.id.status_complete);
			holder.consignee=(TextView)convertView.findViewById(R.id.consignee_complete);
			holder.consignee_phone=(TextView)convertView.findViewById(R.id.consignee_phone);
			holder.consignee_address=(TextView)convertView.findViewById(R.id.consignee_address_complete);
			holder.rider_name=(TextView)convertView.findViewById(R.id.rider_name_complete);
			holder.rider_phone=(TextView)convertView.findViewById(R.id.rider_phone_complete);
			holder.remark=(TextView)convertView.findViewById(R.id.remark_complete);
			holder.money=(TextView)convertView.findViewById(R.id.money_complete);
			holder.consignee_phone_layout=(LinearLayout)convertView.findViewById(R.id.consignee_phone_layout_complete);
			holder.rider_name_layout=(LinearLayout)convertView.findViewById(R.id.rider_name_layout_complete);
			holder.rider_phone_layout=(LinearLayout)convertView.findViewById(R.id.rider_phone_layout_complete);
			holder.progress=(LinearLayout)convertView.findViewById(R.id.progress_complete);
			holder.take_up=(LinearLayout)convertView.findViewById(R.id.take_up_complete);
			holder.take_up_iv=(ImageView) convertView.findViewById(R.id.take_up_iv_complete);
			holder.take_up_txt=(TextView)convertView.findViewById(R.id.take_up_txt_complete);
			holder.progress_iv=(ImageView) convertView.findViewById(R.id.progress_iv_complete);
			holder.progress_txt=(TextView)convertView.findViewById(R.id.progress_txt_complete);
			holder.print=(TextView)convertView.findViewById(R.id.print_complete);
			holder.listneworderi_cjll=(LinearLayout)convertView.findViewById(R.id.listneworderi_cjll);
			holder.llHeadBg=(LinearLayout)convertView.findViewById(R.id.ll_head_bg);
			holder.tvTypes=(TextView) convertView.findViewById(R.id.tv_types);
			holder.llTypes=(LinearLayout) convertView.findViewById(R.id.ll_types);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OngoingListBean bean=list.get(position);

		holder.print.setVisibility(View.GONE);
		//订单状态
		if(!StringUtil.getInstanceFor().isEmpty(list.get(position).getStatusTitle())){
			holder.status.setText(list.get(position).getStatusTitle());
		} else {
			holder.status.setText("");
		}

		//订单类型
		if(!StringUtil.getInstanceFor().isEmpty(bean.getDelivery_title())){
			// With a delivery title, the label text colour and the header background come from the
			// bean's colour strings, which must be in a form Color.parseColor accepts, such as
			// "#RRGGBB", or it throws; without a title only the label wrapper is hidden and the
			// header background is not touched.
			holder.llTypes.setVisibility(View.VISIBLE);
			holder.tvTypes.setText(bean.getDelivery_title());
			holder.tvTypes.setTextColor(Color.parseColor(bean.getDelivery_color()));
			holder.llHeadBg.setBackgroundColor(Color.parseColor(bean.getDelivery_back_color()));
		}else{
			holder.llTypes.setVisibility(View.GONE);
		}

		
		// A new listener is made on each bind so it captures this holder and this position; a
		// click restyles exactly these holder views.
		holder.progress.setOnClickListener( new onClickListener(holder, position));
		holder.take_up.setOnClickListener( new onClickListener(holder, position));
		holder.print.setOnClickListener( new onClickListener(holder, position));
		holder.consignee_phone_layout.setOnClickListener( new onClickListener(holder, position));
		holder.rider_phone_layout.setOnClickListener( new onClickListener(holder, position));
		//展开要求餐具                      是否备注餐具要求  0：不需要     1：需要
		if(StringUtil.getInstanceFor().equalsUL("1",bean.getTableware())){
			// Any tableware value other than "1" takes the else branch and hides the cutlery
			// section.
			holder.listneworderi_cjll.setVisibility(View.VISIBLE);
		}else{
			holder.listneworderi_cjll.setVisibility(View.GONE);
		}
		//商品
		if(list.get(position).isCommodityZoom()){
			// Collapsed goods: the list is hidden and the toggle shows the expand text with the
			// down arrow. onClickListener applies the same styling, so both places must change
			// together.
			holder.goods.setVisibility(View.GONE);
			holder.take_up_txt.setText(context.getResources().getString(R.string.spread));
			holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
		}else{
			holder.goods.setVisibility(View.VISIBLE);
			holder.take_up_txt.setText(context.getResources().getString(R.string.take_up));
			holder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
		}
		//配送流程
		if(list.get(position).isProgressZoom()){
			// The same pattern for the delivery route, driven by the progress flag instead of the
			// commodity flag.
			holder.dispatching.setVisibility(View.GONE);
			holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
			holder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
		}else{
			holder.dispatching.setVisibility(View.VISIBLE);
			holder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
			holder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
		}
		//订单编号
		holder.number.setText(context.getResources().getString(R.string.order_number)+list.get(position).getNumber());
		//下单时间
		long createtime=Long.parseLong(list.get(position).getCreate_time());
		// create_time is parsed with Long.parseLong, which throws on a non-numeric string, then
		// multiplied by 1000 before it is formatted with the dateprint pattern; for example "1500"
		// becomes 1,500,000.
		holder.time.setText(context.getResources().getString(R.string.order_time)+ DateTimeUtil.getInstanceFor().getFromTimer(createtime*1000, context.getResources().getString(R.string.dateprint)));
		//收货人
		holder.consignee.setText(list.get(position).getConsignee());
		//收货人电话
		if(!StringUtil.getInstanceFor().isEmpty(list.get(position).getContact())){
			// The phone row appears only when there is a contact; its layout is also the tap
			// target for calling, so hiding it also removes the call action.
			holder.consignee_phone_layout.setVisibility(View.VISIBLE);
			holder.consignee_phone.setText(list.get(position).getContact());
		}else{
			holder.consignee_phone_layout.setVisibility(View.GONE);
		}
		//收货地址
		if(!StringUtil.getInstanceFor().isEmpty(bean.getAddress())){
			holder.consignee_address.setVisibility(View.VISIBLE);
			holder.consignee_address.setText(bean.getAddress());
		}else {
			holder.consignee_address.setVisibility(View.GONE);
		}
		//配送员姓名
		if(!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_name())){
			// The rider name row shows only when a name is present, independently of the rider
			// phone row below.
			holder.rider_name_layout.setVisibility(View.VISIBLE);
			holder.rider_name.setText(list.get(position).getKnight_name());
		}else{
			holder.rider_name_layout.setVisibility(View.GONE);
		}
		//配送员电话
		if(!StringUtil.getInstanceFor().isEmpty(list.get(position).getKnight_phone())){
			// Hiding the rider phone layout also removes its tap target for calling the rider.
			holder.rider_phone_layout.setVisibility(View.VISIBLE);
			holder.rider_phone.setText(list.get(position).getKnight_phone());
		}else{
			holder.rider_phone_layout.setVisibility(View.GONE);
		}
		//备注
		if(!StringUtil.getInstanceFor().isEmpty(list.get(position).getRemark())){
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(list.get(position).getRemark());
		}else{
			holder.remark.setVisibility(View.GONE);
		}
		//金额
		holder.money.setText(context.getResources().getString(R.string.rm)+list.get(position).getGoods_money());
		//配送流程
		list_dispatching = list.get(position).getRoute_list();		
		// The route list, route times and goods of this bean are then handed to the two custom
		// layouts, which build their child rows from them on every bind.
		routeTimeBean = list.get(position).getRoute_time();		
		//商品
		list_goods = list.get(position).getGoodsList();
		/**
		 * 显示配送流程
		 */
		holder.dispatching.addLayout(context,list_dispatching,routeTimeBean);
		/**
		 * 显示商品
		 */
		holder.goods.addTypeLayout(context,list_goods);

		return convertView;
	}

	/**
	 * Swaps the list reference and redraws. Listeners read the list field only when clicked, so a
	 * click after a refresh indexes the new list with the position captured at bind time.
	 */
	public void refreshAdapter(List list){
		this.list=list;
		notifyDataSetChanged();
	}
	/**
	 * Chooses the action by the clicked view's id. For the collapse toggles it sets the bean flag
	 * first and then restyles the holder's views directly, so the row changes without
	 * notifyDataSetChanged and the flag still holds after the row is recycled.
	 */
	private class onClickListener implements View.OnClickListener{
		ViewHolder viewHolder = null;
		int position = 0;
		public onClickListener(ViewHolder viewHolder,int position) {
			this.position = position;
			this.viewHolder = viewHolder;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.progress_complete :
					// For example, with the route expanded (flag false), a click sets the flag to
					// true, hides the route and shows the down arrow with the unfolding text; a
					// second click restores the expanded state.
					if (!list.get(position).isProgressZoom()) {
						list.get(position).setProgressZoom(true);
						viewHolder.dispatching.setVisibility(View.GONE);
						viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
						viewHolder.progress_txt.setText(context.getResources().getString(R.string.unfolding_progress));
					}else{
						list.get(position).setProgressZoom(false);
						viewHolder.dispatching.setVisibility(View.VISIBLE);
						viewHolder.progress_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
						viewHolder.progress_txt.setText(context.getResources().getString(R.string.take_up_progress));
					}
				break;
				case R.id.take_up_complete :
					if (!list.get(position).isCommodityZoom()) {
						list.get(position).setCommodityZoom(true);
						viewHolder.goods.setVisibility(View.GONE);
						viewHolder.take_up_txt.setText(context.getResources().getString(R.string.spread));
						viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_bottomallow);
						
					}else{
						list.get(position).setCommodityZoom(false);
						viewHolder.goods.setVisibility(View.VISIBLE);	
						viewHolder.take_up_txt.setText(context.getResources().getString(R.string.take_up));	
						viewHolder.take_up_iv.setImageResource(R.mipmap.query_02ongoing_topallow);
					}
				break;
				case R.id.print_complete :

					// The presenter instance is fetched on each click with the adapter's context
					// and receives the position captured at bind time.
					CompletePresenter.getInstanceFor(context).onItemPrint(position);

					break;
				case R.id.consignee_phone_layout_complete :
					// Calls the consignee for the order at this position.
					CompletePresenter.getInstanceFor(context).callPhone(position);
					break;
				case R.id.rider_phone_layout_complete :
					// Calls the rider for the order at this position.
					CompletePresenter.getInstanceFor(context).callRiderPhone(position);
					break;
			}
		}
	}


}
