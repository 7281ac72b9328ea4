/*
 * Fragment base whose helper finds a child view inside a given inflated root view.
 */
package com.android.jsbcmasterapp.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected View getView(View view, int id) {
        return view.findViewById(id);
    }
}
