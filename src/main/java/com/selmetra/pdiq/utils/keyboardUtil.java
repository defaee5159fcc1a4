/*
 * Gets the InputMethodManager from the given context and asks it to show or hide the soft keyboard
 * for a view.
 */
package com.selmetra.pdiq.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a text field.
 */
public class keyboardUtil {

    public static void showKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token rather than the view itself, so any view in the
        // same window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
