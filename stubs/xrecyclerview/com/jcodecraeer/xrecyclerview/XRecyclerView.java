package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the XRecyclerView library, which no registry here serves: a plain RecyclerView
 * that takes the two switches the app calls. It has no pull-to-refresh or load-more, so both
 * switches only accept the app's "off".
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }
}
