/*
 * Pages a replaceable list of fragments through FragmentStatePagerAdapter. updateData swaps the
 * list and notifies the pager. getItemPosition then marks fragments no longer listed as
 * POSITION_NONE, so they are torn down. instantiateItem adds the listed fragment itself when the
 * superclass returns a stale one, and saveState keeps no page state.
 */
package com.velnoza.mylibrary.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This holds its own copy of the entries, so later edits to the caller's list do not reach the
     * pager.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private FragmentManager mFragmentManager;

    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        if (fragments == null) {
            return;
        }
        mFragments.addAll(fragments);
    }

    public void updateData(List<Fragment> newTitles) {
        if (newTitles == null) {
            return;
        }
        mFragments.clear();
        mFragments.addAll(newTitles);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: if updateData turns [A, B] into [A, C], A returns 0 and B returns
        // POSITION_NONE, so B's page is destroyed.
        if (((Fragment) object).isAdded() && mFragments.contains(object)) {
            return mFragments.indexOf(object);
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment it cached for this position before updateData ran.
        // Comparing it with the listed entry detects that case.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment newFragment = mFragments.get(position);
        if (fragment == newFragment) {
            return fragment;
        }
        // Committing now attaches the new fragment before it is returned to the pager.
        mFragmentManager.beginTransaction()
                .add(container.getId(), newFragment)
                .commitNowAllowingStateLoss();

        return newFragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Fragments still listed go through the superclass, while ones dropped by updateData are
        // removed directly.
        if (mFragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
