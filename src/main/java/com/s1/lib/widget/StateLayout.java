/*
 * A relative layout whose background is a StateListDrawable built from two drawables, so the
 * platform switches it on press without any touch handling here. setStateDrawables and setColors
 * both store the drawables and then rebuild and apply the list.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class StateLayout extends RelativeLayout {

    protected static final String TAG = "StateButton";

    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    public StateLayout(Context context) {
        super(context);
    }

    private StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setStateDrawables(Drawable normalDrawable, Drawable pressedDrawable) {
        this.normalDrawable = normalDrawable;
        this.pressedDrawable = pressedDrawable;
        setBackgroundDrawable(buildStateDrawable());
    }
    
    public final void setColors(int normalColor, int pressedColor) {
        // The normal state gets a transparent ColorDrawable and the pressed state gets a
        // ColorDrawable of pressedColor.
        this.normalDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.pressedDrawable = new ColorDrawable(pressedColor);
        setBackgroundDrawable(buildStateDrawable());
    }
    
    /**
     * A StateListDrawable uses the first entry whose states all match, so the pressed-and-enabled
     * entry must come first and the empty set must come last as the fallback. Focus and idle both
     * use normalDrawable, so only pressing changes the look.
     */
    private Drawable buildStateDrawable() {
        StateListDrawable sld = new StateListDrawable();

        Drawable idle = this.normalDrawable;
        Drawable focus = this.normalDrawable;
        Drawable pressed = this.pressedDrawable;

        sld.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        sld.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focus);
        sld.addState(new int[] { android.R.attr.state_enabled }, idle);
        sld.addState(new int[] { android.R.attr.state_focused }, focus);
        sld.addState(new int[] {}, idle);
        return sld;
    }

}
