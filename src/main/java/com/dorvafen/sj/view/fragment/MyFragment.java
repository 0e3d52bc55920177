/*
 * Shows the merchant's account page: shop details, rating, today's and yesterday's order figures,
 * an unread-message badge, a product switch and open/rest buttons for takeaway and the ms shop.
 * disposeLogic fills the static details from AppInfo's cached user and shop, then registers this
 * fragment with MyPresenter so the presenter's results arrive through the MyUpdate methods below.
 * Server data reloads on resume, when the fragment is shown again, and when HomeActivity reports
 * tab 3. The two status ints mirror the server: a tap sends the current value, and only
 * onMerchantStatusSuccess flips it before switchShop repaints and broadcasts a combined open flag.
 * signOut clears the saved session and returns to LoginActivity.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.MyInfoBean;
import com.dorvafen.sj.presenter.MyPresenter;
import com.dorvafen.sj.presenter.pinterface.MyUpdate;
import com.dorvafen.sj.util.LanguageUtil;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.LoginActivity;
import com.dorvafen.sj.view.activity.MessageCenterActivity;
import com.dorvafen.sj.view.activity.ReportActivity;
import com.dorvafen.sj.view.activity.ResetPasswordActivity;
import com.dorvafen.sj.view.activity.ServiceWebActivity;
import com.dorvafen.sj.view.activity.VoucherMainActivity;
import com.dorvafen.sj.view.weight.StarBar;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.FileUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LoadImageUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;

/**
 * Listens to three sources: row clicks through onClick, presenter results through MyUpdate, and
 * tab switches from the hosting HomeActivity.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, MyUpdate, HomeActivity.onTabChangeListener {


    private StarBar starBar;
    private TextView starBar_score;
    private TextView name;
    private TextView merchantId;
    private ImageView merchantIcon;
    private RelativeLayout resetPassword;
    private RelativeLayout setPayPassword;


    private TextView logout;
    private LinearLayout business;

    private TextView category;
    private TextView phone, address, business_hours, tvNumber;
    private RelativeLayout llMessage;


    /**
     * Snapshot taken in disposeLogic; its merchant id goes into every presenter request, so
     * requests made before disposeLogic would dereference null.
     */
    private LoginBean.User_info userInfoBean;
    private LoginBean.Shop shopInfoBean;
    private SwitchButton switchButtonProduct;
    LinearLayout takeaway;
    LinearLayout moShop;

    /**
     * Assigned only inside signOut, just before the file at this path is overwritten.
     */
    private String terminalFilePath;
    TextView takeawayName;
    TextView moShopName;


    /**
     * 1 means open and any other value is shown as REST; both start at 0 and are replaced by
     * server values in onMerchantInfoSuccess.
     */
    int takeawayStatus = 0;
    int moShopStatus = 0;

    private HomeActivity homeActivity;


    private TextView tvMoney;
    private TextView tvYesterdayMoney;
    private TextView tvTotal;
    private TextView tvYesterdayTotal;
    private RelativeLayout rlService;
    /**
     * Parts of the latest merchantInfo response; shopInfo drives status, visibility, rating and
     * hours.
     */
    private MyInfoBean.Order_info orderInfo;
    private MyInfoBean.Shop shopInfo;
    private TextView tvVersion;
    TextView takeawayTextView;
    TextView moShopTextView;
    private RelativeLayout shop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity or this cast throws ClassCastException; registering here
        // is what makes onTabChange fire.
        homeActivity = (HomeActivity) context;
        homeActivity.setTabChangeListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_my;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        // Every lookup uses the inherited root view; disposeLogic and initOnClick write to these
        // fields, so this must run before them.
        starBar = (StarBar) view.findViewById(R.id.starBar);
        starBar_score = (TextView) view.findViewById(R.id.starBar_score);
        name = (TextView) view.findViewById(R.id.name_my);
        merchantId = (TextView) view.findViewById(R.id.merchantId_my);
        merchantIcon = (ImageView) view.findViewById(R.id.merchantIcon_my);
        resetPassword = (RelativeLayout) view.findViewById(R.id.resetPassword);
        setPayPassword = (RelativeLayout) view.findViewById(R.id.setPayPassword);
        takeaway = view.findViewById(R.id.takeaway);
        moShop = view.findViewById(R.id.moShop);
        takeawayName = view.findViewById(R.id.takeaway_name);
        moShopName = view.findViewById(R.id.ms_name);
        takeawayTextView = view.findViewById(R.id.takeaway_status);
        moShopTextView = view.findViewById(R.id.ms_status);
        logout = (TextView) view.findViewById(R.id.logout);
        business = (LinearLayout) view.findViewById(R.id.business_my);
        category = (TextView) view.findViewById(R.id.category);
        phone = (TextView) view.findViewById(R.id.phone);
        address = (TextView) view.findViewById(R.id.address);
        business_hours = (TextView) view.findViewById(R.id.business_hours);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        llMessage = (RelativeLayout) view.findViewById(R.id.ll_message);
        switchButtonProduct = (SwitchButton) view.findViewById(R.id.switch_button_product);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvYesterdayMoney = (TextView) view.findViewById(R.id.tv_yesterday_money);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvYesterdayTotal = (TextView) view.findViewById(R.id.tv_yesterday_total);
        rlService = (RelativeLayout) view.findViewById(R.id.rl_service);
        tvVersion = view.findViewById(R.id.tv_version);
        shop =  view.findViewById(R.id.shop);

    }

    @Override
    public void disposeLogic() {
        // Both beans must be non-null, since the lines below call their getters directly.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();

        // Appending "" turns a null getter result into the text "null" instead of throwing.
        name.setText(shopInfoBean.getShop_name() + "");
        merchantId.setText(getResources().getString(R.string.merchantId) + userInfoBean.getUsername());
        phone.setText(shopInfoBean.getPhone() + "");
        address.setText(shopInfoBean.getShop_path() + "");

        // Shown as start-end, for example "09:00" and "22:00" give "09:00-22:00";
        // onMerchantInfoSuccess later overwrites it with server values.
        business_hours.setText(shopInfoBean.getManage_start() + "-" + shopInfoBean.getManage_end());
        category.setText(shopInfoBean.getClass_str() + "");

        tvVersion.setText("v" + AppVersionUtil.getInstance().getVersionName());
        // The icon path is relative and is appended to a fixed host; with an empty path the
        // layout's default image stays.
        if (!StringUtil.getInstanceFor().isEmpty(userInfoBean.getLconPath())) {
            LoadImageUtil.getInstanceFor(homeActivity).loadRoundedCornersImg("http://www.shop-host.example" + userInfoBean.getLconPath(), merchantIcon, 18);
        }


        //评分
        if (!StringUtil.getInstanceFor().isEmpty(shopInfoBean.getLevel())) {
            // The level arrives as text, for example "4.5" becomes 4.5 stars; a non-numeric value
            // throws NumberFormatException.
            starBar.setStarMark(Float.parseFloat(shopInfoBean.getLevel()));
            //是否能点击
            starBar.isStarClick(false);
            starBar.isStartTouch(false);
            starBar_score.setText("" + shopInfoBean.getLevel());
        }

        // Labels come from LanguageUtil looked up by these key strings.
        takeawayName.setText(LanguageUtil.getCommunalText("外卖开关店"));
        moShopName.setText(LanguageUtil.getCommunalText("ms开关店"));


        // After this call the presenter's callbacks reach this fragment, so loadMessage results
        // can update the views.
        MyPresenter.getInstancefor(homeActivity).setMyListener(this);


    }

    @Override
    public void initOnClick() {
        resetPassword.setOnClickListener(this);
        setPayPassword.setOnClickListener(this);
        takeawayTextView.setOnClickListener(this);
        moShopTextView.setOnClickListener(this);
        logout.setOnClickListener(this);
        business.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        rlService.setOnClickListener(this);
        shop.setOnClickListener(this);
        // The switch reports through onClickSwitch with its new checked state, not through
        // onClick.
        switchButtonProduct.setOnClickSwitchListener(this::onClickSwitch);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the badge count and the merchant info.
        loadMessage();

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; navigation rows open an activity with an empty intent, and
        // the two status buttons ask the presenter to change the open state.
        switch (view.getId()) {
            case R.id.resetPassword:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(ResetPasswordActivity.class);
                break;
            case R.id.business_my:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(ReportActivity.class);
                break;
            case R.id.logout:
                signOut();
                break;
            case R.id.ll_message:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(MessageCenterActivity.class);
                break;
            case R.id.rl_service:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(ServiceWebActivity.class);
                break;
            case R.id.takeaway_status:
                // Sends the status held before the change; type 0 is how onMerchantStatusSuccess
                // knows to flip takeawayStatus.
                MyPresenter.getInstancefor(getActivity()).merchantStatus(userInfoBean.getMerchantId(), takeawayStatus, 0);
                break;
            case R.id.ms_status:
                // Type 1 marks the ms shop, so the success callback flips moShopStatus.
                MyPresenter.getInstancefor(getActivity()).merchantStatus(userInfoBean.getMerchantId(), moShopStatus, 1);
                break;
            case R.id.shop:
                IntentUtil.getInstaceFor(getActivity()).intentByEmpty(VoucherMainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints both buttons from the status ints: 1 shows OPEN on color_52d, anything else REST on
     * color_f70d. The broadcast flag is 1 if either is open, for example takeaway 0 and ms 1 give
     * 1.
     */
    void switchShop() {


        if (takeawayStatus == 1) {
            takeawayTextView.setBackgroundResource(R.color.color_52d);
            takeawayTextView.setText(LanguageUtil.getCommunalText("OPEN"));
        } else {
            takeawayTextView.setBackgroundResource(R.color.color_f70d);
            takeawayTextView.setText(LanguageUtil.getCommunalText("REST"));
        }

        if (moShopStatus == 1) {
            moShopTextView.setBackgroundResource(R.color.color_52d);
            moShopTextView.setText(LanguageUtil.getCommunalText("OPEN"));
        } else {
            moShopTextView.setBackgroundResource(R.color.color_f70d);
            moShopTextView.setText(LanguageUtil.getCommunalText("REST"));
        }
        sendBroadcast(takeawayStatus == 1 || moShopStatus == 1 ? 1 : 0);

    }


    /**
     * Stores the flag in AppInfo first, then sends it as the text "1" or "0" under the flag_notity
     * extra to local receivers of this action.
     */
    void sendBroadcast(int opent) {
        AppInfo.getInstanceFor().saveShopOpenFlag(opent);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        Intent intent = new Intent("com.xinyi.sj.foregroundnotity");
        intent.putExtra("flag_notity", "" + opent);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The response body is ignored: success means the requested change took effect, so the
     * matching status is inverted, for example takeaway 1 becomes 0, and the views are repainted.
     */
    @Override
    public void onMerchantStatusSuccess(Object data, int type) {
        if (type == 0) {
            if (takeawayStatus == 1) {
                takeawayStatus = 0;
            } else {
                takeawayStatus = 1;
            }
        } else {
            if (moShopStatus == 1) {
                moShopStatus = 0;
            } else {
                moShopStatus = 1;
            }
        }
        switchShop();
    }

    @Override
    public void onMerchantInfoSuccess(Object data) {
        // A null result returns early and leaves every view as it was.
        MyInfoBean myInfoBean = (MyInfoBean) data;
        if (myInfoBean == null) {
            return;
        }
        orderInfo = myInfoBean.getOrder_info();
        shopInfo = myInfoBean.getShop();
        // The server sends statuses as strings; parseInt throws on anything non-numeric, which
        // would stop the rest of this update.
        takeawayStatus = Integer.parseInt(shopInfo.getIs_accept_order());
        moShopStatus = Integer.parseInt(shopInfo.getIs_ms_accept_order());

        switchShop();
        // Each row is shown only when its flag parses to 1; any other number hides it.
        takeaway.setVisibility(Integer.parseInt(shopInfo.getSupport_take_out()) == 1 ? View.VISIBLE : View.GONE);
        moShop.setVisibility(Integer.parseInt(shopInfo.getIs_mo_shop()) == 1 ? View.VISIBLE : View.GONE);

        // The rating is refreshed only when order info is present, although its values come from
        // shopInfo.
        if (orderInfo != null) {
            //评分
            starBar.setStarMark(Float.parseFloat(shopInfo.getLevel()));
            //是否能点击
            starBar.isStarClick(false);
            starBar.isStartTouch(false);
            starBar_score.setText("" + shopInfo.getLevel());

        }
        // forced_to_stop 0 checks the switch, any other value unchecks it.
        if (shopInfo.getForced_to_stop() == 0) {
            switchButtonProduct.setChecked(true);
        } else {
            switchButtonProduct.setChecked(false);
        }
        // Money goes through the rm_tips format; yesterday's money is formatted with rm_tips first
        // and that text is then placed into yesterday_tips.
        tvMoney.setText(String.format(getContext().getString(R.string.rm_tips), myInfoBean.getToday_info().order_money));
        tvYesterdayMoney.setText(String.format(getContext().getString(R.string.yesterday_tips),
                String.format(getContext().getString(R.string.rm_tips), myInfoBean.getYesterday_info().order_money)));
        tvTotal.setText(myInfoBean.getToday_info().order_total);
        tvYesterdayTotal.setText(String.format(getContext().getString(R.string.yesterday_tips), myInfoBean.getYesterday_info().order_total));

        business_hours.setText(shopInfo.getManage_start() + "-" + shopInfo.getManage_end());

    }

    @Override
    public void onMerchantInfoFail(String code, String msg) {

    }

    @Override
    public void onMerchantInfoError(String msg) {

    }

    @Override
    public void onDelPushTokenSuccess(Object data) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        signOut();
    }

    @Override
    public void onDelPushTokenFail(String s, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        signOut();
    }

    @Override
    public void onDelPushTokenError(String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        signOut();
    }

    @Override
    public void updateButton() {
        // Flips the switch's checked state once per call.
        switchButtonProduct.toggle();
    }


    @Override
    public void newsMarker(int total) {
        if (total > 0) {
            tvNumber.setVisibility(View.VISIBLE);
            if (total > 99) {
                tvNumber.setText("...");
            } else {
                tvNumber.setText(String.valueOf(total));
            }
        } else {
            tvNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabChange(int tabIndex) {
        // Only index 3 triggers a reload; it reads userInfoBean, which disposeLogic must have set.
        if (tabIndex == 3) {
            MyPresenter.getInstancefor(getActivity()).merchantInfo(userInfoBean.getMerchantId());
        }
    }


    public void onClickSwitch(SwitchButton view, boolean isChecked) {
        // Checked maps to 1 and unchecked to 0, sent with the merchant id.
        MyPresenter.getInstancefor(getActivity()).autoStatus(isChecked ? 1 : 0, userInfoBean.getMerchantId());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the reload is repeated here
        // when the page becomes visible.
        if (!hidden) {
            loadMessage();
        }
    }

    private void loadMessage() {
        //获取消息 页面 商铺信息 等
        MyPresenter.getInstancefor(getActivity()).newsTotal();
        // The two requests are independent; their results come back through newsMarker and
        // onMerchantInfoSuccess.
        MyPresenter.getInstancefor(getActivity()).merchantInfo(userInfoBean.getMerchantId());
    }


    private void signOut() {
        // The path is built under the SD root from AppConfig constants, and the file is later
        // overwritten with an empty string.
        terminalFilePath = FileUtil.getInstanceFor(getActivity()).getSDRootPath().getPath() + "/" + AppConfig.APPFILE + "/" + AppConfig.SHAPETEXT;
        // Removes the four saved session entries so the next start has no stored login.
        SharedUtil.getInstanceFor().removeParam("token");
        SharedUtil.getInstanceFor().removeParam("user_info");
        SharedUtil.getInstanceFor().removeParam("shop_info");
        SharedUtil.getInstanceFor().removeParam("login_info");
        // Opens the login screen, then runs activityBack and finishes the host activity.
        IntentUtil.getInstaceFor(getActivity()).intentByEmpty(LoginActivity.class);
        IntentUtil.getInstaceFor(getActivity()).activityBack();
        getActivity().finish();
        FileUtil.getInstanceFor(getActivity()).writeFile("", terminalFilePath);
        PlayUtil.getInstanceFor().stop();

        // Sends "0" straight to receivers; unlike sendBroadcast, it does not update AppInfo's
        // saved open flag.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        Intent intent = new Intent("com.xinyi.sj.foregroundnotity");
        intent.putExtra("flag_notity", "0");
        localBroadcastManager.sendBroadcast(intent);
    }


}
