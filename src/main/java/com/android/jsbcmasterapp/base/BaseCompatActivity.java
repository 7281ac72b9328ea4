/*
 * Base activity that fixes the startup order: onCreate sets the subclass's layout, then calls the
 * view, listener and data hooks. Each hook is empty by default, so a subclass overrides only what
 * it needs.
 */
package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseCompatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the hooks, because they look up views inside this layout.
        setContentView(getContentViews());
        // initListener uses the views that initViews finds
        initViews();
        initListener();
        initData();
    }

    protected abstract int getContentViews();

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected View getView(int id) {
        return findViewById(id);
    }
}
