/*
 * Publisher record that Gson fills from a JSON object's name field.
 */
package com.android.jsbcmasterapp.activity.mediaorder.model;

/**
 * 媒体号
 */
public class PubLishBean {

    public String name;
}
