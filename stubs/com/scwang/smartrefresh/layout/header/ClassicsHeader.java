// Stand-in for SmartRefreshLayout v1's ClassicsHeader (v1 is not served): the served v2 classics header under its v1 name.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

/** v1 ClassicsHeader: the v2 header (refresh-header-classics), usable with setRefreshHeader(). */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
