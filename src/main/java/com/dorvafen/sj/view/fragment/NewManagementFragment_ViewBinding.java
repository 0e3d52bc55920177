/*
 * Connects the fragment's view fields to views in its inflated layout and routes clicks on
 * select_manage to onViewClicked; unbind undoes both. The constructor looks up each id in source
 * and casts it to the field's type, using ButterKnife's required lookups, which throw when a view
 * is missing or has the wrong type. The select_manage view is also kept in view7f090379 so unbind
 * can remove its listener.
 */
package com.dorvafen.sj.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewManagementFragment_ViewBinding implements Unbinder {
  private NewManagementFragment target;

  private View view7f090379;

  public NewManagementFragment_ViewBinding(final NewManagementFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'loadDataLayout'", LoadRelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.select_manage, "field 'selectManage' and method 'onViewClicked'");
    target.selectManage = Utils.castView(view, R.id.select_manage, "field 'selectManage'", TextView.class);
    view7f090379 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // sends one select-all request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewManagementFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadDataLayout = null;
    target.magicIndicator = null;
    target.selectManage = null;

    view7f090379.setOnClickListener(null);
    view7f090379 = null;
  }
}
