/*
 * Full-screen account-management dialog built entirely in code, which the back key cannot cancel.
 * initLayout runs once from the constructor and builds a background container holding a top bar,
 * an account info bar pulled up under it, and a centred vertical menu of three labelled rows, each
 * with its own click listener. The private add* helpers build the same pieces into a given
 * container, against the same fixed view ids. Placement depends on RelativeLayout rules keyed to
 * those ids, so ids and rules must be changed together. The title bar's close button finishes the
 * host activity.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

public final class OnlineServiceDialog extends Dialog {
    
    /**
     * 标题栏ID
     */
    private final static int closeButtonId = 235777;

    /**
     * 内容区域ID
     */
    private final static int contentLayoutId = 235778;

    /**
     * 账号信息区ID
     */
    private final static int accountInfoId = 3772449;

    /**
     * 底部区域ID
     */
    private final static int bottomAnchorId = 235779;

    /**
     * 水平padding
     */
    private int horizontalPadding;
    
    /**
     * Set by initLayout, and replaced with a fresh MessageAccountPanel each time addContent or
     * addAccountInfoBar runs.
     */
    private RelativeLayout accountInfoBar;

    static long lastOpenTime = 0;

    /**
     * Package-visible so CloseClickListener can finish the host; it is the constructor's context
     * cast to Activity.
     */
    Activity activity;
    
    private String className = getClass().getSimpleName();

    
    /**
     * The context must be an Activity, because it is cast and stored; any other Context throws
     * ClassCastException here.
     */
    public OnlineServiceDialog(Context activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = (Activity) activity;
        
        
        // Landscape rows get 33 units of horizontal padding and portrait rows 15; addMenuItem
        // scales this through fitToImage and also uses it for the divider margins.
        if (DeviceInfo.isLandscape(activity)) {
            horizontalPadding = 33;
        } else
            horizontalPadding = 15;
        
        // requestWindowFeature has to come before setContentView, which initLayout calls, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the nine-patch background set in
        // initLayout shows over the translucent theme.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With cancel turned off, neither the back key nor a touch outside closes the dialog; the
        // title bar buttons are the way out.
        setCancelable(false);
        this.initLayout();
        
    }
    
    /**
     * 构造布局
     */
    private void initLayout() {


        RelativeLayout root = new RelativeLayout(getContext());

        setContentView(root);
        // bgContainer, sized by DrawableUtil.createDialogParams, carries the window background and
        // every other view; root only fills the window.
        RelativeLayout bgContainer = new RelativeLayout(getContext());
        bgContainer.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_window_bg.9.png"));

        root.addView(bgContainer, DrawableUtil.createDialogParams(getContext()));
        
        //标题栏
        TopBar titleBar = new TopBar(getContext(), OnlineServicePlugin.getInstance());
        // The title bar takes closeButtonId, and the account bar's BELOW rule refers to that id.
        titleBar.setId(closeButtonId);
        titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_pop_account_manager"));
        titleBar.setRightIcon(DrawableUtil.newSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png")));
        titleBar.setRightClickListener(new CloseClickListener(this));
        
        titleBar.setLeftIcon(DrawableUtil.newSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(new DismissClickListener2(this));
        
        final float fDensity = getContext().getResources().getDisplayMetrics().density;
        // Rounds 50 dp to the nearest pixel: at density 1.5 this is 75 px, and at 2.75 it is 137.5
        // + 0.5 = 138 px.
        int height = (int) (50f * fDensity + 0.5f);
        
        RelativeLayout.LayoutParams contentLayoutLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        contentLayoutLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        bgContainer.addView(titleBar, contentLayoutLayout);
        
        
        accountInfoBar = new MessageAccountPanel(getContext());
        accountInfoBar.setId(accountInfoId);
        accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
        // Height 52 and side margins 3 go through fitToImage, so they scale with the plugin's
        // image sizing rather than as raw dp.
        RelativeLayout.LayoutParams accountInfoLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, OnlineServicePlugin.getInstance().fitToImage(52));
        accountInfoLayout.addRule(RelativeLayout.BELOW, closeButtonId);
        accountInfoLayout.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        accountInfoLayout.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        
        // 上移
        accountInfoLayout.topMargin = -OnlineServicePlugin.getInstance().fitToImage(10);
        // The negative top margin set above makes this bar overlap the bottom of the title bar by
        // fitToImage(10) pixels.
        bgContainer.addView(accountInfoBar, accountInfoLayout);
        
        
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // These rules are resolved against sibling ids inside bgContainer, so the account bar must
        // keep accountInfoId for the content area to sit under it.
        contentParam.addRule(RelativeLayout.BELOW, accountInfoId);
        contentParam.addRule(RelativeLayout.ABOVE, bottomAnchorId);
        
        RelativeLayout contentContainer = new RelativeLayout(getContext());
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setId(contentLayoutId);
        bgContainer.addView(contentContainer, contentParam);
        
        // The menu wraps its content and is centred horizontally inside contentContainer.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.BELOW, accountInfoId);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        
        LinearLayout menuContainer = new LinearLayout(getContext());
        menuContainer.setId(1576);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        
        contentContainer.addView(menuContainer, layout);
        
        // 第一项：修改密码
        String text = OnlineServicePlugin.getInstance().getString("dgc_pop_modify_pwd");
        // Each addMenuItem call appends a row and then a divider, so rows appear in the order of
        // these calls.
        this.addMenuItem(menuContainer, text, new FirstActionClickListener(this));

        
        //第二项：绑定手机
        text = OnlineServicePlugin.getInstance().getString("dgc_pop_bind_phone");
        this.addMenuItem(menuContainer, text, new SecondActionClickListener(this));

        
        // 第三项
        text = OnlineServicePlugin.getInstance().getString("dgc_pop_keep_safe");
        this.addMenuItem(menuContainer, text, new ThirdActionClickListener(this));
    
    }

    /**
     * 添加标题栏
     */
    private void addTitleBar(RelativeLayout container) {
        // Builds the same title bar as initLayout, with the same id and listeners, at the top of
        // the given container with a 50 dp height rounded to whole pixels.
        TopBar titleBar = new TopBar(getContext(), OnlineServicePlugin.getInstance());
        titleBar.setId(closeButtonId);
        titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_pop_account_manager"));
        titleBar.setRightIcon(DrawableUtil.newSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png")));
        titleBar.setRightClickListener(new CloseClickListener(this));

        titleBar.setLeftIcon(DrawableUtil.newSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(new DismissClickListener2(this));

        int height = (int) (50f * getContext().getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        container.addView(titleBar, titleParam);
    }

    /**
     * 添加账号信息条与内容区
     */
    private void addContent(RelativeLayout container) {
        // Repeats initLayout's account bar, content area and three-row menu inside the given
        // container; the account bar's BELOW rule expects a view with closeButtonId in that same
        // container.
        accountInfoBar = new MessageAccountPanel(getContext());
        accountInfoBar.setId(accountInfoId);
        accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
        RelativeLayout.LayoutParams accountInfoLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, OnlineServicePlugin.getInstance().fitToImage(52));
        accountInfoLayout.addRule(RelativeLayout.BELOW, closeButtonId);
        accountInfoLayout.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        accountInfoLayout.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        // 上移
        accountInfoLayout.topMargin = -OnlineServicePlugin.getInstance().fitToImage(10);
        container.addView(accountInfoBar, accountInfoLayout);

        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentParam.addRule(RelativeLayout.BELOW, accountInfoId);
        contentParam.addRule(RelativeLayout.ABOVE, bottomAnchorId);

        RelativeLayout contentContainer = new RelativeLayout(getContext());
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setId(contentLayoutId);
        container.addView(contentContainer, contentParam);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.BELOW, accountInfoId);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout menuContainer = new LinearLayout(getContext());
        menuContainer.setId(1576);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(menuContainer, layout);

        String text = OnlineServicePlugin.getInstance().getString("dgc_pop_modify_pwd");
        this.addMenuItem(menuContainer, text, new FirstActionClickListener(this));

        text = OnlineServicePlugin.getInstance().getString("dgc_pop_bind_phone");
        this.addMenuItem(menuContainer, text, new SecondActionClickListener(this));

        text = OnlineServicePlugin.getInstance().getString("dgc_pop_keep_safe");
        this.addMenuItem(menuContainer, text, new ThirdActionClickListener(this));
    }

    /**
     * 添加菜单
     */
    private void addMenu(RelativeLayout contentContainer) {
        // Adds only the vertical three-row menu, centred horizontally, to an existing content
        // container.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.BELOW, accountInfoId);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout menuContainer = new LinearLayout(getContext());
        menuContainer.setId(1576);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(menuContainer, layout);

        String text = OnlineServicePlugin.getInstance().getString("dgc_pop_modify_pwd");
        this.addMenuItem(menuContainer, text, new FirstActionClickListener(this));

        text = OnlineServicePlugin.getInstance().getString("dgc_pop_bind_phone");
        this.addMenuItem(menuContainer, text, new SecondActionClickListener(this));

        text = OnlineServicePlugin.getInstance().getString("dgc_pop_keep_safe");
        this.addMenuItem(menuContainer, text, new ThirdActionClickListener(this));
    }

    /**
     * 添加菜单项
     */
    private void addMenuItem(final LinearLayout menuContainer, final String text, final View.OnClickListener onClickListener) {

        // Each row is a RelativeLayout with the label vertically centred on the left and the arrow
        // icon on the right. Side padding is horizontalPadding, top padding 20 and bottom padding
        // 10, all through fitToImage.
        RelativeLayout menuItem = new RelativeLayout(getContext());

        menuItem.setPadding(OnlineServicePlugin.getInstance().fitToImage(horizontalPadding),
                OnlineServicePlugin.getInstance().fitToImage(20),
                OnlineServicePlugin.getInstance().fitToImage(horizontalPadding),
                OnlineServicePlugin.getInstance().fitToImage(10));
        // Focusable so the row can take focus from key navigation as well as receive taps.
        menuItem.setFocusable(true);
        menuItem.setOnClickListener(onClickListener);

        menuItem.setGravity(Gravity.CENTER);
        menuContainer.addView(menuItem, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        TextView menuText = new TextView(getContext());
        menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        menuText.setTextColor(Color.parseColor("#333333"));
        menuText.setText(text);

        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        menuItem.addView(menuText, textParam);

        ImageView menuIcon = new ImageView(getContext());
        
        Drawable press = OnlineServicePlugin.getInstance().getDrawable("dgc_more2_press.png");
        Drawable normal = OnlineServicePlugin.getInstance().getDrawable("dgc_more2_normal.png");
        menuIcon.setImageDrawable(DrawableUtil.newSelector(normal, press));

        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuItem.addView(menuIcon, iconParam);

        // A TextView used only as a divider: the dgc_line image stretched to full width and 2 dp
        // high, rounded to the nearest pixel.
        TextView v = new TextView(getContext());
        v.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_line.png"));
        
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (2.0f * getContext().getResources().getDisplayMetrics().density + 0.5f));
        
        // Divider margins are horizontalPadding minus 10, in dp. Portrait 15 gives 5 dp, which at
        // density 2 is 10.5, cut to 10 px. Landscape 33 gives 23 dp, which is 46 px.
        lineParam.leftMargin = (int) ((horizontalPadding-10) * getContext().getResources().getDisplayMetrics().density + 0.5f);
        lineParam.rightMargin = (int) ((horizontalPadding-10) * getContext().getResources().getDisplayMetrics().density + 0.5f);
        
        menuContainer.addView(v, lineParam);

    }

    /**
     * 账号信息条初始化
     */
    private void addAccountInfoBar(RelativeLayout contentView) {
        // Builds the same account bar as initLayout and replaces accountInfoBar; its BELOW rule
        // takes effect only if the container also holds a view with closeButtonId.
        accountInfoBar = new MessageAccountPanel(getContext());
        accountInfoBar.setId(accountInfoId);
        accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));

        RelativeLayout.LayoutParams accountInfoLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, OnlineServicePlugin.getInstance().fitToImage(52));
        accountInfoLayout.addRule(RelativeLayout.BELOW, closeButtonId);
        accountInfoLayout.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        accountInfoLayout.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3);
        // 上移
        accountInfoLayout.topMargin = -OnlineServicePlugin.getInstance().fitToImage(10);

        contentView.addView(accountInfoBar, accountInfoLayout);
    }
    
    /**
     * 将图片创建为StateDrawable
     */
    private static StateListDrawable createStateDrawable(String fileName, String pressedFileName) {
        // Loads the pressed image first but passes normal then pressed to newSelector, the same
        // argument order used elsewhere in this class.
        Drawable highlightedDraw = OnlineServicePlugin.getInstance().getDrawable(pressedFileName);
        Drawable normalDraw = OnlineServicePlugin.getInstance().getDrawable(fileName);
        return DrawableUtil.newSelector(normalDraw, highlightedDraw);
    }
    
    private int dipToPx(float dpValue) {
        // Converts dp to pixels, rounding to the nearest: 10 dp at density 1.5 is 15 + 0.5 = 15.5,
        // cut to 15 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
