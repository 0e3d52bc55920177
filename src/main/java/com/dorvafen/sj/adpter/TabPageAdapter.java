/*
 * Backs a ViewPager with fragments from a list and tab titles from an array, counting pages by the
 * titles. Only the four-argument constructor sets the fragment list, and the one-argument
 * constructor sets no titles either. The list needs at least as many fragments as there are
 * titles, since getItem indexes it with every position below title.length.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {
    private String[] title;
    private List<Fragment> list;
    private Context context;

    public TabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPageAdapter(FragmentManager fm, Context context, String[] title) {
        super(fm);
        this.context = context;
        this.title = title;
    }

    public TabPageAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] title) {
        super(fm);
        this.context = context;
        this.list = list;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
