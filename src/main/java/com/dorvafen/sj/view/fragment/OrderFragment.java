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

import com.dorvafen.sj.adpter.TabPageAdapter;
import com.dorvafen.sj.presenter.OrderPresenter;
import com.dorvafen.sj.presenter.pinterface.OrderInterface;
import com.dorvafen.sj.view.activity.MessageCenterActivity;
import com.dorvafen.sj.view.activity.ServiceWebActivity;
import com.dorvafen.sj.view.weight.NoCachePagerIndicator;
import com.dorvafen.sj.view.weight.NoCacheViewPager;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单列表界面
 */

public class OrderFragment extends BaseFragment implements View.OnClickListener, OrderInterface {

    /**
     * Adapter that pairs list_fragment with title by position.
     */
    private TabPageAdapter tabPageAdapter;
    private NoCacheViewPager viewPager;
    private NoCachePagerIndicator tabPageIndicator;
    private Context context;
    private List<Fragment> list_fragment;
    private String[] title;//title分类
    private RelativeLayout llMessage;
    private TextView tvNumber;
    private LinearLayout llChat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_order;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        tabPageIndicator = (NoCachePagerIndicator)view.findViewById(R.id.tabpage_indicator_order);
        viewPager = (NoCacheViewPager)view.findViewById(R.id.viewPager_order);
        llMessage = (RelativeLayout)view.findViewById(R.id.ll_message);
        tvNumber = (TextView)view.findViewById(R.id.tv_number);
        llChat = (LinearLayout)view.findViewById(R.id.ll_chat);
    }

    @Override
    public void disposeLogic() {
        // The fragment list must exist before the adapter is built, and the adapter must be set on
        // the pager before the indicator is bound to it.
        initFragmentList();
        initViewPager();
        setTabPagerIndicator();
        // Registers this fragment with the presenter before onResume asks it for the message
        // total.
        OrderPresenter.getInstance().init(this, context);
    }

    @Override
    public void initOnClick() {
        llMessage.setOnClickListener(this);
        llChat.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread badge each time the screen is shown again.
        OrderPresenter.getInstance().newsTotal();

    }

    private void initFragmentList(){
        list_fragment =  new ArrayList<>();
        // Tab order is new, ready-meal, then pick-up. It must match the order of the title array
        // built in initViewPager.
        NewFragment newFragment = new NewFragment();
        OutFoodFragment outFoodFragment = new OutFoodFragment();
        PickUpFragment pickUpFragment = new PickUpFragment();
        list_fragment.add(newFragment);
        list_fragment.add(outFoodFragment);
        list_fragment.add(pickUpFragment);

    }

    private void initViewPager(){
        // Titles are matched to fragments by index, so both arrays need the same length and order.
        title = new String[] {getString(R.string.news), getString(R.string.ready_meal), getString(R.string.pick_up)};

        tabPageAdapter = new TabPageAdapter(getActivity().getSupportFragmentManager(), getActivity(), list_fragment, title);
        viewPager.setAdapter(tabPageAdapter);
        tabPageIndicator.setViewPager(viewPager);

    }

    private void setTabPagerIndicator(){
        tabPageIndicator.setIndicatorMode(NoCachePagerIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        // Fully transparent colour, which hides the dividers between tabs.
        tabPageIndicator.setDividerColor(Color.parseColor("#00000000"));
        tabPageIndicator.setIndicatorColor(Color.parseColor("#000000"));
        tabPageIndicator.setTextColorSelected(Color.parseColor("#000000"));
        tabPageIndicator.setTextColor(Color.parseColor("#BB9604"));
        // getDimension returns pixels as a float; the value is truncated to an int for the
        // indicator.
        tabPageIndicator.setTextSize((int) getActivity().getResources().getDimension(R.dimen.px_42));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_message:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(MessageCenterActivity.class);
                break;
            case R.id.ll_chat:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(ServiceWebActivity.class);
                break;
        }
    }

    @Override
    public void newsMarker(int size) {
        // A count of zero or less hides the badge. Counts above 99 show "..." so the badge text
        // stays short, for example 150 is shown as "...".
        if(size>0){
            tvNumber.setVisibility(View.VISIBLE);
            if(size>99){
                tvNumber.setText("...");
            }else {
                tvNumber.setText(String.valueOf(size));
            }
        }else {
            tvNumber.setVisibility(View.GONE);
        }
    }
}
