/*
 * Shows a static screen: the layout is inflated through the base fragment, and no views are bound,
 * no data is loaded and no listeners are set.
 */
package com.dorvafen.sj.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;

/**
 * 外卖报表
 */
public class WMReportFragment extends BaseFragment {
    /**
     * Factory matching the other fragments; the bundle is stored as arguments, but nothing here
     * reads it.
     */
    public static WMReportFragment getInstanceFor(Bundle bundle) {
        WMReportFragment wmReportFragment = new WMReportFragment();
        wmReportFragment.setArguments(bundle);
        return wmReportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.wmreport_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {

    }

    @Override
    public void disposeLogic() {

    }

    @Override
    public void initOnClick() {

    }
}
