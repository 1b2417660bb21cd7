/*
 * Builds a header bar in a RelativeLayout: a full-width background image, a back image button on
 * the left, a centered title and a text button on the right. Images and the title string come from
 * either an SDK LoginContext or a Plugin, whichever the constructor received, and the LoginContext
 * wins when it is set. Every child is created by buildLayout from the constructor, so density,
 * context and the resource source must be assigned before that call. Images are rescaled for the
 * screen density, and dp sizes become pixels through dpToPx.
 */
package com.sina.talvetro.plugin.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.DrawableUtil;

public final class LoginView extends RelativeLayout {
    /**
     * buildLayout gives the bar this fixed id.
     */
    public static final int VIEW_ID = 10010;
    
    public static final float DENSITY_RATIO = 1.5f;
    
    /**
     * The public style statics below are read when buildLayout runs, so changing them affects only
     * views built afterwards.
     */
    public static String BACKGROUND_IMAGE = "dgc_bg_top.png";
    
    public static int BUTTON_TEXT_SIZE = 15;
    
    public static int TITLE_TEXT_SIZE = 20;

    public static String BUTTON_TEXT_COLOR = "#FFFFFF";
    
    public static int BUTTON_MARGIN_RIGHT = 8;
    
    public static int BACK_MARGIN_LEFT = 10;
    
    public static int HEADER_MARGIN = 15;
    
    public static int BUTTON_PADDING_V = 5;
    
    public static int BUTTON_PADDING_H = 8;
    
    public static String EXTRA_TEXT = "";
    
    public static String BUTTON_TEXT = "";
    
    private ImageView backButton;

    private Button actionButton;
    
    private TextView titleView;
    
    /**
     * Field initializers run before the constructor body calls buildLayout, so both flags are
     * false when the buttons are first laid out.
     */
    private boolean backHidden = false;
    
    private boolean buttonHidden = false;

    private Context context = null;
    
    /**
     * Created by its initializer before either constructor fills in one of its two sources.
     */
    ResourceProxy resources = new ResourceProxy();
    protected float density;
    
    /**
     * Only the SDK resource source is set here, so every lookup goes through the LoginContext.
     */
    private LoginView(Context context, LoginContext resource) {
        super(context);
        // density must be set before buildLayout, because scaleDown and the back-button sizing
        // read it there.
        density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        resources.sdkResources = resource;
        this.buildLayout(context, resources);
    }

    /**
     * Only the plugin source is set, so lookups fall back to plugin.getDrawable and
     * plugin.getString.
     */
    public LoginView(Context context, Plugin plugin) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        resources.plugin = plugin;
        this.buildLayout(context, resources);
    }
    
    /**
     * Creates and adds the three children in this order. It returns this and sets the bar's own
     * layout parameters from the background image's height.
     */
    private RelativeLayout buildLayout(Context context, ResourceProxy resources) {
        setId(VIEW_ID);
        
        Drawable background = null;
        // Prefers the SDK resources when present, the same rule ResourceProxy follows.
        if(resources.sdkResources != null)
            background = resources.sdkResources.getDrawable(BACKGROUND_IMAGE);
        else
            background = resources.plugin.getDrawable(BACKGROUND_IMAGE);
        this.setBackgroundDrawable(scaleDown(background));
        
        
        // The bar's height comes from the unscaled background's intrinsic height. Example: 90 at
        // density 2.0 gives 90 / 1.5 * 2.0 + 0.5 = 120.5, so 120 pixels.
        LayoutParams layout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                pxToDp(background.getIntrinsicHeight()));
        this.setLayoutParams(layout);
        
        this.backButton = new ImageView(context);
        if (backHidden) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        Drawable d1 = null;
        if(resources.sdkResources != null)
            d1 = resources.sdkResources.getDrawable("dgc_back.png");
        else
            d1 = resources.plugin.getDrawable("dgc_back.png");
        Drawable d2 = null;
        if(resources.sdkResources != null)
            d2 = resources.sdkResources.getDrawable("dgc_back_action.png");
        else
            d2 = resources.plugin.getDrawable("dgc_back_action.png");
        // Below density 2.0 each back image is resized to half its intrinsic size times density.
        // Example: a 48 by 48 image at density 1.5 becomes 24 * 1.5 = 36 pixels square. At 2.0 and
        // above, scaleDown returns the images unchanged.
        if (density < 2.0f) {
            float d1w = d1.getIntrinsicWidth() / 2.0f;
            float d1h = d1.getIntrinsicHeight() / 2.0f;
            float d2w = d2.getIntrinsicWidth() / 2.0f;
            float d2h = d2.getIntrinsicHeight() / 2.0f;
            // DrawableUtil.pressedSelector combines the plain back image with the action image.
            backButton.setBackgroundDrawable(DrawableUtil.pressedSelector(
                    resizeDrawable(d1, d1w * density, d1h * density),
                    resizeDrawable(d2, d2w * density, d2h * density)));
        } else {
            backButton.setBackgroundDrawable(
                    DrawableUtil.pressedSelector(scaleDown(d1), scaleDown(d2)));
        }
        
        LayoutParams layout_backButton = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layout_backButton).setMargins(
                dpToPx(BACK_MARGIN_LEFT), 0, 0, 0);
        ((RelativeLayout.LayoutParams) layout_backButton).addRule(
                RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) layout_backButton)
                .addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(backButton, layout_backButton);

        
        this.titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        // setTextSize with a single argument uses scaled-pixel units, so TITLE_TEXT_SIZE follows
        // the user's font scale.
        titleView.setTextSize(TITLE_TEXT_SIZE);
        if(resources.sdkResources != null)
            titleView.setText(resources.sdkResources.getString("chat_title_login"));
        else
            titleView.setText(resources.plugin.getString("chat_title_login"));
        LayoutParams layout_titleView = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layout_titleView)
                .addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) layout_titleView)
                .addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(titleView,layout_titleView);
        
        this.actionButton = new Button(context);
        if (buttonHidden) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        actionButton.setTextSize(BUTTON_TEXT_SIZE);
        // BUTTON_TEXT_COLOR must be a string Color.parseColor accepts, or this throws while the
        // view is being built.
        actionButton.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        actionButton.setText(BUTTON_TEXT);
        Drawable d3 = null;
        if(resources.sdkResources != null)
            d3 = resources.sdkResources.getDrawable("dgc_button_blue.9.png");
        else
            d3 = resources.plugin.getDrawable("dgc_button_blue.9.png");
        Drawable d4 = null;
        if(resources.sdkResources != null)
            d4 = resources.sdkResources.getDrawable("dgc_button_blue_action.9.png");
        else
            d4 = resources.plugin.getDrawable("dgc_button_blue_action.9.png");
        Drawable d5 = null;
        if(resources.sdkResources != null)
            d5 = resources.sdkResources.getDrawable("dgc_button_blue_disable.9.png");
        else
            d5 = resources.plugin.getDrawable("dgc_button_blue_disable.9.png");
        // The three nine-patch images are combined by DrawableUtil.pressedDisabledSelector.
        actionButton.setBackgroundDrawable(DrawableUtil.pressedDisabledSelector(d3, d4, d5));
        actionButton.setGravity(Gravity.CENTER);
        // Below density 1.5 the button gets only horizontal padding, which keeps it shorter on
        // low-density screens.
        if(density < 1.5f)
            actionButton.setPadding(dpToPx(BUTTON_PADDING_H), 0,
                    dpToPx(BUTTON_PADDING_H), 0);
        else
            actionButton.setPadding(dpToPx(BUTTON_PADDING_H), dpToPx(BUTTON_PADDING_V),
                    dpToPx(BUTTON_PADDING_H), dpToPx(BUTTON_PADDING_V));
        LayoutParams layout_actionButton = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layout_actionButton).setMargins(
                0, 0, dpToPx(BUTTON_MARGIN_RIGHT), 0);
        ((RelativeLayout.LayoutParams) layout_actionButton).addRule(
                RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) layout_actionButton).addRule(
                RelativeLayout.CENTER_VERTICAL);
        this.addView(actionButton, layout_actionButton);
        return this;
    }

    /**
     * A null listener is ignored and leaves any earlier listener on the back button in place.
     */
    public final void setBackClickListener(OnClickListener listener) {
        if (listener != null) {
            backButton.setOnClickListener(listener);
        }
    }

    private void setButtonClickListener(OnClickListener listener) {
        if (listener != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    /**
     * The autoHide argument is not read; the back button is simply shown and the flag cleared.
     */
    public final void showBackButton(boolean autoHide) {
        backHidden = false;
        backButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * autoHide is not read here either; the button is removed from layout with GONE, not just
     * hidden.
     */
    public final void hideActionButton(boolean autoHide) {
        buttonHidden = true;
        actionButton.setVisibility(View.GONE);
    }

    private void setButtonText(String text) {
        this.actionButton.setText(text);
    }
    
    public final void setTitle(String title) {
        this.titleView.setText(title);
    }
    
    private static void reset() {

    }

    private ImageView getBackButton() {
        return backButton;
    }

    private void setBackButton(ImageView button) {
        this.backButton = button;
    }

    private Button getActionButton() {
        return actionButton;
    }

    private void setActionButton(Button button) {
        this.actionButton = button;
    }
    
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Converts a size taken from an image made for 1.5x density into pixels for this screen.
     */
    private int pxToDp(float px) {
        // Treats px as measured at density 1.5 and rescales it to this screen's density, rounding
        // to the nearest pixel.
        return (int) (px / 1.5 * context.getResources().getDisplayMetrics().density + 0.5);
    }
        
    @SuppressLint("NewApi")
    private Drawable scaleDown(Drawable d0) {
        // At density 1.5 or above the drawable is returned unchanged. Below that, both axes are
        // scaled by 1 / density; for example, at 0.75 a 60 by 40 bitmap becomes about 80 by 53.
        float factor = density >= 1.5f ? 1.0f : density;
        if (density >= 1.5f) {
            return d0;
        }
        float width = d0.getIntrinsicWidth();
        float height = d0.getIntrinsicHeight();
        float ww = width / factor;
        float hh = height / factor;
        ww = ww / width;
        hh = hh / height;
        Matrix m1 = new Matrix();
        m1.postScale(ww, hh);
        // The cast requires a BitmapDrawable; other drawable types throw here.
        BitmapDrawable bd = (BitmapDrawable)d0;
        Bitmap b1 = Bitmap.createBitmap(bd.getBitmap(), 0, 0,
                (int) width, (int) height, m1, true);
        return new BitmapDrawable(getResources(), b1);
    }
    
    @SuppressLint("NewApi")
    private Drawable resizeDrawable(Drawable d0, float ww, float hh) {
        // Turns the target width and height into scale factors relative to the intrinsic size; for
        // example, a target of 36 from an intrinsic 48 gives 0.75.
        ww = ww / d0.getIntrinsicWidth();
        hh = hh / d0.getIntrinsicHeight();
        Matrix m1 = new Matrix();
        m1.postScale(ww, hh);
        BitmapDrawable bd = (BitmapDrawable)d0;
        Bitmap b1 = Bitmap.createBitmap(bd.getBitmap(), 0, 0,
                d0.getIntrinsicWidth(), d0.getIntrinsicHeight(), m1, true);
        return new BitmapDrawable(getResources(), b1);
    }
    
    /**
     * Resolves strings and drawables from the SDK resources when set, and otherwise from the
     * plugin.
     */
    final class ResourceProxy {
        LoginContext sdkResources;
        Plugin plugin;
        
        public final String getText(String key) {
            if(sdkResources != null) {
                return sdkResources.getString(key);
            } else {
                return plugin.getString(key);
            }
        }
        
        public final Drawable getDrawable(String name){
            if(sdkResources != null) {
                return sdkResources.getDrawable(name);
            } else {
                return plugin.getDrawable(name);
            }    
        }
    }
}
