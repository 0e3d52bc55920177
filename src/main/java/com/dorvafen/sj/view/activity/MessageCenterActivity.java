/*
 * Shows the message categories with their unread counts in a pull-to-refresh list. initView runs
 * once, from the base onCreate. It builds the title bar, the loading/empty/error layout and the
 * adapter, then registers this activity with the shared MessageCenterImpl. From then on, every
 * load (from onResume, a pull or a tap on the empty/error layout) asks that presenter for data,
 * which answers through orderRefresh or orderRefreshFail. Load more is off, so each answer
 * replaces the whole list.
 */
package com.dorvafen.sj.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.adpter.MessageCenterAdapter;
import com.dorvafen.sj.model.NewsAllModel;
import com.dorvafen.sj.presenter.MessageCenterImpl;
import com.dorvafen.sj.presenter.pinterface.MessageCenterInterface;
import com.dorvafen.sj.view.base.BaseAmendActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.List;

/**
 * 消息中心：消息分类及各自的未读数，点击一类打开 MessageListActivity（由 MessageCenterAdapter 跳转）
 */
public class MessageCenterActivity extends BaseAmendActivity implements TitleBarView.OnLMRClickListener,
        MessageCenterInterface, LoadRelativeLayout.OnLayoutClickListener {

    TitleBarView titleBar;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    LoadRelativeLayout loadDataLayout;
    TextView tvError;
    /**
     * Created empty in initView and filled only through setNewData in orderRefresh.
     */
    MessageCenterAdapter messageCenterAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        initBar();
        // Turns the side-swipe close gesture off for this page.
        isOpenSwipeBack(false);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);
        loadDataLayout = findViewById(R.id.load_data_layout);

        View middleView = ViewUtil.getInstanceFor().getView(this, R.layout.middle_titleutil_layout);
        ((TextView) middleView.findViewById(R.id.middle_titletil)).setText(R.string.message_center_title);
        titleBar.addLeftView(ViewUtil.getInstanceFor().getView(this, R.layout.left_back_layout), 1);
        titleBar.addMiddleView(middleView, 4);
        // A blank View fills the right slot so the bar keeps its 1:4:1 layout; onRightClick does
        // nothing.
        titleBar.addRightView(new View(this), 1);
        titleBar.setOnLMRClickListener(this);

        // Inflated here rather than passed as a layout id so tvError can be kept and later given
        // the failure text.
        View loadingError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = loadingError.findViewById(R.id.tv_error);
        loadDataLayout.init(R.layout.layout_loading, R.layout.layout_empty, loadingError, null);
        loadDataLayout.setOnLayoutClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageCenterAdapter = new MessageCenterAdapter(null);
        recyclerView.setAdapter(messageCenterAdapter);
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh goes straight to the presenter, not through loadData, so the LOADING
        // overlay is not shown over a list being pulled.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                MessageCenterImpl.getInstance().loadData();
            }
        });
        // Registers this activity as the callback before any load; onResume runs after onCreate,
        // so the first load always finds it registered.
        MessageCenterImpl.getInstance().init(this, this);
    }

    /**
     * 每次回到本页都重新加载，看完消息后未读数随之更新
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // LOADING stays until orderRefresh or orderRefreshFail switches the layout away from it.
        loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        MessageCenterImpl.getInstance().loadData();
    }

    @Override
    public void orderRefresh(List<NewsAllModel> list) {
        // Called on every result, including loads started by onResume when no pull is in progress.
        refreshLayout.finishRefreshing();
        messageCenterAdapter.setNewData(list);
        // A null list or a list of 0 items shows EMPTY; one or more items shows CONTENT.
        loadDataLayout.switchStatus(list == null || list.isEmpty()
                ? LoadRelativeLayout.LoadStatus.EMPTY : LoadRelativeLayout.LoadStatus.CONTENT);
    }

    @Override
    public void orderRefreshFail(String error) {
        // The text is set before switching to ERROR so the error layout shows this request's
        // message.
        tvError.setText(error);
        refreshLayout.finishRefreshing();
        loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onLeftClick() {
        leftFinish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Retries go through loadData so LOADING is shown again while waiting.
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View v) {
        loadData();
    }
}
