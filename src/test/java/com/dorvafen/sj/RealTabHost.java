/*
 * Empty Robolectric shadows: they have no @Implementation methods, so every TabHost and TabSpec
 * call falls through to the framework's own code.
 */
package com.dorvafen.sj;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Robolectric's own TabHost shadows keep tabs off the TabWidget; these let the real TabHost run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
