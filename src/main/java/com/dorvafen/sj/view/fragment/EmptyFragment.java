/*
 * Fragment showing only the fragment_empty layout, inflated without attaching to the container
 * because the fragment manager adds the returned view itself.
 */
package com.dorvafen.sj.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xinyi.sj.R;

/**
 * 空碎片
 */
public class EmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty,container, false);
        return view;
    }
}
