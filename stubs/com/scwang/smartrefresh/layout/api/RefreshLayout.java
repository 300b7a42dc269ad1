// Stand-in for SmartRefreshLayout v1's RefreshLayout (v1 is not served): the v2 kernel's RefreshLayout under its v1 name.
package com.scwang.smartrefresh.layout.api;

/** v1 name of the refresh layout API; everything comes from the served v2 kernel's interface. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
