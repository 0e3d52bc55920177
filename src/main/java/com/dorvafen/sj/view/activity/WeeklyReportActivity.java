/*
 * Hosts the weekly report screen. disposeLogic places a WeeklyReportFragment in
 * content_weekly_report, the back control closes the activity, and a start and end time chosen in
 * UnCheckedReportFragment are passed on to whichever onUpdateCheckedReportListener is registered.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorvafen.sj.view.fragment.UnCheckedReportFragment;
import com.dorvafen.sj.view.fragment.WeeklyReportFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.IntentUtil;

public class WeeklyReportActivity extends BaseActivity  implements View.OnClickListener, UnCheckedReportFragment.onCheckedDetermineListener{
    // 返回按钮
    private LinearLayout back;
    // 碎片管理器
    private FragmentManager fragmentManager;
    private Fragment checkedReport;
    /**
     * Null until setUpdateCheckedReportListener is called. Only one listener is held, so a later
     * call replaces the earlier one.
     */
    private onUpdateCheckedReportListener updateCheckedReport;

    public void setUpdateCheckedReportListener(onUpdateCheckedReportListener updateCheckedReport) {
        this.updateCheckedReport = updateCheckedReport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report);
    }

    @Override
    public void initUI() {
        back = (LinearLayout)findViewById(R.id.back_weekly_report);
    }

    @Override
    public void disposeLogic() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so returning here keeps a second one from being stacked on it.
        checkedReport = fragmentManager.findFragmentById(R.id.content_weekly_report);
        if (checkedReport != null) {
            return;
        }
        checkedReport = new WeeklyReportFragment();
        // The fragment is added only when the container does not already hold one.
        fragmentManager.beginTransaction()
                .add(R.id.content_weekly_report, checkedReport)
                .commit();
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        if (v.getId() == R.id.back_weekly_report){
            finish();
            IntentUtil.getInstaceFor(this).activityBack();
        }
    }

    /**
     * Called by UnCheckedReportFragment; the times are dropped when no listener has been
     * registered.
     */
    @Override
    public void onCheckedDetermineListener(String startTime, String endTime) {
        if (updateCheckedReport != null)
            updateCheckedReport.onUpdateCheckedReport(startTime, endTime);
    }

    /**
     * Implemented by whatever needs the chosen time range, and registered through
     * setUpdateCheckedReportListener.
     */
    public interface onUpdateCheckedReportListener{
        public void onUpdateCheckedReport(String startTime, String endTime);
    }
}
