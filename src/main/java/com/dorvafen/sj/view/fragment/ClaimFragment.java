/*
 * Fragment that only sets fragment_claim as its layout and leaves the setup hooks empty, so it
 * shows static content with no data or clicks.
 */
package com.dorvafen.sj.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;

@Deprecated
public class ClaimFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base onCreateView is called.
        fragmentLayoutResId = R.layout.fragment_claim;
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
