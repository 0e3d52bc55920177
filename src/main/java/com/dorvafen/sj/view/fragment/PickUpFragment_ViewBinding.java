/*
 * Binds the list, load-status and refresh views of a PickUpFragment by looking each one up in the
 * source view by resource id and storing it on the fragment's fields. unbind clears those fields
 * again and works only once.
 */
package com.dorvafen.sj.view.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

public class PickUpFragment_ViewBinding implements Unbinder {
  private PickUpFragment target;

  public PickUpFragment_ViewBinding(PickUpFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class fails at bind
    // time instead of leaving a null field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'loadLayout'", LoadRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PickUpFragment target = this.target;
    // A second unbind finds the target already cleared and throws, instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loadLayout = null;
    target.refreshLayout = null;
  }
}
