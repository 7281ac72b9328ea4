/*
 * RecyclerView adapter that shows one publisher name per row. Each row is inflated from item_name,
 * and its root is used directly as the TextView. setData swaps in the caller's list by reference
 * and redraws all rows, so the count and the bindings always read that list.
 */
package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号列表：全部频道右侧及搜索结果
 */
public class AllSubScriptionFragmentRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so the count is 0 before the first setData.
     */
    private List<PubLishBean> list = new ArrayList<PubLishBean>();

    public AllSubScriptionFragmentRightAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must not be null, because getItemCount calls size on it. Later changes the caller
     * makes to this same list show only after another notify.
     */
    public void setData(List<PubLishBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. attachToRoot is false
        // because RecyclerView adds the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("item_name"), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
