/*
 * Hosts the shop weekly-report screen: it puts a ShopWeeklyReportFragment in the content container
 * and closes on the back button. It also relays check decisions from UnCheckedReportFragment to
 * whatever onUpdateCheckedReportListener was last registered.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorvafen.sj.view.fragment.ShopWeeklyReportFragment;
import com.dorvafen.sj.view.fragment.UnCheckedReportFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.IntentUtil;

/**
 * @Package: com.dorvafen.sj.view.activity
 * @Description: activity of show shop's weekly reports
 */
public class ShopWeeklyReportActivity extends BaseActivity implements View.OnClickListener, UnCheckedReportFragment.onCheckedDetermineListener {
    /**
     * Set in disposeLogic and used there to find or add the report fragment.
     */
    private FragmentManager fragmentManager;
    private LinearLayout back;
    private Fragment checkedReport;
    //callback of updating checked report
    private onUpdateCheckedReportListener updateCheckedReport;

    /**
     * Holds one listener only, so a later call replaces the earlier one, and passing null stops
     * the relay.
     */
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
        back = findViewById(R.id.back_weekly_report);
    }

    @Override
    public void disposeLogic() {
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the fragment that was in
        // this container, so it is found here.
        checkedReport = fragmentManager.findFragmentById(R.id.content_weekly_report);
        if (checkedReport != null) {
            // Returning keeps a second ShopWeeklyReportFragment from being stacked on top of the
            // restored one.
            return;
        }
        checkedReport = new ShopWeeklyReportFragment();
        fragmentManager.beginTransaction().add(R.id.content_weekly_report, checkedReport).commit();
    }

    @Override
    public void initOnClick() {
        // Relies on initUI having already set back, or this call throws a NullPointerException.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_weekly_report:
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
        }
    }

    @Override
    public void onCheckedDetermineListener(String operate, String reportId) {
        // With no listener registered, the operate/reportId pair is silently dropped.
        if (updateCheckedReport != null) {
            //calling callback method(update checked report)
            updateCheckedReport.onUpdateCheckedReport(operate, reportId);
        }
    }

    /**
     * callback of updating checked report
     */
    public interface onUpdateCheckedReportListener {
        void onUpdateCheckedReport(String operate, String reportId);
    }
}
