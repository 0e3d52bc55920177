/*
 * Opens the address passed as the "path" intent extra in an embedded web view. When the user
 * leaves by the on-screen back button or the device back key, it returns result code 2 with an
 * empty intent.
 */
package com.dorvafen.sj.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    /**
     * Despite the name, this is passed to setResult as the result code on both exit paths.
     */
    private final int requestCode = 2;
    private LinearLayout webLayout;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initUI() {
        back = (LinearLayout) findViewById(R.id.back_web);

        webLayout = findViewById(R.id.webLayout);
    }

    @Override
    public void disposeLogic() {
        path = getIntent().getStringExtra("path");
        // An empty or missing path skips loading entirely, and mAgentWeb is only touched after
        // initWeb within this branch.
        if (!StringUtil.getInstanceFor().isEmpty(path)) {
            initWeb(path, webLayout, new WebChromeClient(), new WebViewClient());
            mAgentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        }
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_web:
                // The result is set before finish so that the caller receives code 2.
                setResult(requestCode, new Intent());
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
            default:
                break;
        }
    }

    @Override//拦截返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reacts only to the key-down of the back key; the event is then still passed on to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(requestCode, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
