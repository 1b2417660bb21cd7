/*
 * Static UI helpers: a state-list drawable builder, a factory for a drawable that draws nothing, a
 * date-time formatter and a keyboard hider. Each method stands alone, with no shared state.
 */
package com.dornero.android.online.service.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI 实用方法.
 */
public final class UiUtils {

    /**
     * StateListDrawable picks the first added entry whose state set the view's current states
     * satisfy. Trace: a pressed, enabled view gets pressedStateDrawable, while a focused but
     * disabled view fails the first two sets and is caught by the empty set added at 861, so it
     * gets normalStateDrawable.
     */
    private static StateListDrawable createStateDrawable(Drawable normalStateDrawable,
            Drawable pressedStateDrawable, Drawable focusedStateDrawable, Drawable unableStableDrawable,
            Drawable selectedStateDrawable, Drawable checkedStateDrawable)
    {
        StateListDrawable drawable = new StateListDrawable();
        // Non focused states
        drawable.addState(new int[] {
                android.R.attr.state_pressed,
                android.R.attr.state_enabled
        }, pressedStateDrawable);
        drawable.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused
        }, focusedStateDrawable);

        drawable.addState(new int[] {}, normalStateDrawable);
        // Focused states
        drawable.addState(new int[] {
                android.R.attr.state_focused
        }, focusedStateDrawable);
        // Unable state
        drawable.addState(new int[] {
                android.R.attr.state_window_focused
        }, unableStableDrawable);
        // Checked states
        drawable.addState(new int[] {
                android.R.attr.state_selected
        }, selectedStateDrawable);
        drawable.addState(new int[] {
                android.R.attr.state_checked,
                android.R.attr.state_enabled
        }, checkedStateDrawable);
        // Default state
        drawable.addState(new int[] {}, normalStateDrawable);
        return drawable;
    }

    private static Drawable createEmptyDrawable()
    {
        // Returns a fresh EmptyDrawable on each call.
        return new EmptyDrawable();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(String prefix, long timeMillis)
    {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared across
        // calls. It uses the default time zone: 0 ms in a UTC zone gives "1970-01-01 00:00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(timeMillis));
    }

    /**
     * 隐藏键盘.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try
        {
            // With no focused view, getCurrentFocus() returns null. The resulting exception is
            // caught below, so the call then does nothing.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e)
        {
        }
    }

}
