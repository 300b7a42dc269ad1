// Stand-in for SmartRefreshLayout v1's OnRefreshListener (v1 is not served): adapted onto the v2 kernel's listener.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * v1 refresh listener, with the v1 {@link RefreshLayout} parameter. The v1 SmartRefreshLayout wraps it
 * in a v2 kernel listener and passes itself.
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
