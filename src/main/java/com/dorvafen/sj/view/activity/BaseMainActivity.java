/*
 * Base activity for a tabbed main screen built on FragmentTabHost. A subclass passes fragment
 * classes, title string ids, normal and selected icon ids and a tab item layout to setMainParam,
 * which stores them and builds the tabs in tabInit; each tab's indicator comes from getTabItem.
 * Tab switches reach onTabChanged, which restyles every tab through changeItem, while
 * changeItem(int, int) shows a count badge on one tab. The sTitle, sIcon, sMessage and itemView
 * fields are scratch slots overwritten on each pass, so they and their getters refer to whichever
 * tab was touched last.
 */
package com.dorvafen.sj.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.activity.interfaceActivity.BaseMainInterfaceActivity;
import com.velnoza.mylibrary.weight.FragmentTabHost;

/**
 * 应用主界面
 */

public class BaseMainActivity extends BaseActivity implements BaseMainInterfaceActivity,
    TabHost.OnTabChangeListener  {
    public FragmentTabHost fragmentTabHost;                                             //Tab管理器
    private TextView sTitle;                                                                 //Item标题
    private ImageView sIcon;                                                                 //Item图标
    private TextView sMessage;                                                               //Item卡用消息
    private View itemView = null;                                                        //Tab Item 项布局
    public int itemViewId;                                                               //自定义布局
    /**
     * Index of the highlighted tab; stays 0 unless changeItem runs, and tabInit opens this tab.
     */
    private int select = 0;                                                                  //默认选中项
    private Class<?>[] fmClass;                                                              //Tab要显示的Fragment
    private int[] tabTitles;                                                                  //Tab Item标题
    private int[] iconN, iconS;                                                              //Tab图标
    /**
     * Color resource ids passed to getResources().getColor in changeItem; set them before
     * setMainParam, because tabInit already calls changeItem.
     */
    private int titleColorS, titleColorN;                                                         //标题被选中样式


    @Override
    public void initUI() {

    }

    @Override
    public void disposeLogic() {

    }

    @Override
    public void initOnClick() {

    }

    @Override
    public void setMainParam(Class[] fmClass, int[] tabTitles, int[] iconN, int[] iconS, int itemViewId) {
        this.fmClass=fmClass;
        this.tabTitles=tabTitles;
        this.iconN=iconN;
        this.iconS=iconS;
        this.itemViewId=itemViewId;
        tabInit();
    }

    @Override
    public void tabInit() {
        // Any missing array or a zero layout id aborts the build, so these fields must come from
        // setMainParam first. tabTitles, iconN and iconS are indexed by tab position, so each
        // needs at least fmClass.length entries.
        if(fmClass==null||tabTitles==null||iconS==null||iconN==null||itemViewId==0){
            throw new RuntimeException("改方法不允许调用");
        }
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(activity, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        TabHost.TabSpec tabSpec;
        for (int i = 0, len = fmClass.length; i < len; i++) {
            // The title string doubles as the tab tag, and the indicator is a fresh inflation of
            // itemViewId for position i.
            tabSpec = fragmentTabHost.newTabSpec(getResources().getString(tabTitles[i])).setIndicator(getTabItem(i));
            fragmentTabHost.addTab(tabSpec, fmClass[i], null);
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        fragmentTabHost.setOnTabChangedListener(this);
        // changeItem is called directly so the starting tab is styled even if setting the current
        // tab raises no change event.
        fragmentTabHost.setCurrentTab(select);
        changeItem(select);
    }

    @Override
    public View getTabItem(int position) {
        if(itemViewId==0){
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout needs views with android.R.id.title and android.R.id.icon, or the lines below
        // fail; each new tab starts with its normal icon, and its position is stored as the icon's
        // tag.
        itemView = inflater.inflate(itemViewId, null, false);
        sTitle = (TextView) itemView.findViewById(android.R.id.title);
        sIcon = (ImageView) itemView.findViewById(android.R.id.icon);
        sMessage = (TextView) itemView.findViewById(android.R.id.message);
        sTitle.setText(tabTitles[position]);
        sIcon.setImageResource(iconN[position]);
        sIcon.setTag(position);
        return itemView;
    }

    /**
     *改变Item状态
     */
    @Override
    public void changeItem(int index) {
        select = index;
        for (int i = 0, len = fragmentTabHost.getTabWidget().getTabCount(); i < len; i++) {
            itemView = fragmentTabHost.getTabWidget().getChildAt(i);
            sIcon=(ImageView)itemView.findViewById(android.R.id.icon);
            sTitle=(TextView)itemView.findViewById(android.R.id.title);
            // Only the tab at index gets the selected icon and color; every other tab is reset to
            // its normal look, e.g. index 1 of three tabs marks tab 1 and resets tabs 0 and 2.
            if(i == index){
                sIcon.setImageResource(iconS[index]);
                sTitle.setTextColor(getResources().getColor(titleColorS));
            }else{
                sIcon.setImageResource(iconN[i]);
                sTitle.setTextColor(getResources().getColor(titleColorN));
            }
        }
    }

    /**
     * Sets the badge on tab index alone and leaves select untouched: a count above zero shows the
     * number, zero or less hides the view.
     */
    public void changeItem(int index ,int messageCount) {

        for (int i = 0, len = fragmentTabHost.getTabWidget().getTabCount(); i < len; i++) {
            itemView = fragmentTabHost.getTabWidget().getChildAt(i);
            sMessage=(TextView)itemView.findViewById(android.R.id.message);
            if(i==index){
                if(messageCount>0){
                    sMessage.setVisibility(View.VISIBLE);
                    sMessage.setText(messageCount+"");
                }else{
                    sMessage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tag string is ignored; the current tab's position drives the restyle.
        changeItem(fragmentTabHost.getCurrentTab());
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
