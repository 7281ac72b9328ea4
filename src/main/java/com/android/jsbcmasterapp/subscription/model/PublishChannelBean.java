/*
 * Channel record parsed by Gson: a channel name and the publishers listed under it.
 */
package com.android.jsbcmasterapp.subscription.model;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;

import java.util.ArrayList;

/**
 * 频道及其下的媒体号
 */
public class PublishChannelBean {

    public String name;
    /**
     * The field name matches the JSON key, and Gson leaves it null when the key is absent.
     */
    public ArrayList<PubLishBean> itemLists;
}
