package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.adpter.TabPageAdapter;
import com.dorvafen.sj.presenter.OrderPresenter;
import com.dorvafen.sj.presenter.pinterface.OrderInterface;
import com.dorvafen.sj.view.activity.MessageCenterActivity;
import com.dorvafen.sj.view.activity.ServiceWebActivity;
import com.dorvafen.sj.view.weight.TabPageIndicator;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述:订单Fragment
 */
public class ShopOrderFragment extends BaseFragment implements View.OnClickListener,OrderInterface {
	private List<Fragment> list_fragment;
	private TabPageAdapter tabPageAdapter;
	private TabPageIndicator tabPageIndicator;
	private ViewPager viewPager;
	private String[] title;
	private RelativeLayout llMessage;
	private TextView tvNumber;
	private Context context;
	private LinearLayout shoporder_fhll;
	private LinearLayout llChat;
	/**
	 * The annotation is split across two lines but still applies to onAttach.
	 */
	@
			Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		// This context is stored for OrderPresenter.init, which runs later in disposeLogic.
		context = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		fragmentLayoutResId = R.layout.shop_order_fragment;
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}
	@Override
	public void initUI()
	{
		tabPageIndicator = view.findViewById(R.id.tabpage_indicator_order);
		viewPager = view.findViewById(R.id.viewPager_order);
		llMessage = view.findViewById(R.id.ll_message);
		tvNumber = view.findViewById(R.id.tv_number);
		shoporder_fhll = view.findViewById(R.id.shoporder_fhll);
		llChat = view.findViewById(R.id.ll_chat);
	}
	@Override
	public void disposeLogic()
	{
		// Order matters: the fragment list must exist before the adapter is built, and the pager
		// must be set before the indicator is styled.
		initFragmentList();
		initViewPager();
		setTabPagerIndicator();
		//数据处理类
		OrderPresenter.getInstance().init(ShopOrderFragment.this,context);
	}
	@Override
	public void initOnClick()
	{
		llMessage.setOnClickListener(this);
		llChat.setOnClickListener(this);
		shoporder_fhll.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The unread count is fetched again on every resume so the badge stays current after
		// returning from the message center.
		OrderPresenter.getInstance().newsTotal();
	}
	/**
	 *
	 * 描 述：初始化Fragment 集合
	 */
	private void initFragmentList()
	{
		list_fragment = new ArrayList<>();
		// There is only one tab, and its title array must stay the same length as this list.
		ShopNewFragment orderHandledFragment = new ShopNewFragment();
		list_fragment.add(orderHandledFragment);

	}
	/**
	 *
	 * 描 述：初始化ViewPager
	 */
	private void initViewPager()
	{
		title = new String[]{getResources().getString(R.string.news)};
		tabPageAdapter = new TabPageAdapter(getActivity().getSupportFragmentManager(), getActivity(), list_fragment, title);
		viewPager.setAdapter(tabPageAdapter);
		tabPageIndicator.setViewPager(viewPager);
	}
	/**
	 *
	 * 描 述：设置指示器的属性
	 */
	private void setTabPagerIndicator()
	{
		tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		// A fully transparent color hides the tab dividers.
		tabPageIndicator.setDividerColor(Color.parseColor("#00000000"));
		tabPageIndicator.setIndicatorColor(Color.parseColor("#000000"));
		tabPageIndicator.setTextColorSelected(Color.parseColor("#000000"));
		tabPageIndicator.setTextColor(Color.parseColor("#BB9604"));
		tabPageIndicator.setTextSize((int) getActivity().getResources().getDimension(R.dimen.px_42));
	}
	/**
	 *
	 * 描 述：点击监听
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.shoporder_fhll:
				// Finishes the hosting activity; the activityBack call runs first.
				IntentUtil.getInstaceFor(getActivity()).activityBack();
				getActivity().finish();
				break;
			case R.id.ll_message:
				IntentUtil.getInstaceFor(getActivity()).intentByEmpty(MessageCenterActivity.class);
				break;
			case R.id.ll_chat:
				IntentUtil.getInstaceFor(getActivity()).intentByEmpty(ServiceWebActivity.class);
				break;
		}
	}

	@Override
	public void newsMarker(int total) {
		if (total > 0) {
		    tvNumber.setVisibility(View.VISIBLE);
		    // The badge shows "..." above 99 so its text never goes past two digits. A total of 0
		    // or less hides it.
		    if (total > 99) {
		        tvNumber.setText("...");
            } else {
                tvNumber.setText(String.valueOf(total));
            }
        } else {
		    tvNumber.setVisibility(View.GONE);
        }
	}
}
