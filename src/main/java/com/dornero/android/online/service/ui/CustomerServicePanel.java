/*
 * Builds the online customer-service panel as a RelativeLayout and supplies the dialogs and
 * network request its menu actions use. The layout is a top bar with a close icon, an account bar
 * pulled up under it, a content area holding a row of menu cells and a "common question" row, and
 * a footer with a separator and an underlined contact number. The constructor stores the static
 * plugin and computes the orientation-dependent sizes before any add* method runs, because every
 * builder and the static drawable helpers read them. Views are tied together by fixed ids used in
 * RelativeLayout BELOW/ABOVE rules. The help path shows cached or bundled HTML, or fetches fresh
 * content through loadIntro when the stored timestamp is missing or older than seven days.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.util.DownloadManagerUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 客服面板。
 */
public final class CustomerServicePanel extends RelativeLayout {
    static long lastCheckTime = 0L;
    /**
     * Log tag from the runtime class's simple name; fetchUserAgent logs under it.
     */
    String tag = getClass().getSimpleName();

    /**
     * Static, so it is shared by all panels and reassigned by each constructor; the static
     * createStateDrawableFromNames reads it, so a panel must have been constructed before that
     * helper is called.
     */
    static OnlineServicePlugin plugin;

    /**
     * These dialogs are created on first use by the show* methods and reused afterwards.
     */
    CustomerServiceDialog introDialog;
    OnlineServiceDialog noticeDialog;
    HelpDialog helpDialog;
    String serviceUrl = "http://qqwx.qq.com/s?aid=index&g_f=465";
    String downloadPath = "/.skynet/v2/download/";
    String apkSuffix = ".apk";
    String pendingUrl = null;

    public static DownloadManagerUtil accountService;
    Activity activity;
    /**
     * Set in the constructor from the orientation. Spacing values are passed through
     * plugin.fitToImage before use, while textSize is applied in sp.
     */
    private int labelTopSpacing;
    private int screenWidth;
    private int iconSize;
    private int contentTopDp;
    private int textSize;
    private int sideMargin;
    private int leftInset;
    private RelativeLayout accountBar;

    /**
     * The builders pass the literal values (235777, 235778, 3772449, 235779) rather than these
     * constants, so a changed id must be changed at every literal use as well.
     */
    private static final int CLOSE_BUTTON_ID = 235777;
    private static final int CONTENT_ID = 235778;
    private static final int ACCOUNT_BAR_ID = 3772449;
    private static final int FOOTER_ID = 235779;
    /**
     * The only constructor shown sets this to 1.
     */
    private final int layoutMode;

    /**
     * Holds the dialog most recently built by showSpeedUpDialog; each call replaces it.
     */
    Dialog speedUpDialog;

    /**
     * The context must be an Activity: the cast throws ClassCastException otherwise. The plugin is
     * fetched first because the background and every later builder call into it.
     */
    public CustomerServicePanel(Context context) {
        super(context);
        layoutMode = 1;
        activity = (Activity) context;
        plugin = OnlineServicePlugin.getInstance();
        setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
        screenWidth = DrawableUtil.getScreenSize(getContext()).width;

        // Landscape gets a smaller top gap (20 vs 34) and a wider side margin (33 vs 22). Both
        // branches of labelTopSpacing give 10.
        contentTopDp = DeviceInfo.isLandscape(context) ? 20 : 34;
        sideMargin = DeviceInfo.isLandscape(context) ? 33 : 22;
        labelTopSpacing = DeviceInfo.isLandscape(context) ? 10 : 10;
        iconSize = plugin.fitToImage(72.0F);
        textSize = DeviceInfo.isLandscape(context) ? 16 : 14;
        leftInset = DeviceInfo.isLandscape(context) ? 12 : 8;
        // Order matters only for drawing. The content area's ABOVE rule names the footer id before
        // the footer is added, which RelativeLayout resolves among siblings when it measures.
        addCloseButton(this);
        addAccountBar(this);
        addContactFooter(this);
    }

    /**
     * Adds the title bar at the parent's top with a pressed/normal close icon on the right, whose
     * click goes to FinishClickListener. The left element is hidden.
     */
    private void addCloseButton(RelativeLayout parent) {
        TopBar bar = new TopBar(getContext(), plugin);
        bar.setId(235777);
        bar.setTitle(plugin.getString("dgc_usersetting_label"));

        Drawable normalDrawable = plugin.getDrawable("dgc_close_normal.png");
        Drawable pressDrawable = OnlineServicePlugin.getInstance().getDrawable(
                "dgc_close_press.png");
        // StateListDrawable returns the first entry whose state set matches, so the press entries
        // must come before ENABLED_STATE_SET. A pressed enabled view matches the first entry and
        // gets the press image. A focused but disabled view skips the three enabled-only sets and
        // matches FOCUSED_STATE_SET. EMPTY_STATE_SET matches anything left.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(View.PRESSED_ENABLED_STATE_SET, pressDrawable);
        selector.addState(View.ENABLED_FOCUSED_STATE_SET, pressDrawable);
        selector.addState(View.ENABLED_STATE_SET, normalDrawable);
        selector.addState(View.FOCUSED_STATE_SET, pressDrawable);
        selector.addState(View.EMPTY_STATE_SET, normalDrawable);
        bar.setRightIcon(selector);
        bar.setRightClickListener(new FinishClickListener(this));

        // Converts 50dp to pixels, rounding by adding 0.5 before truncation. At density 1.5: 75 +
        // 0.5 = 75.5, which becomes 75. At 2.75: 137.5 + 0.5 = 138.
        int paramInt = (int) (50.0F * getResources().getDisplayMetrics().density + 0.5F);
        // 8 is View.GONE, so the hidden left element takes no space.
        bar.setLeftVisibility(8);
        LayoutParams closeButtonLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, paramInt);
        closeButtonLayoutParams.addRule(ALIGN_PARENT_TOP);
        parent.addView(bar, closeButtonLayoutParams);
    }

    /**
     * Adds the account bar and also the whole content area: a centered container placed between
     * the account bar and the footer, holding the menu row and the question row. The account bar's
     * negative top margin pulls it up to overlap the title bar by fitToImage(10).
     */
    private void addAccountBar(RelativeLayout parent) {
        accountBar = new MessageAccountPanel(getContext());
        accountBar.setId(3772449);
        accountBar.setBackgroundDrawable(plugin.getDrawable("dgc_bar_account_info.png"));
        LayoutParams accountBarLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                OnlineServicePlugin.getInstance().fitToImage(52.0F));
        accountBarLayoutParams.addRule(RelativeLayout.BELOW, 235777);
        accountBarLayoutParams.leftMargin = plugin.fitToImage(3.0F);
        accountBarLayoutParams.rightMargin = plugin.fitToImage(3.0F);
        accountBarLayoutParams.topMargin = - plugin.fitToImage(10.0F);
        parent.addView(accountBar, accountBarLayoutParams);

        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, 3772449);
        contentLayoutParams.addRule(RelativeLayout.ABOVE, 235779);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setId(235778);
        parent.addView(contentLayout, contentLayoutParams);

        LayoutParams menuRowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuRowLayoutParams.addRule(RelativeLayout.BELOW, 3772449);
        menuRowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Integer division halves contentTopDp: landscape 20 gives 10, portrait 34 gives 17. The
        // question row below uses the full value.
        menuRowLayoutParams.topMargin = plugin.fitToImage(contentTopDp / 2);
        LinearLayout menuRow = new LinearLayout(getContext());
        // Ids 1576 and 1577 exist only inside contentLayout, where the question panel's BELOW rule
        // refers to the menu row.
        menuRow.setId(1576);
        menuRow.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(menuRow, menuRowLayoutParams);

        // Cells appear left to right in call order. addMenuItem adds spacing before every cell
        // except the first.
        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_account_manager_normal.png",
                        "dgc_pop_account_manager_press.png"),
                plugin.getString("dgc_pop_account_manager"),
                new ThrottledRefreshClickListener(this));

        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_customer_service_normal.png",
                        "dgc_pop_customer_service_press.png"),
                plugin.getString("dgc_pop_customer_service"),
                new ThrottledActionClickListener(this));

        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_offical_forum_normal.png",
                        "dgc_pop_offical_forum_press.png"),
                OnlineServicePlugin.getInstance().getString("dgc_pop_offical_forum"),
                new ForumClickListener(this));

        // The fourth cell is added only when the plugin reports true, so the row holds three or
        // four cells.
        if (plugin.getShowAccelerate()) {
            addMenuItem(menuRow, createStateDrawableFromNames("dgc_pop_speed_up_normal.png",
                            "dgc_pop_speed_up_press.png"),
                    OnlineServicePlugin.getInstance().getString("dgc_pop_speed_up"),
                    new AccountManagerClickListener(this));
        }

        RelativeLayout questionPanel = new RelativeLayout(getContext());
        questionPanel.setId(1577);
        LayoutParams questionPanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        questionPanelLayoutParams.addRule(RelativeLayout.BELOW, 1576);
        questionPanelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        questionPanelLayoutParams.topMargin = plugin.fitToImage(contentTopDp);
        contentLayout.addView(questionPanel, questionPanelLayoutParams);

        // text
        TextView questionText = new TextView(getContext());
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        questionText.setTextColor(Color.parseColor("#666666"));
        questionText.setText(plugin.getString("dgc_pop_usual_question"));
        LayoutParams questionTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionTextLayoutParams.leftMargin = plugin.fitToImage(sideMargin);
        questionTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        questionPanel.addView(questionText, questionTextLayoutParams);

        // arrow icon
        ImageView questionImage = new ImageView(getContext());
        questionImage.setScaleType(ImageView.ScaleType.FIT_XY);
        questionImage.setImageDrawable(createStateDrawableFromNames(
                "dgc_more2_normal.png", "dgc_more2_press.png"));
        LayoutParams questionImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        questionImageParams.rightMargin = plugin.fitToImage(sideMargin);
        // -1 is RelativeLayout.TRUE, the same value the one-argument addRule uses.
        questionImageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        questionImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        questionPanel.addView(questionImage, questionImageParams);

        // The listener is on the whole row, so taps on the text or the arrow both reach it.
        questionPanel.setOnClickListener(new ReportedClickListener(this));
    }

    /**
     * Builds the same menu row and question row as the content part of addAccountBar, but adds
     * them directly to the given parent instead of a separate centered container.
     */
    private void addMenuSection(RelativeLayout parent) {
        LayoutParams menuRowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuRowLayoutParams.addRule(RelativeLayout.BELOW, 3772449);
        menuRowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        menuRowLayoutParams.topMargin = plugin.fitToImage(contentTopDp / 2);
        LinearLayout menuRow = new LinearLayout(getContext());
        menuRow.setId(1576);
        menuRow.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(menuRow, menuRowLayoutParams);

        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_account_manager_normal.png",
                        "dgc_pop_account_manager_press.png"),
                plugin.getString("dgc_pop_account_manager"),
                new ThrottledRefreshClickListener(this));

        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_customer_service_normal.png",
                        "dgc_pop_customer_service_press.png"),
                plugin.getString("dgc_pop_customer_service"),
                new ThrottledActionClickListener(this));

        addMenuItem(menuRow, createStateDrawableFromNames(
                        "dgc_pop_offical_forum_normal.png",
                        "dgc_pop_offical_forum_press.png"),
                OnlineServicePlugin.getInstance().getString("dgc_pop_offical_forum"),
                new ForumClickListener(this));

        if (plugin.getShowAccelerate()) {
            addMenuItem(menuRow, createStateDrawableFromNames("dgc_pop_speed_up_normal.png",
                            "dgc_pop_speed_up_press.png"),
                    OnlineServicePlugin.getInstance().getString("dgc_pop_speed_up"),
                    new AccountManagerClickListener(this));
        }

        RelativeLayout questionPanel = new RelativeLayout(getContext());
        questionPanel.setId(1577);
        LayoutParams questionPanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        questionPanelLayoutParams.addRule(RelativeLayout.BELOW, 1576);
        questionPanelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        questionPanelLayoutParams.topMargin = plugin.fitToImage(contentTopDp);
        parent.addView(questionPanel, questionPanelLayoutParams);

        // text
        TextView questionText = new TextView(getContext());
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        questionText.setTextColor(Color.parseColor("#666666"));
        questionText.setText(plugin.getString("dgc_pop_usual_question"));
        LayoutParams questionTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionTextLayoutParams.leftMargin = plugin.fitToImage(sideMargin);
        questionTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        questionPanel.addView(questionText, questionTextLayoutParams);

        // arrow icon
        ImageView questionImage = new ImageView(getContext());
        questionImage.setScaleType(ImageView.ScaleType.FIT_XY);
        questionImage.setImageDrawable(createStateDrawableFromNames(
                "dgc_more2_normal.png", "dgc_more2_press.png"));
        LayoutParams questionImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        questionImageParams.rightMargin = plugin.fitToImage(sideMargin);
        questionImageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        questionImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        questionPanel.addView(questionImage, questionImageParams);

        questionPanel.setOnClickListener(new ReportedClickListener(this));
    }

    /**
     * Each cell is a focusable vertical LinearLayout with the click listener on the whole cell. It
     * holds a square icon of iconSize and a label below it, spaced by labelTopSpacing.
     */
    private void addMenuItem(LinearLayout parent, Drawable icon, String text,
                             OnClickListener listener) {
        LinearLayout view = new LinearLayout(getContext());
        view.setFocusable(true);
        view.setOnClickListener(listener);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only cells after the first get a left margin. With three cells, the second and third
        // each get fitToImage(sideMargin) and the first sits flush.
        if (parent.getChildCount() > 0) {
            layoutParams.leftMargin = plugin.fitToImage(sideMargin);
        }
        parent.addView(view, layoutParams);

        // icon
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(icon);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        view.addView(imageView, imageViewLayoutParams);

        // text
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(text);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.topMargin = plugin.fitToImage(labelTopSpacing);
        textViewLayoutParams.gravity = Gravity.CENTER;
        view.addView(textView, textViewLayoutParams);
    }

    /**
     * Adds only the account bar, with the same size, margins and placement as the first part of
     * addAccountBar, and reassigns the accountBar field.
     */
    private void addAccountInfoBar(RelativeLayout parent) {
        accountBar = new MessageAccountPanel(getContext());
        accountBar.setId(3772449);
        accountBar.setBackgroundDrawable(plugin
                .getDrawable("dgc_bar_account_info.png"));
        LayoutParams accountBarLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, OnlineServicePlugin.getInstance()
                .fitToImage(52.0F));
        accountBarLayoutParams.addRule(RelativeLayout.BELOW, 235777);
        accountBarLayoutParams.leftMargin = plugin.fitToImage(3.0F);
        accountBarLayoutParams.rightMargin = plugin.fitToImage(3.0F);
        accountBarLayoutParams.topMargin = -plugin.fitToImage(10.0F);
        parent.addView(accountBar, accountBarLayoutParams);
    }

    /**
     * Builds a 50dp footer pinned to the parent's bottom, containing a 2dp separator with 5dp
     * margins and a row with a contact label and an underlined number.
     */
    private void addContactFooter(RelativeLayout parent) {
        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER);
        footer.setId(235779);
        int height = (int) (50.0F * getResources().getDisplayMetrics().density + 0.5F);
        LayoutParams footerMarginLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, height);
        footerMarginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(footer, footerMarginLayoutParams);

        // 分隔线
        TextView line = new TextView(getContext());
        line.setBackgroundDrawable(plugin.getDrawable("dgc_line.png"));
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                (int) (2.0F * getResources().getDisplayMetrics().density + 0.5F));
        lineLayoutParams.topMargin = (int) (5.0F * getResources().getDisplayMetrics().density + 0.5F);
        lineLayoutParams.leftMargin = (int) (5.0F * getResources().getDisplayMetrics().density + 0.5F);
        lineLayoutParams.rightMargin = (int) (5.0F * getResources()
                .getDisplayMetrics().density + 0.5F);
        footer.addView(line, lineLayoutParams);

        LinearLayout contactLayout = new LinearLayout(getContext());
        contactLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams contactLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contactLayoutParams.topMargin = plugin.fitToImage(15.0F);
        contactLayoutParams.bottomMargin = plugin.fitToImage(20.0F);
        // Offsets the row left of the side margin: landscape 33 - 12 = 21, portrait 22 - 8 = 14,
        // before fitToImage.
        contactLayoutParams.leftMargin = plugin.fitToImage(sideMargin - leftInset);
        footer.addView(contactLayout, contactLayoutParams);

        TextView label = new TextView(getContext());
        label.setText(plugin.getString("dgc_chat_contact_tel_label"));
        label.setTextColor(Color.parseColor("#ff333333"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contactLayout.addView(label, labelLayoutParams);

        TextView contact = new TextView(getContext());
        contact.setTextColor(Color.parseColor("#FF5297e5"));
        contact.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Wrapping in <u> and parsing with Html.fromHtml underlines the number. The string is
        // inserted unescaped, so any markup it contains is interpreted too.
        contact.setText(Html.fromHtml("<u>" + plugin.getString("dgc_chat_contact_tel")
                + "</u>"));
        contact.setOnClickListener(new DialPhoneClickListener(this));
        LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contactLayout.addView(contact, contactParams);
    }

    /**
     * Creates the dialog on first call, then shows the same instance each time.
     */
    void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new OnlineServiceDialog(getContext());
        }

        noticeDialog.show();
    }

    void showIntroDialog() {
        if (introDialog == null) {
            introDialog = new CustomerServiceDialog(getContext());

        }
        introDialog.show();
    }

    /**
     * Chooses between cached content and a refresh using the timestamp stored in
     * message_help_time. Days are counted with integer division, so 7.9 days gives 7 and keeps
     * cached content, while 8 days triggers loadIntro. On the refresh paths the dialog is not
     * shown here; the response goes to HelpMessageCallback. A non-numeric timestamp makes
     * Long.parseLong throw NumberFormatException out of this method.
     */
    void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new HelpDialog(getContext());
        }
        helpDialog.setTitleText(plugin.getString("dgc_common_question_title"));
        String lastTimeStr = FileUtil.readFile(getContext().getFileStreamPath(
                "message_help_time"));
        if (!TextUtils.isEmpty(lastTimeStr)) {
            long lastTime = Long.parseLong(lastTimeStr);
            long days = (System.currentTimeMillis() - lastTime) / 1000 / 60
                    / 60 / 24;
            if (days > 7) {
                loadIntro();
            } else {
                File file = getContext()
                        .getFileStreamPath("message_help.html");
                String html = "";
                // A downloaded copy in app files takes precedence over the HTML bundled in assets.
                if (file.exists()) {
                    html = FileUtil.readFile(file);
                } else {
                    // Any failure opening or reading the asset is ignored, and showHtml still
                    // receives html as initialized.
                    try {
                        html = FileUtil.readStream(getContext().getAssets().open(
                                "skynet/csmessage/message_help.html"), "UTF-8");
                    } catch (Exception e) {
                    }
                }
                helpDialog.showHtml(html);
            }
        } else {
            loadIntro();
        }
    }

    /**
     * 加载服务介绍数据
     */
    final void loadIntro() {
        // The version is only validated: the parsed int is discarded and the original string is
        // sent. "12" is sent as "12", while "abc" or an empty or missing value becomes "1".
        String version = FileUtil.readFile(getContext().getFileStreamPath(
                "message_help_version"));
        if (!TextUtils.isEmpty(version)) {
            try {
                Integer.parseInt(version);
            } catch (Exception ex) {
                if (SkynetConfig.DEBUG_VERSION) {
                    ex.printStackTrace();
                }
                version = "1";
            }
        } else {
            version = "1";
        }

        sendIntroRequest(version, 1, new HelpMessageCallback(this));

    }

    /**
     * Issues a GET to game/v2/get_intr with the version and type 1; the response is delivered to
     * the given callback.
     */
    private static void sendIntroRequest(String version, int type, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("version", version);
        params.put("type", 1);
        ApiClient.request("GET", "game/v2/get_intr", params, 0x101, null,
                callback);
    }

    /**
     * Same state ordering as the close icon selector, so press entries win over the plain enabled
     * entry.
     */
    private static StateListDrawable createStateDrawable(Drawable normalDrawable,
                                                         Drawable pressDrawable) {
        StateListDrawable result = new StateListDrawable();
        result.addState(View.PRESSED_ENABLED_STATE_SET, pressDrawable);
        result.addState(View.ENABLED_FOCUSED_STATE_SET, pressDrawable);
        result.addState(View.ENABLED_STATE_SET, normalDrawable);
        result.addState(View.FOCUSED_STATE_SET, pressDrawable);
        result.addState(View.EMPTY_STATE_SET, normalDrawable);
        return result;
    }

    /**
     * Loads both images through the static plugin, which must already be set by a constructor. The
     * normal image is requested by two separate getDrawable calls.
     */
    private static StateListDrawable createStateDrawableFromNames(String normalName,
                                                                  String pressName) {
        StateListDrawable result = new StateListDrawable();
        Drawable pressDrawable = plugin.getDrawable(pressName);
        result.addState(View.PRESSED_ENABLED_STATE_SET, pressDrawable);
        result.addState(View.ENABLED_FOCUSED_STATE_SET, pressDrawable);
        result.addState(View.ENABLED_STATE_SET, plugin.getDrawable(normalName));
        result.addState(View.FOCUSED_STATE_SET, pressDrawable);
        result.addState(View.EMPTY_STATE_SET, plugin.getDrawable(normalName));
        return result;
    }

    /**
     * Rounds dp to pixels by adding 0.5 and truncating: 5dp at density 2 gives 10.5, which becomes
     * 10.
     */
    private int dpToPx(float dp) {
        return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 消息处理器
    final class MessageHandler extends Handler {
        private MessageHandler() {
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    String url = String.valueOf(msg.obj);
                    showSpeedUpDialog(url);
                    break;
            }
        }
    }

    /**
     * Builds a fresh confirmation dialog on each call. Confirm passes the url to
     * ConfirmClickListener and cancel goes to DismissDialogListener.
     */
    private void showSpeedUpDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(plugin.getString("dgc_speed_up_tips"));
        builder.setTitle(plugin.getString("dgc_pop_speed_up"));
        builder.setPositiveButton(plugin.getString("dgc_chat_button_submit"), new ConfirmClickListener(this, url));
        builder.setNegativeButton(plugin.getString("dgc_chat_button_cancel"), new DismissDialogListener(this));
        speedUpDialog = builder.create();
        speedUpDialog.show();
    }

    /**
     * Creates a throwaway WebView only to read the default user agent, so this must run on the UI
     * thread. The agent string is logged at error level and then handed to a new
     * RedirectCheckThread, which runs off the calling thread.
     */
    void fetchUserAgent() {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        Log.e(tag, "User Agent:" + ua);
        new RedirectCheckThread(this, ua).start();
    }
}
