/*
 * Gives an XRecyclerView a vertical LinearLayoutManager so its items stack in a single column.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ViewTool {

    /**
     * 纵向列表
     */
    public static void setListviewStyleVertical(Context context, XRecyclerView recyclerView) {
        // reverseLayout is false, so item 0 sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
