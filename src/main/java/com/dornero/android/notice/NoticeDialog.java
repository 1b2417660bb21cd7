/*
 * Shows notices as pages of a ViewPager, with a page indicator, inside a centered panel that sits
 * on a full-screen translucent dialog with a top bar whose right button closes it. The constructor
 * builds the whole view tree but leaves the pager empty. NoticePlugin then calls showContent and
 * show in that order. showContent takes the filtered list from NoticePlugin.getNoticeContent and
 * writes today's day number for each notice into the preference file "notice_share_content", the
 * same file the plugin reads to limit how often a notice appears. dismiss writes each notice's
 * neverDisplay flag back through the plugin, saves that config to disk and reports OK to the
 * caller's handler.
 */
package com.dornero.android.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.notice.a.NoticePagerAdapter;
import com.dornero.android.notice.a.PageIndicator;
import com.dornero.android.notice.bean.NoticeContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoticeDialog extends Dialog {
    private final String TAG = "NoticeDialog";

    private float density;
    /**
     * Fixed view id set on the top bar so the content block can be placed BELOW it in the panel's
     * RelativeLayout.
     */
    private final int buttonId = 0x1111;
    private Context context;
    private boolean tablet;
    private float textSize;
    private LoginContext resourceManager;
    private SharedPreferences.Editor editor;
    private DrawableUtil screenUtil;

    private NoticePagerAdapter adapter;
    private ViewPager pager;
    private PageIndicator indicator;
    private List<NoticeContent.Notice> notices;
    private NoticePlugin plugin;
    private PluginResultHandler callback;

    NoticeDialog(Context context, PluginResultHandler callback) {
        // The translucent, no-title, full-screen theme lets the transparent root cover the screen,
        // with only the centered panel drawn over the activity behind it.
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.density = DeviceInfo.getDensity(context);
        this.callback = callback;
        plugin = NoticePlugin.getInstance();
        resourceManager = plugin.getResourceManager();
        notices = new ArrayList<NoticeContent.Notice>();
        tablet = isTablet(context);
        if (density >= 0.75f) {
            textSize = 22;
        } else {
            textSize = 13;
        }
        // Same file name as NoticePlugin.noticePrefs; the editor kept here writes the per-notice
        // day stamps that getNoticeContent checks against notice_quantity.
        SharedPreferences share = context.getSharedPreferences(
                "notice_share_content", Context.MODE_PRIVATE);
        editor = share.edit();
        screenUtil = new DrawableUtil(context);
        // Must run last: buildLayout uses resourceManager, screenUtil, density and tablet, which
        // are all set above.
        buildLayout();
    }

    private static boolean isTablet(Context context) {
        return DeviceInfo.isTablet(context);
    }

    private void buildLayout() {
        // root
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.TRANSPARENT);
        setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // dialog
        RelativeLayout dialog = new RelativeLayout(context);
        dialog.setBackgroundDrawable(resourceManager
                .getDrawable("dgc_window_bg.9.png"));
        // Panel size is dp-like units times density, cast to int: a phone gets 410 x 450, so at
        // density 2 that is 820 x 900 px; a tablet gets the wider, shorter 540 x 400.
        Integer[] sizes = new Integer[] { (int) (410 * density),
                (int) (450 * density) };
        if (tablet) {
            sizes = new Integer[] { (int) (540 * density),
                    (int) (400 * density) };
        }
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
                sizes[0], sizes[1]);

        dialogLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(dialog, dialogLayoutParams);

        // top
        addCloseButton(dialog);
        // content
        LinearLayout content = new LinearLayout(context);
        content.setPadding(0, screenUtil.dpToPx(30f), 0, screenUtil.dpToPx(30f));
        content.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Places the content under the top bar; the negative 4 dp top margin pulls it up slightly
        // over the bar's lower edge.
        contentLayoutParams.addRule(RelativeLayout.BELOW, buttonId);
        contentLayoutParams.topMargin = -screenUtil.dpToPx(4);
        contentLayoutParams.leftMargin = screenUtil.dpToPx(20);
        contentLayoutParams.rightMargin = screenUtil.dpToPx(20);
        dialog.addView(content, contentLayoutParams);
        addPagerSection(content);
    }

    private void addCloseButton(RelativeLayout dialog) {
        // The left button is hidden. The right one calls dismiss, so closing from the bar also
        // saves the never-display flags and fires the callback.
        TopBar topBar = new TopBar(getContext(), resourceManager);
        topBar.setId(buttonId);
        topBar.setTitle("星河公告");
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topBar.setLeftVisibility(View.GONE);
        dialog.addView(topBar);
    }

    private void addPagerSection(LinearLayout content) {
        int btnMarginTop = screenUtil.dpToPx(30f);
        adapter = new NoticePagerAdapter(getContext());
        pager = new ViewPager(getContext());
        pager.setAdapter(adapter);
        // Zero height with weight 1 makes the pager take all vertical space left after the divider
        // and the indicator.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 0);
        layoutParams1.weight = 1;
        content.addView(pager, layoutParams1);
        ImageView deli = new ImageView(getContext());
        deli.setBackgroundDrawable(resourceManager.getDrawable("dgc_line.png"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, screenUtil.dpToPx(2));
        layoutParams2.topMargin = btnMarginTop;
        content.addView(deli, layoutParams2);
        indicator = new PageIndicator(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = btnMarginTop;
        // The indicator is bound to the pager here, and it is also handed to the adapter in
        // showContent so the adapter can update it when the notice list arrives.
        indicator.setViewPager(pager);
        content.addView(indicator, layoutParams3);
    }

    /**
     * notices starts as an empty list in the constructor, so the first call always fetches from
     * the plugin, and isAll=true keeps notices flagged never-display. Each shown notice is stamped
     * with the current whole-day count since the epoch; for example, 1,700,000,000,000 ms /
     * 86,400,000 = 19675.
     */
    final void showContent(boolean isAll, int location) {
        if (notices == null || notices.size() == 0) {
            // 获取公告内容
            notices = plugin.getNoticeContent(isAll, location);
        }
        adapter.setNotices(notices, indicator);
        for (NoticeContent.Notice n : notices) {
            editor.putLong("show_notice_time" + n.id, new Date().getTime()
                    / 86400000);
            LogUtil.i(
                    TAG,
                    n.id + "保存公告日期"
                            + new Date().getTime() / 86400000);
            editor.commit();
        }
    }

    @Override
    public final void show() {
        // Any exception thrown by the platform show is swallowed, so a failed show leaves the
        // dialog hidden and nothing reaches the caller.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void dismiss() {
        // After closing, each notice's neverDisplay goes to the plugin, where true is stored and
        // false is removed. The config is then written to disk, and the callback, if any, gets OK
        // every time the dialog is dismissed.
        super.dismiss();
        if (notices != null) {
            for (NoticeContent.Notice n : notices) {
                plugin.putNoticeCfg(n.id, n.neverDisplay);
            }
        }
        plugin.savaNoticeCfg();
        if (callback != null) {
            callback.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.OK));
        }
    }

}
