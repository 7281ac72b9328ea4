/*
 * ArrayAdapter of channels for a ListView that shows each channel's name and highlights one
 * selected row. The selected index is kept here. setPosition stores it and redraws, and getView
 * colours each row by comparing its own index with it.
 */
package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;

import java.util.List;

/**
 * 全部频道左侧的频道列表
 */
public class LeftListviewAdapter extends ArrayAdapter<PublishChannelBean> {

    /**
     * 选中的行
     */
    private int position = 0;

    public LeftListviewAdapter(Context context) {
        // No TextView id is given, so ArrayAdapter treats the root of item_name itself as the
        // TextView.
        super(context, Res.getLayoutID("item_name"));
    }

    public void setData(List<PublishChannelBean> list) {
        // clear then addAll replaces the whole contents; the selected index is left unchanged.
        clear();
        addAll(list);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super reuses convertView and fills in the item's toString text, which the next line
        // replaces with the name.
        TextView tv_name = (TextView) super.getView(position, convertView, parent);
        tv_name.setText(getItem(position).name);
        // 选中的行白底，其余灰底
        tv_name.setBackgroundColor(position == this.position ? Color.WHITE : Color.LTGRAY);
        return tv_name;
    }
}
