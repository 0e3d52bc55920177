/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists read by the same
 * position, so both lists need the same length. refreshAdapter swaps in new lists and, because
 * getItemPosition always reports POSITION_NONE, the pager rebuilds every page on the following
 * notifyDataSetChanged.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * viewpager的适配器
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;
    private List<String> list_title;
    private Context context;
    private FragmentManager fm;

    public TabAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> list_title) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.list = list;
        this.list_title = list_title;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance rather than creating one, so the pager gets the
        // same object back whenever it asks again.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {

        return list_title.get(position);
    }

    /**
     * 刷新Adapter
     */
    public void refreshAdapter(List<Fragment> list, List<String> list_title) {
        this.list = list;
        this.list_title = list_title;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page means no existing page is kept after a data
        // change.
        return POSITION_NONE;
    }


}
