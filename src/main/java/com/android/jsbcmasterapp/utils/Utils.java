/*
 * Keyboard helper that focuses an input box and asks the input method to show its keyboard.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Utils {

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftKeyBoard(Activity activity, EditText editText) {
        // Focus comes first, because the input method shows the keyboard for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as a request the user did not make directly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
