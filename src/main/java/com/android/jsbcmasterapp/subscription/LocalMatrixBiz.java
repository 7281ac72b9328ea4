/*
 * Fetches channel and publisher lists from the server. Each public call builds a URL from the
 * server_url string plus a path. request then runs the GET on one shared single-thread executor
 * and parses the JSON body with Gson into an ArrayList of the given type. It hands the result to
 * the listener on the main thread through post. A success passes the HTTP status and message, and
 * any exception passes -1, the exception text and a null list.
 */
package com.android.jsbcmasterapp.subscription;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 媒体号的网络请求，服务器地址取自 server_url
 */
public class LocalMatrixBiz {

    /**
     * Eagerly created singleton; apart from the shared executor it holds no state.
     */
    private static LocalMatrixBiz instance = new LocalMatrixBiz();
    /**
     * Requests run one after another on this thread; listeners are called on the main thread.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LocalMatrixBiz getInstance() {
        return instance;
    }

    /**
     * 全部频道及其媒体号
     */
    public void obtainSubList(Context context, OnHttpRequestListListener<PublishChannelBean> listener) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds PublishChannelBean objects rather than maps.
        request("channels", new TypeToken<ArrayList<PublishChannelBean>>() {
        }.getType(), listener);
    }

    /**
     * 名称含有 keyword 的媒体号
     */
    public void obtainPulishSearch(Context context, String keyword, OnHttpRequestListListener<PubLishBean> listener) {
        // Uri.encode percent-encodes the keyword so spaces, & or non-ASCII text stay one query
        // value; for example "a b" becomes "a%20b".
        request("search?keyword=" + Uri.encode(keyword), new TypeToken<ArrayList<PubLishBean>>() {
        }.getType(), listener);
    }

    private <T> void request(String path, final Type type, final OnHttpRequestListListener<T> listener) {
        // The URL is built on the calling thread, and path is appended as is. server_url must
        // therefore already end with whatever separator the path needs.
        final String url = Res.getString("server_url") + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // openConnection issues a plain GET with default settings.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getInputStream throws for status 400 or above, so error responses go to the
                    // catch instead of being parsed. The body is read as UTF-8.
                    ArrayList<T> list = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
                    // The status line is already read by this point, so these calls return the
                    // values the body came with.
                    post(listener, connection.getResponseCode(), connection.getResponseMessage(), list);
                } catch (Exception e) {
                    // 请求失败：list 为 null
                    post(listener, -1, e.toString(), null);
                }
            }
        });
    }

    /**
     * A new main-looper Handler for each call. Results arrive on the main thread in the order they
     * were posted, so listeners may update views directly.
     */
    private static <T> void post(final OnHttpRequestListListener<T> listener, final int code, final String msg, final ArrayList<T> list) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, msg, list);
            }
        });
    }
}
