/*
 * Resolves resource ids and strings by name against the app's own package, using one context
 * stored at startup. Every lookup needs init to have run first, because all of them read the
 * static context.
 */
package com.android.jsbcmasterapp;

import android.content.Context;

/**
 * 按名称查找应用资源
 */
public class Res {

    private static Context context;

    /**
     * Given the application context by MasterApplication when the app starts.
     */
    public static void init(Context context) {
        Res.context = context;
    }

    /**
     * getIdentifier returns 0 when no resource has this name and type, so the id getters pass 0 on
     * instead of failing. getString then throws for that 0.
     */
    private static int getID(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(String name) {
        return getID(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getID(name, "id");
    }

    public static int getMipMapID(String name) {
        return getID(name, "mipmap");
    }

    public static String getString(String name) {
        return context.getString(getID(name, "string"));
    }
}
