/*
 * Shows the refund-order screen by inflating the fragment_refund layout; all three setup hooks are
 * empty, so the screen loads no data and handles no clicks of its own.
 */
package com.dorvafen.sj.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;

//退款订单
public class RefundFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_refund;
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
