/*
 * Shows a full-screen dialog with a title bar, whose back icon closes it, above a scrolling area
 * that holds a WebView for the guild page. The constructor builds the frame before the web view,
 * because buildWebView adds into contentLayout and resets the scroll view padding that buildLayout
 * set. The page address is read from stored preferences, with the current user token and game type
 * appended as query parameters.
 */
package com.dornero.android.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.helper.DialogViewHelper;

@SuppressLint("NewApi")
public final class GuildWebDialog extends Dialog {
    /**
     * Id of the title bar, used by the BELOW rules of the scroll view and its content.
     */
    private static final int TITLE_ID = 10010;
    private String tag = this.getClass().getSimpleName();
    private Activity activity;
    private Plugin plugin;
    private DialogViewHelper uiTool;
    private RelativeLayout contentLayout;
    private ScrollView scrollView;

    public GuildWebDialog(Activity ctx, final Plugin plugin) {
        // A fullscreen theme without a title, so the custom TopBar is the only header.
        super(ctx, android.R.style.Theme_NoTitleBar_Fullscreen);
        activity = ctx;
        this.plugin = plugin;
        uiTool = new DialogViewHelper(ctx, plugin);
        buildLayout();
        buildWebView();
    }

    private void buildLayout() {
        RelativeLayout mainLayout = new RelativeLayout(activity);
        mainLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        setContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        RelativeLayout layout = new RelativeLayout(activity);
        mainLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        TopBar titleBar = new TopBar(activity, plugin);
        titleBar.setId(TITLE_ID);
        titleBar.setTitle(plugin.getResourceManager().getString("talvetro_title_guild"));
        titleBar.setLeftIcon(DrawableUtil.createStateList(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(new CloseClickListener(this));
        titleBar.hideRightButton(View.GONE);
        layout.addView(titleBar);


        scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        // This 25 dp side padding is reset to zero by buildWebView, which runs next, so the page
        // is shown edge to edge.
        scrollView.setPadding(uiTool.dpToPx(25.0F), 0, uiTool.dpToPx(25.0F), 0);
        RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        scrollParam.addRule(RelativeLayout.BELOW, TITLE_ID);
        scrollParam.addRule(RelativeLayout.ABOVE, 181);
        layout.addView(scrollView, scrollParam);

        RelativeLayout container = new RelativeLayout(activity);
        container.setId(10100);
        // Kept in a field because buildWebView adds the web view's wrapper to it.
        contentLayout = container;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        param.addRule(RelativeLayout.BELOW, TITLE_ID);
        scrollView.addView(container, param);
    }

    private void buildWebView() {
        scrollView.setPadding(0, 0, 0, 0);
        LinearLayout webLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentLayout.addView(webLayout, param);
        final WebView webView = new WebView(activity);
        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
//        设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
//        设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode scales a page laid out wider than the screen to fit
        // the screen width on load.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Network images stay off while the page loads; GuildWebViewClient turns them back on in
        // onPageFinished.
        webView.getSettings().setBlockNetworkImage(true);
        // The client keeps this WebView so it can change its settings after the load.
        webView.setWebViewClient(new GuildWebViewClient(this, webView));
        PreferenceStore store = PreferenceStore.getInstance(getContext());
        String token = UserPlugin.getInstance().getUserHelper().getToken();
        String game_type = store.getString("game_type");
        // The query is appended directly, so guild_url must not already hold a '?'. For example,
        // base B, token t1 and game type g give B?token=t1&game_type=g.
        String url = store.getString("guild_url") +"?token=" + token + "&game_type=" + game_type;
        // The token value is replaced before logging, so the logged address shows token=***.
        LogUtil.e("talvetro", tag + ":" + url.replace("token=" + token, "token=***"));
        webView.loadUrl(url);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webLayout.addView(webView, params);
    }
}
