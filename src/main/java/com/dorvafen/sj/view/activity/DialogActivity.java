/*
 * Shows a message and a button label passed as the "content" and "ok" intent extras, and plays
 * new_order.mp3 through PlayUtil from a TimerUtil task until the button closes the screen.
 * onDestroy stops both the sound and the timer.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.TimerUtil;
import com.velnoza.mylibrary.weight.ClickEffectView;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView grab_dialog_ok_txt;
    private String content;
    private String ok;
    private TextView grab_dialog_content;
    private ClickEffectView grab_dialog_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

    }

    @Override
    public void initUI() {
        grab_dialog_ok_txt = findViewById(R.id.grab_dialog_ok_txt);
        grab_dialog_content = findViewById(R.id.grab_dialog_content);
        grab_dialog_ok = findViewById(R.id.grab_dialog_ok);
        content = getIntent().getStringExtra("content");
        ok = getIntent().getStringExtra("ok");
    }

    @Override
    public void disposeLogic() {
        grab_dialog_content.setText(content);
        grab_dialog_ok_txt.setText(ok);
        // TimerUtil is given 0 and 6000 along with the playback task.
        TimerUtil.getInstanceFor().starHandlerPostDelayedTimer(0, 6000, () -> {
            // Stops any current playback before starting the sound again, so the plays do not
            // overlap.
            PlayUtil.getInstanceFor().stop();
            PlayUtil.getInstanceFor().play(getApplicationContext(), "new_order.mp3");
        });
    }

    @Override
    public void initOnClick() {
        grab_dialog_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grab_dialog_ok:
                // Leaves through IntentUtil and finishes; onDestroy then silences the sound.
                IntentUtil.getInstaceFor(activity).activityBack();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sound and the timer when the screen is destroyed, so they do not keep running
        // after it closes.
        PlayUtil.getInstanceFor().stop();
        TimerUtil.getInstanceFor().stopHandlerPostDelayedTimer();
    }
}
