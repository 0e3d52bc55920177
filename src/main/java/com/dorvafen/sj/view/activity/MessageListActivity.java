/*
 * Shows one type of message as a paged list, taking the screen title and the message type from the
 * "title" and "type" intent extras. Loads go through the shared MessageListImpl presenter, which
 * reports back to orderRefresh, orderRefreshFail and deleteOrder on this activity. pageNo is the
 * shared state between them: loadData sets it before each request, and the callbacks read it to
 * choose between replacing and appending rows and to pick which refresh animation to stop.
 * isSliding marks loads started by a pull gesture, so those loads keep the list on screen instead
 * of switching to the full loading view.
 */
package com.dorvafen.sj.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.adpter.MessageListAdapter;
import com.dorvafen.sj.model.MessageListModel;
import com.dorvafen.sj.presenter.MessageListImpl;
import com.dorvafen.sj.presenter.pinterface.MessageListInterface;
import com.dorvafen.sj.view.base.BaseAmendActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.SwipeRecyclerView;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.List;

public class MessageListActivity extends BaseAmendActivity implements TitleBarView.OnLMRClickListener, MessageListInterface, LoadRelativeLayout.OnLayoutClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.load_data_layout)
    LoadRelativeLayout loadDataLayout;
    String titleName;
    View loadingLayout;
    View loadingEmpty;
    View loadingError;
    TextView tvError;
    View middleView;
    View rightView;
    View leftView;
    TextView middleTitle;
    TextView rightTitle;
    MessageListAdapter messageListAdapter;
    /**
     * Null until page 1 first succeeds. Later pages are appended into this same list in place, and
     * item clicks and deleteOrder index into it by adapter position.
     */
    List<MessageListModel.ListBean> messageListBeans;
    /**
     * One-based number of the page last requested. The callbacks read it to tell the first page
     * apart from later ones.
     */
    int pageNo = 1;
    String type;
    /**
     * Set by the pull listeners just before calling loadData, and cleared by loadData itself. A
     * load that is not a gesture, such as onResume or a retry tap, therefore still shows the
     * loading view.
     */
    boolean isSliding = false;

    @Override
    protected int layoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        initBar();
        isOpenSwipeBack(false);
        titleName = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        leftView = ViewUtil.getInstanceFor().getView(this, R.layout.left_back_layout);
        middleView = ViewUtil.getInstanceFor().getView(this, R.layout.middle_titleutil_layout);
        rightView = ViewUtil.getInstanceFor().getView(this, R.layout.right_text_layout);
        middleTitle = middleView.findViewById(R.id.middle_titletil);
        middleTitle.setText(titleName);
        rightTitle = rightView.findViewById(R.id.tv_default);
        rightTitle.setText(R.string.all_read);
        titleBar.addLeftView(leftView, 1);
        titleBar.addMiddleView(middleView, 4);
        titleBar.addRightView(rightView, 1);
        loadingLayout = ViewUtil.getInstanceFor().getView(this, R.layout.layout_loading);
        loadingEmpty = ViewUtil.getInstanceFor().getView(this, R.layout.layout_empty);
        loadingError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = loadingError.findViewById(R.id.tv_error);
        loadDataLayout.init(loadingLayout, loadingEmpty, loadingError, null);
        titleBar.setOnLMRClickListener(this);
        loadDataLayout.setOnLayoutClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows only arrive through setNewData when page 1
        // succeeds.
        messageListAdapter = new MessageListAdapter(null);
        recyclerView.setAdapter(messageListAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down reloads from page 1, and the flag makes loadData skip the
                // full-screen loading view while the pull animation runs.
                isSliding = true;
                loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isSliding = true;
                loadData(true);
            }
        });
        // Registers this activity as the presenter's view, so results of the loadData, allRead and
        // readOrder calls made through the same singleton come back here.
        MessageListImpl.getInstance().init(this, this);
        messageListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the front, so the list always restarts from page
        // 1, for example after coming back from the details screen.
        loadData(false);
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onLeftClick() {
        leftFinish();
    }

    @Override
    public void onRightClick() {
        // Asks the presenter to mark every message of the current type as read.
        MessageListImpl.getInstance().allRead(type);
    }

    /**
     * s is true for the next page and false for a fresh start. For example, with pageNo at 3,
     * loading more requests page 4, while a refresh resets to page 1. A gesture load only clears
     * isSliding, leaving the pull animation as the only indicator.
     */
    private void loadData(boolean s) {
        if (!isSliding) {
            loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        } else {
            isSliding = false;
        }
        if (s) {
            ++pageNo;
        } else {
            pageNo = 1;
        }
        MessageListImpl.getInstance().loadData(pageNo, type);
    }

    @Override
    public void orderRefreshFail(String msg) {
        // The message appears in the error view. pageNo decides whether the header or the footer
        // animation is stopped, and the error view is shown whatever the page number.
        tvError.setText(msg);
        if (pageNo == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    /**
     * A null result on page 1 shows the error view; on a later page it stops the footer and steps
     * pageNo back so the same page is asked for again. A
     * List result only stops the footer and changes no data.
     */
    @Override
    public void orderRefresh(Object object) {
        if (object == null) {
            if (pageNo == 1) {
                loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            } else {
                --pageNo;
                refreshLayout.finishLoadmore();
            }
            return;
        }
        // The else branch casts to MessageListModel, so any other non-null type reaching it throws
        // ClassCastException.
        if (object instanceof List) {
            refreshLayout.finishLoadmore();
        } else {
            MessageListModel messageListModel = (MessageListModel) object;
            if (pageNo == 1) {
                // Page 1 replaces the rows, and this list then becomes the one that later pages
                // append into.
                messageListBeans = messageListModel.getList();
                messageListAdapter.setNewData(messageListBeans);
                refreshLayout.finishRefreshing();
                // An empty first page shows the empty view; tapping it calls onEmptyLayoutClick,
                // which reloads page 1.
                if (messageListModel.getList().size() > 0) {
                    loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                } else {
                    loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                }
            } else {
                messageListBeans.addAll(messageListModel.getList());
                messageListAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadmore();
                loadDataLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
        }
    }

    @Override
    public void deleteOrder(int position) {
        // position must be a valid index into messageListBeans; the whole list is redrawn
        // afterwards.
        messageListBeans.remove(position);
        messageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Both retry taps restart from page 1 and, since isSliding is false, show the loading
        // view.
        loadData(false);
    }

    @Override
    public void onErrorLayoutClick(View v) {
        loadData(false);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes straight into messageListBeans, which holds the same rows
        // as the adapter.
        MessageListModel.ListBean listBean = messageListBeans.get(position);
        String content_info = listBean.getContent_info();
        // The read mark is sent and the details screen opens at once, without waiting for the
        // presenter's answer.
        MessageListImpl.getInstance().readOrder(listBean.getTable_name(), listBean.getBrowse(), listBean.getId());
        startActivity(new Intent(this, MessageDetailsActivity.class).
                putExtra("title",listBean.getTitle()).
                putExtra("text",content_info==null?listBean.getContent():content_info));
    }
}
