/*
 * Shows one message's title, time and body. If the intent carries "text", the page shows the
 * intent's values at once and never touches the presenter. Otherwise it takes an id from
 * "messageId", or from "kid" when that is empty, and registers with MessageDetailsImpl. It then
 * requests the message, and the presenter's success callback fills the same three views through
 * show().
 */
package com.dorvafen.sj.view.activity;

import android.view.View;
import android.widget.TextView;

import com.dorvafen.sj.model.MessageDetailsModel;
import com.dorvafen.sj.presenter.MessageDetailsImpl;
import com.dorvafen.sj.presenter.pinterface.MessageDetailsInterface;
import com.dorvafen.sj.view.base.BaseAmendActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.TitleBarView;

/**
 * 消息详情。三种打开方式：消息列表带 title + text（直接显示）；首页推送带 messageId；
 * 电商页推送带 type + kid（kid 为消息 id）。后两种按 id 请求 NEWS_DETAILS
 */
public class MessageDetailsActivity extends BaseAmendActivity implements TitleBarView.OnLMRClickListener, MessageDetailsInterface {

    TextView tvTitle;
    TextView tvTime;
    TextView tvContent;

    @Override
    protected int layoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initView() {
        initBar();
        TitleBarView titleBar = findViewById(R.id.title_bar);
        tvTitle = findViewById(R.id.details_title);
        tvTime = findViewById(R.id.details_time);
        tvContent = findViewById(R.id.details_content);

        View middleView = ViewUtil.getInstanceFor().getView(this, R.layout.middle_titleutil_layout);
        ((TextView) middleView.findViewById(R.id.middle_titletil)).setText(R.string.message_details_title);
        titleBar.addLeftView(ViewUtil.getInstanceFor().getView(this, R.layout.left_back_layout), 1);
        titleBar.addMiddleView(middleView, 4);
        titleBar.addRightView(new View(this), 1);
        titleBar.setOnLMRClickListener(this);

        String text = getIntent().getStringExtra("text");
        // The presence of "text" alone picks the direct path; the title may be null, and time is
        // passed as null so the time line is hidden.
        if (text != null) {
            show(getIntent().getStringExtra("title"), null, text);
            // Returning here skips the presenter init and load, so success is never called on this
            // path.
            return;
        }
        String id = getIntent().getStringExtra("messageId");
        // Emptiness as judged by StringUtil decides the fallback; if "kid" is also missing, that
        // value is passed to loadData unchanged.
        if (StringUtil.getInstanceFor().isEmpty(id)) {
            id = getIntent().getStringExtra("kid");
        }
        // init must precede loadData so the presenter has this activity as its callback when the
        // result arrives.
        MessageDetailsImpl.getInstance().init(this, this);
        MessageDetailsImpl.getInstance().loadData(id);
    }

    private void show(String title, String time, String content) {
        tvTitle.setText(title);
        tvTime.setText(time);
        // An empty time hides the whole time view instead of leaving a blank line.
        tvTime.setVisibility(StringUtil.getInstanceFor().isEmpty(time) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
    }

    @Override
    public void success(Object object) {
        // Any other result type is ignored and the views keep their layout defaults.
        if (object instanceof MessageDetailsModel) {
            MessageDetailsModel model = (MessageDetailsModel) object;
            // 与消息列表打开时一样，正文优先用 content_info
            show(model.getTitle(), model.getCreate_time(), model.getContent_info() == null ? model.getContent() : model.getContent_info());
        }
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
}
