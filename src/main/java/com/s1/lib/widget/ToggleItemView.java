/*
 * A row with an icon and a text label that flips a selected flag each time a touch ends, showing
 * pressedDrawable while selected and normalDrawable otherwise. The label is laid out to the right
 * of the icon through the icon's id. toggle does the same flip in code, applyState sets the flag
 * directly, and refreshIcon redraws the icon from the current flag.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ToggleItemView extends RelativeLayout {

    /**
     * Links the label's RIGHT_OF rule to the icon, so the two must match.
     */
    private static final int ID_ICON = 0xee01;

    private ToggleListener listener;
    /**
     * Starts false, so the first completed touch selects the item.
     */
    private boolean selected = false;

    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    private ImageView icon;
    private TextView label;

    @SuppressWarnings("unused")
    private ToggleItemView(Context context) {
        super(context);
        this.icon = new ImageView(context);
        this.icon.setId(ID_ICON);
        addView(this.icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.label = new TextView(context);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(this.label, labelParams);

        setFocusable(true);
        // Being long-clickable makes the base onTouchEvent consume ACTION_DOWN, so the later up or
        // cancel still reach this view and flip the state.
        setLongClickable(true);
    }

    private void setLabel(String label) {
        this.label.setText(label);
    }

    private void setLabelSize(float size) {
        this.label.setTextSize(size);
    }

    private void setLabelColor(int color) {
        this.label.setTextColor(color);
    }

    /**
     * Shows the unpressed image at once, whatever the current selected flag is; call refreshIcon
     * afterwards to make the icon match the flag.
     */
    private void setDrawables(Drawable unpressed, Drawable pressed, LayoutParams iconParams) {
        this.normalDrawable = unpressed;
        this.pressedDrawable = pressed;
        this.icon.setImageDrawable(unpressed);
        this.icon.setLayoutParams(iconParams);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        // A cancelled touch also flips the state, just as a lift does. When the drawable for the
        // new state is null, the flag still flips but the icon keeps its current image.
        case MotionEvent.ACTION_CANCEL:
            if (this.selected) {
                if (this.normalDrawable != null) {
                    this.icon.setImageDrawable(this.normalDrawable);
                }
                this.selected = false;
            } else {
                if (this.pressedDrawable != null) {
                    this.icon.setImageDrawable(this.pressedDrawable);
                }
                this.selected = true;
            }
            if (this.listener != null) {
                ToggleListener listener = this.listener;
                boolean selected = this.selected;
            }
            break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Performs the same flip as a finished touch, for use without a touch event.
     */
    private void toggle() {
        if (this.selected) {
            if (this.normalDrawable != null) {
                this.icon.setImageDrawable(this.normalDrawable);
            }
            this.selected = false;
        } else {
            if (this.pressedDrawable != null) {
                this.icon.setImageDrawable(this.pressedDrawable);
            }
            this.selected = true;
        }
        if (this.listener != null) {
            ToggleListener listener = this.listener;
            boolean selected = this.selected;
        }
    }

    /**
     * Redraws the icon from the current flag without changing it; a null drawable for that state
     * leaves the image as it is.
     */
    private void refreshIcon() {
        if (this.selected) {
            if (this.pressedDrawable != null) {
                this.icon.setImageDrawable(this.pressedDrawable);
            }
        } else if (this.normalDrawable != null) {
            this.icon.setImageDrawable(this.normalDrawable);
        }
    }

    /**
     * Sets the flag directly instead of flipping it, so calling applyState(true) twice leaves the
     * item selected.
     */
    private void applyState(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            if (this.pressedDrawable != null) {
                this.icon.setImageDrawable(this.pressedDrawable);
            }
        } else if (this.normalDrawable != null) {
            this.icon.setImageDrawable(this.normalDrawable);
        }
    }

    private void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public interface ToggleListener {
        void onToggle();
    }
}
