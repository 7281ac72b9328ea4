/*
 * Callback for list requests that receives the status code, message and parsed items.
 */
package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

/**
 * 列表请求的回调，在主线程调用；请求失败时 list 为 null
 */
public interface OnHttpRequestListListener<T> {

    void onResult(int code, String msg, ArrayList<T> list);
}
