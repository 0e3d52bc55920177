/*
 * Main screen built on a FragmentTabHost with one tab per fragment class. setMainParam stores the
 * fragment classes, the title string resources, the normal and selected icons and the tab item
 * layout, then calls tabInit. tabInit inflates one indicator per tab from that layout, which must
 * contain android.R.id.title and android.R.id.icon. Each tab change calls changeItem, which
 * repaints every tab: the selected one with iconS and titleColorS, the rest with iconN and
 * titleColorN. tabInit paints straight away, so the title colors should be set before
 * setMainParam.
 */
package com.velnoza.mylibrary.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnoza.mylibrary.activity.interfaceActivity.BaseMainInterfaceActivity;
import com.velnoza.mylibrary.weight.FragmentTabHost;

public class BaseMainActivity extends BaseActivity implements BaseMainInterfaceActivity,TabHost.OnTabChangeListener {

    public FragmentTabHost fragmentTabHost;

    private View itemView;
    private TextView sTitle;
    private ImageView sIcon;
    private Class<?> fmClass[];
    /**
     * itemViewId is the tab item layout resource; 0 means none, and tabInit rejects it.
     */
    private int tabTitles[],itemViewId;
    private int iconN[],iconS[];
    private int select = 0;  //默认初始下标

    /**
     * 字体颜色
     */
    private int titleColorS,titleColorN;

    @Override
    public void setMainParam(Class classes[],int title[],int iconNomal[],int iconSelect[],int tabItem){
        fmClass = classes;
        tabTitles = title;
        iconN = iconNomal;
        iconS = iconSelect;
        itemViewId  =tabItem;
        //初始化
        tabInit();
    }

    @Override
    public void tabInit() {
        // The arrays are indexed up to fmClass.length, so titles and both icon arrays need at
        // least that many entries. For example, 3 classes with 2 titles fail at i = 2.
        if (fmClass == null || tabTitles == null || iconS == null || iconN == null || itemViewId == 0){
            throw new RuntimeException("改方法不允许调用");
        }
        //实例
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The layout must contain android.R.id.tabhost and android.R.id.tabcontent. setup receives
        // the activity field set in BAInit, so setContentView must have run first.
        fragmentTabHost.setup(activity, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);  //分割线颜色
        int length = fmClass.length;
        for (int i=0;i<length;i++){
            // Each tab's tag is its resolved title text, while the indicator comes from
            // getTabItem.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(getResources().getString(tabTitles[i]))
                    .setIndicator(getTabItem(i));
            fragmentTabHost.addTab(tabSpec,fmClass[i],null);
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }
        fragmentTabHost.setOnTabChangedListener(this);
        // changeItem is also called directly, so the first tab is painted whether or not setting
        // the current tab fires the listener.
        fragmentTabHost.setCurrentTab(select);   //设置初始下标
        changeItem(select);
    }

    @Override
    public View getTabItem(int position) {
        // tabInit already rejects 0, so this branch matters only when the method is called from
        // elsewhere.
        if (itemViewId == 0){
            return null;
        }
        //实例
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on each call. The itemView, sTitle and sIcon fields are
        // overwritten, so their getters return whatever was touched last.
        itemView = inflater.inflate(itemViewId,null,false);
        sTitle = itemView.findViewById(android.R.id.title);
        sIcon = itemView.findViewById(android.R.id.icon);
        sTitle.setText(tabTitles[position]);
        sIcon.setImageResource(iconN[position]);
        sIcon.setTag(position);
        return  itemView;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab's position comes from getCurrentTab, not from the tabId text.
        changeItem(fragmentTabHost.getCurrentTab());
    }

    /**
     * 改变图标 和 字体颜色
     */
    @Override
    public void changeItem(int select){
        this.select = select;
        int count = fragmentTabHost.getTabWidget().getTabCount();
        // Example with 3 tabs and select = 1: tab 0 gets iconN[0], tab 1 gets iconS[1] and the
        // selected color, tab 2 gets iconN[2]. After the loop, sIcon and sTitle refer to the last
        // tab's views.
        for (int i=0;i<count;i++){
            itemView = fragmentTabHost.getTabWidget().getChildAt(i);
            sIcon = itemView.findViewById(android.R.id.icon);
            sTitle = itemView.findViewById(android.R.id.title);
            if (i == select){
                sIcon.setImageResource(iconS[select]);
                sTitle.setTextColor(getResources().getColor(titleColorS));
            }else {
                sIcon.setImageResource(iconN[i]);
                sTitle.setTextColor(getResources().getColor(titleColorN));
            }
        }
    }

    /**
     * These BaseActivity hooks are left empty. The tabs are built only when a subclass calls
     * setMainParam.
     */
    @Override
    public void disposeLogic() {

    }

    @Override
    public void initOnClick() {

    }

    @Override
    public void initUI() {

    }

    public FragmentTabHost getFragmentTabHost() {
        return fragmentTabHost;
    }

    public Class<?>[] getFmClass() {
        return fmClass;
    }

    public int[] getTabTitles() {
        return tabTitles;
    }

    public int[] getIconN() {
        return iconN;
    }

    public int[] getIconS() {
        return iconS;
    }

    public int getSelect() {
        return select;
    }

    public int getTitleColorS() {
        return titleColorS;
    }

    public int getTitleColorN() {
        return titleColorN;
    }

    public TextView getsTitle() {
        return sTitle;
    }

    public ImageView getsIcon() {
        return sIcon;
    }

    public void setTitleColorS(int titleColorS) {
        this.titleColorS = titleColorS;
    }

    public void setTitleColorN(int titleColorN) {
        this.titleColorN = titleColorN;
    }
}
