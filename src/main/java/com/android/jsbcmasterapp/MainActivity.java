/*
 * Launcher activity that gives the base class's startup sequence the activity_main layout, looked
 * up by name.
 */
package com.android.jsbcmasterapp;

import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * 启动页：显示全部频道（AllSubScriptionFragment）
 */
public class MainActivity extends BaseCompatActivity {

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_main");
    }
}
