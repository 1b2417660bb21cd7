/*
 * Runs a full-screen customer feedback dialog with three views that share one content area: a form
 * for submitting a typed issue, a paged list of the user's issues, and a detail view where
 * follow-up questions are added. The int tabState records which view is shown (1 form, 2 list, 3
 * detail). The four small listener classes read tabState and call back into package-private
 * methods here. Each show method clears contentLayout and rebuilds its own views. Every server
 * request goes through the plugin with a callback object that receives this dialog, and most
 * requests first put up a progress dialog.
 */
package com.dornero.android.online.service.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.DropDown;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.ChatMessage;
import com.dornero.android.online.service.widget.IssueListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's load listener: showIssueList turns on only pull-to-load, so onLoadMore is the
 * callback that matters and onRefresh stays empty.
 */
public final class FeedbackDialog extends Dialog implements IssueListView.RefreshLoadListener
{

    private RelativeLayout bottomLayout;
    private RelativeLayout contentLayout;
    RadioGroup tabGroup;
    RadioButton firstTab;
    RadioButton secondTab;
    ProgressDialog progressDialog;
    private LinearLayout rootLayout;
    private RelativeLayout feedbackLayout;
    OnlineServicePlugin plugin;
    DropDown typeSpinner;
    EditText feedbackInput;
    EditText replyInput;
    /**
     * Type choices shown in the drop-down; submitFeedback sends the drop-down's selected position,
     * not the label text.
     */
    private static final String[] typeLabels = {
        "\u5145\u503c", "BUG", "\u6295\u8bc9", "\u610f\u89c1", "\u5176\u5b83"
    };
    /**
     * Requested page size; onLoadMore also divides the loaded count by it to find the next page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page number sent with the next request; showIssueList resets it to 1 and onLoadMore
     * recomputes it.
     */
    private int pageIndex;
    ListView listView;
    IssueListView issueListView;
    /**
     * Named view ids and switchTab codes. codeTwo and codeThree double as the tab button ids, so
     * the id the RadioGroup reports can be passed straight to switchTab.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    private final int codeEight = 8;
    private final int codeNine = 9;
    private final int codeTen = 10;
    private final int codeEleven = 11;
    private final int codeTwelve = 12;
    private final int codeThirteen = 13;
    private final int codeFifteen = 15;
    private final int codeTwenty = 20;
    // 1: feedback form, 2: issue list, 3: issue detail
    int tabState;
    /**
     * Issues loaded into the list, in list order and without the header row. showIssueList swaps
     * in a new empty list before the first page, and onLoadMore returns early while this is null.
     */
    List<ChatMessage> issues;
    FeedbackListAdapter issueAdapter;
    /**
     * Messages of the open issue's detail; addReply appends sent follow-ups here and does nothing
     * unless dialogHelper is also set.
     */
    List<ChatMessage> allIssues;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Tapped position as the ListView reports it, so it counts the header row: position 1 is
     * issues.get(0).
     */
    int selectedPosition;
    ChatMessageAdapter dialogHelper;
    /**
     * Configuration orientation, refreshed by setupHeader and handleConfigChange; every tab
     * styling call picks its image set from it.
     */
    private int orientation;
    private android.view.View.OnClickListener buttonClickListener;
    private android.widget.RadioGroup.OnCheckedChangeListener tabCheckListener;

    /**
     * The listeners must exist before setupHeader runs, because addTabs and showFeedbackForm
     * attach them while building the first view; tabState starts at 1 to match the form that
     * setupHeader shows.
     */
    public FeedbackDialog(Context paramContext)
    {
        super(paramContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        tabState = 1;
        itemClickListener = new IssueItemClickListener(this);
        buttonClickListener = new ButtonClickListener(this);
        tabCheckListener = new TabCheckListener(this);
        // Feature 1 is Window.FEATURE_NO_TITLE; Android requires window features to be requested
        // before setContentView.
        requestWindowFeature(1);
        // Transparent window, so only rootLayout's background image is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key and outside taps don't close the dialog; the top bar's back button is the
        // way out.
        setCancelable(false);
        plugin = OnlineServicePlugin.getInstance();
        RelativeLayout relativelayout = new RelativeLayout(getContext());
        setContentView(relativelayout);
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(1);
        rootLayout.setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
        relativelayout.addView(rootLayout, DrawableUtil.createPanelLayoutParams(getContext()));
        setupHeader();
    }

    /**
     * Rebuilds the whole dialog: it empties rootLayout, adds the top bar, the tabs and a fresh
     * contentLayout, and always ends on the feedback form. Because it also resets the tab styling,
     * handleConfigChange calls it first and then switches back to the earlier view.
     */
    private void setupHeader()
    {
        byte byte0 = 12;
        // Read before addTabs, which picks tab images by this value.
        orientation = getContext().getResources().getConfiguration().orientation;
        rootLayout.removeAllViews();
        TopBar topbar = new TopBar(getContext(), plugin);
        topbar.setLeftIcon(DrawableUtil.createSelector(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
        topbar.setLeftClickListener(new BackClickListener(this));
        topbar.hideRightButton(8);
        topbar.setTitle("\u5BA2\u670D\u53CD\u9988");
        topbar.setId(byte0);
        rootLayout.addView(topbar);
        addTabs();
        // Shared content area that showFeedbackForm, showIssueList and showIssueDetail each empty
        // and refill.
        contentLayout = new RelativeLayout(getContext());
        int i = DeviceInfo.dipToPx(getContext(), 12F);
        contentLayout.setPadding(i, i, i, i);
        contentLayout.setBackgroundDrawable(new ColorDrawable(0));
        contentLayout.setId(4);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        rootLayout.addView(contentLayout, layoutparams);
        showFeedbackForm();
    }

    /**
     * 两个标签: 意见反馈 (id 2) 与 我的问题 (id 3), TabCheckListener 把选中的 id 交给 switchTab。
     * 开始时选中意见反馈。
     */
    private void addTabs()
    {
        tabGroup = new RadioGroup(getContext());
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        firstTab = addTab(codeTwo, plugin.getString("dgc_pop_cs_feedback"));
        secondTab = addTab(codeThree, plugin.getString("dgc_my_question"));
        // The check listener is attached below, so this first check does not call switchTab and
        // the form is built only once, by setupHeader.
        tabGroup.check(codeTwo);
        // The selected styling is set by hand, since no listener ran for the initial check.
        firstTab.setTextColor(Color.parseColor("#FF216dd8"));
        firstTab.setBackgroundDrawable(plugin.getDrawable(orientation != 1 ? "dgc_tab_l_checked.png" : "dgc_tab_checked.9.png"));
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        rootLayout.addView(tabGroup, new LinearLayout.LayoutParams(-1, DeviceInfo.dipToPx(getContext(), 40F)));
    }

    /**
     * Adds a tab in unselected style with the given id. Width 0 with weight 1 splits the row
     * evenly between the tabs, and the transparent button drawable hides the radio circle.
     */
    private RadioButton addTab(int id, String text)
    {
        RadioButton tab = new RadioButton(getContext());
        tab.setId(id);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setButtonDrawable(new ColorDrawable(0));
        tab.setTextColor(Color.parseColor("#FF000000"));
        tab.setBackgroundDrawable(plugin.getDrawable(orientation != 1 ? "dgc_tab_l_normal.png" : "dgc_tab_normal.9.png"));
        RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(0, -1);
        layoutparams.weight = 1;
        tabGroup.addView(tab, layoutparams);
        return tab;
    }

    /**
     * Builds the same top bar as setupHeader and appends it to rootLayout without clearing it
     * first.
     */
    private void addBackButton()
    {
        byte byte0 = 12;
        TopBar topbar = new TopBar(getContext(), plugin);
        topbar.setLeftIcon(DrawableUtil.createSelector(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
        topbar.setLeftClickListener(new BackClickListener(this));
        topbar.hideRightButton(8);
        topbar.setTitle("\u5BA2\u670D\u53CD\u9988");
        topbar.setId(byte0);
        rootLayout.addView(topbar);
    }

    /**
     * Builds the same padded content area as setupHeader and appends it to rootLayout;
     * contentLayout then points at the new one.
     */
    private void addContentLayout()
    {
        contentLayout = new RelativeLayout(getContext());
        int i = DeviceInfo.dipToPx(getContext(), 12F);
        contentLayout.setPadding(i, i, i, i);
        contentLayout.setBackgroundDrawable(new ColorDrawable(0));
        contentLayout.setId(4);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        rootLayout.addView(contentLayout, layoutparams);
    }

    /**
     * Replaces the content with a new form: a type drop-down and a tall text box in a column,
     * above a bottom bar with the submit button. typeSpinner and feedbackInput are new objects
     * each time, so typed text is lost whenever the tabs switch or the screen rotates.
     */
    private void showFeedbackForm()
    {
        contentLayout.removeAllViews();
        feedbackLayout = new RelativeLayout(getContext());
        feedbackLayout.setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setId(9);
        LinearLayout linearlayout3 = new LinearLayout(getContext());
        linearlayout3.setOrientation(LinearLayout.HORIZONTAL);
        typeSpinner = new DropDown(getContext(), plugin, plugin.getString("dgc_online_title1"), typeLabels, DrawableUtil.createSelector(plugin.getDrawable("dgc_down_arror.png"), plugin.getDrawable("dgc_up_arror.png")));
        android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(-1, DeviceInfo.dipToPx(getContext(), 40F));
        layoutparams3.gravity = Gravity.CENTER_VERTICAL;
        linearlayout3.addView(typeSpinner, layoutparams3);
        linearlayout.addView(linearlayout3);
        LinearLayout linearlayout5 = new LinearLayout(getContext());
        linearlayout5.setId(codeTen);
        linearlayout5.setOrientation(LinearLayout.HORIZONTAL);
        feedbackInput = new EditText(getContext());
        feedbackInput.requestFocus();
        feedbackInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        feedbackInput.setHint("\u8BF7\u8F93\u5165\u60A8\u53CD\u9988\u7684\u5185\u5BB9");
        feedbackInput.setBackgroundDrawable(plugin.getDrawable("dgc_input.9.png"));
        // 51 is Gravity.TOP | Gravity.LEFT (48 + 3), so text starts at the top-left corner of the
        // box.
        feedbackInput.setGravity(51);
        int j = DeviceInfo.dipToPx(getContext(), 6F);
        feedbackInput.setPadding(j, j, j, j);
        android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        linearlayout5.addView(feedbackInput, layoutparams4);
        android.widget.LinearLayout.LayoutParams layoutparams5 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        layoutparams5.topMargin = DeviceInfo.dipToPx(getContext(), 15F);
        linearlayout.addView(linearlayout5, layoutparams5);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, -1);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The column stops above the button bar (id 15); RelativeLayout resolves the id at layout
        // time, so the bar can be added afterwards.
        layoutparams.addRule(RelativeLayout.ABOVE, codeFifteen);
        // The same 10dp margin is reused below as the button bar's top margin.
        int margin = layoutparams.topMargin = DeviceInfo.dipToPx(getContext(), 10F);
        feedbackLayout.addView(linearlayout, layoutparams);
        LinearLayout linearlayout1 = new LinearLayout(getContext());
        linearlayout1.setId(15);
        RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(-1, -2);
        layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams2.topMargin = margin;
        feedbackLayout.addView(linearlayout1, layoutparams2);
        Button button = new Button(getContext());
        button.setBackgroundDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_confirm_btn_normal.9.png"), plugin.getDrawable("dgc_confirm_btn_press.9.png")));
        // Id 8 is the code that ButtonClickListener maps to submitFeedback.
        button.setId(8);
        button.setText(plugin.getString("dgc_online_submit_btn"));
        button.setTextColor(Color.parseColor("#FFFFFFFF"));
        int i = DeviceInfo.dipToPx(getContext(), 5F);
        button.setPadding(i,i,i,i);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(buttonClickListener);
        linearlayout1.addView(button, new android.widget.LinearLayout.LayoutParams(-1, OnlineServicePlugin.getInstance().fitToImage(64F)));
        contentLayout.addView(feedbackLayout, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Replaces the content with the issue list: a non-selectable three-column header, pull-to-load
     * on and pull-refresh off, then a fresh issue list and a first-page load behind a progress
     * dialog. It runs on every switch to the list tab, so the list is always fetched again from
     * page 1.
     */
    final void showIssueList()
    {
        contentLayout.removeAllViews();
        issueListView = new IssueListView(getContext(), plugin.getResourceManager());
        issueListView.setCacheColorHint(0);
        issueListView.setOnItemClickListener(itemClickListener);
        issueListView.setPullLoadEnabled(true);
        issueListView.setPullRefreshEnabled(false);
        issueListView.setRefreshLoadListener(this);
        issueListView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        issueListView.setDivider(new ColorDrawable(Color.parseColor("#fff0f0f0")));
        issueListView.setDividerHeight(1);
        issueListView.setHeaderDividersEnabled(false);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        view.setLayoutParams(new LinearLayout.LayoutParams(1, -1));

        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        TextView textview3 = new TextView(getContext());
        textview3.setTextColor(Color.parseColor("#FF000000"));
        textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        textview3.setText("\u56DE\u590D\u72B6\u6001");
        textview3.setTextColor(Color.parseColor("#FF333333"));
        textview3.setGravity(Gravity.CENTER);

        // One params object serves the first two columns (weight 1 each) and the third uses weight
        // 2, so the columns split about 1:1:2 around the 1px dividers.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.weight = 1;
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.addView(textview3, layoutparams);

        linearlayout.addView(view);

        TextView textview2 = new TextView(getContext());
        textview2.setTextColor(Color.parseColor("#FF000000"));
        textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        textview2.setText("\u65F6\u95F4");
        textview2.setGravity(Gravity.CENTER);
        textview2.setTextColor(Color.parseColor("#FF333333"));

        View another = new View(getContext());
        another.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        another.setLayoutParams(new LinearLayout.LayoutParams(1, -1));

        linearlayout.addView(textview2, layoutparams);
        linearlayout.addView(another);
        LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams4.weight = 2;
        layoutparams4.gravity = Gravity.CENTER;
        textview3 = new TextView(getContext());
        textview3.setTextColor(Color.parseColor("#FF000000"));
        textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        textview3.setSingleLine(true);
        textview3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textview3.setId(4);
        textview3.setText("\u95EE\u9898");
        textview3.setTextColor(Color.parseColor("#FF333333"));
        textview3.setGravity(Gravity.CENTER);
        linearlayout.addView(textview3, layoutparams4);
        linearlayout.setLayoutParams(new AbsListView.LayoutParams(-1, DeviceInfo.dipToPx(getContext(), 34F)));
        // The header is not selectable, so taps on it don't reach itemClickListener, but it still
        // takes position 0; this is why showIssueDetail reads selectedPosition - 1.
        issueListView.addHeaderView(linearlayout, null, false);
        contentLayout.addView(issueListView, new android.widget.RelativeLayout.LayoutParams(-1, -2));
        // Reset before loadIssues, which requests whatever pageIndex holds.
        pageIndex = 1;
        issues = new ArrayList<>();
        loadIssues(true);
    }

    /**
     * 问题详情: 问答列表, 底部是追问输入框和追问按钮 (id 6, tag 为问题 id)。
     * 列表的第一行是表头, 所以问题从位置 1 开始。
     */
    private void showIssueDetail()
    {
        // Needs selectedPosition from 1 to issues.size(); for example, tapping the first row gives
        // position 1 and opens issues.get(0).
        ChatMessage issue = issues.get(selectedPosition - 1);
        contentLayout.removeAllViews();
        RelativeLayout footer = new RelativeLayout(getContext());
        footer.setId(codeEleven);
        Button button = new Button(getContext());
        button.setId(codeSix);
        // The issue id rides on the button; ButtonClickListener casts the tag to String and passes
        // it to appendReply.
        button.setTag(issue.issueId);
        button.setText(plugin.getString("dgc_online_ask"));
        button.setTextColor(Color.parseColor("#FFFFFFFF"));
        button.setBackgroundDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_confirm_btn_normal.9.png"), plugin.getDrawable("dgc_confirm_btn_press.9.png")));
        button.setOnClickListener(buttonClickListener);
        RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(-2, DeviceInfo.dipToPx(getContext(), 40F));
        buttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        footer.addView(button, buttonparams);
        replyInput = new EditText(getContext());
        replyInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        replyInput.setHint("继续追问");
        replyInput.setBackgroundDrawable(plugin.getDrawable("dgc_input.9.png"));
        RelativeLayout.LayoutParams inputparams = new RelativeLayout.LayoutParams(-1, DeviceInfo.dipToPx(getContext(), 40F));
        // The input takes the width left of the button (id 6).
        inputparams.addRule(RelativeLayout.LEFT_OF, codeSix);
        footer.addView(replyInput, inputparams);
        RelativeLayout.LayoutParams footerparams = new RelativeLayout.LayoutParams(-1, -2);
        footerparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(footer, footerparams);
        listView = new ListView(getContext());
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        // When the rows don't fill the list, they sit at the bottom, just above the footer.
        listView.setStackFromBottom(true);
        RelativeLayout.LayoutParams listparams = new RelativeLayout.LayoutParams(-1, -1);
        listparams.addRule(RelativeLayout.ABOVE, codeEleven);
        contentLayout.addView(listView, listparams);
        loadIssueDetail(issue.issueId);
    }

    /**
     * Left empty because showIssueList turns pull-to-refresh off.
     */
    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onLoadMore()
    {
        // Null until showIssueList has run once.
        if(issues == null)
        {
            return;
        } else
        {
            // Next page from the count already loaded: 20 loaded gives 2, 40 gives 3; a short last
            // page asks for the page after it (35 gives 3), which is empty.
            pageIndex = issues.size() / PAGE_SIZE + (issues.size() % PAGE_SIZE == 0 ? 1 : 2);
            loadIssues(false);
            return;
        }
    }

    /**
     * Requests page pageIndex of PAGE_SIZE issues, so the caller must set pageIndex first. A true
     * flag marks the first page and is the only case that shows a blocking progress dialog; the
     * flag is also handed to the callback.
     */
    private void loadIssues(boolean flag)
    {
        if(flag)
        {
            progressDialog = ProgressDialog.show(getContext(), null, "\u6B63\u5728\u52AA\u529B\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
            // Cancelable lets the user dismiss the spinner; nothing here cancels the request
            // itself.
            progressDialog.setCancelable(true);
        }
        plugin.getIssueList(pageIndex, PAGE_SIZE, new OnLinePanel$2(this, flag));
    }

    /**
     * setupHeader always shows the form first, then switchTab is called with a code chosen from
     * the old tabState: state 1 maps to code 2 (form) and state 2 to code 3 (list). State 3 maps
     * to 20, which reopens the selected issue's detail. Orientation 2 is landscape.
     */
    private void handleConfigChange(Configuration configuration)
    {
        orientation = configuration.orientation;
        // Rebuilds with the new orientation, which leaves the form showing; the switch below then
        // restores the view that tabState names. For state 3, switchTab(20) leaves tabState
        // unchanged, so back still returns to the list, and issues still holds the rows that
        // selectedPosition indexes.
        setupHeader();
        switch(tabState)
        {
        case 1: 
            switchTab(2);
            break;

        case 2: 
            switchTab(3);
            break;

        case 3: 
            switchTab(20);
            break;
        }
        System.out.println("onConfigurationChanged");
        String s;
        if(configuration.orientation == 2)
        {
            s = "\u5C4F\u5E55\u8BBE\u7F6E\u4E3A\uFF1A\u6A2A\u5C4F";
        } else
        {
            s = "\u5C4F\u5E55\u8BBE\u7F6E\u4E3A\uFF1A\u7AD6\u5C4F";
        }
        plugin.makeToast(s);
        if(configuration.orientation == 2)
        {
            System.out.println("\u5F53\u524D\u5C4F\u5E55\u4E3A\u6A2A\u5C4F");
            return;
        } else
        {
            System.out.println("\u5F53\u524D\u5C4F\u5E55\u4E3A\u7AD6\u5C4F");
            return;
        }
    }

    /**
     * Shows a progress dialog, then requests the detail for issue id s; the callback receives this
     * dialog. The new progress dialog replaces any earlier one held in progressDialog.
     */
    final void loadIssueDetail(String s)
    {
        progressDialog = ProgressDialog.show(getContext(), null, "\u6B63\u5728\u52AA\u529B\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
        progressDialog.setCancelable(true);
        plugin.getIssueDetail(s, new OnLinePanel$5(this));
    }

    /**
     * Sends the reply box text as a follow-up to issue s, the id taken from the button's tag. Text
     * that is empty or only spaces is refused with a toast and nothing is sent; otherwise a
     * progress dialog is shown and the callback gets the sent text.
     */
    final void appendReply(String s)
    {
        String s1 = replyInput.getText().toString();
        if(s1 != null && !"".equals(s1.trim()))
        {
            progressDialog = ProgressDialog.show(getContext(), null, "\u6B63\u5728\u63D0\u4EA4\uff0c\u8BF7\u7A0D\u540E...");
            progressDialog.setCancelable(true);
            // The current activity comes from the shared cache, not from this dialog's context.
            plugin.appendIssue(SkynetCache.get().getCurrentActivity(), s, s1, new OnLinePanel$6(this, s1));
            return;
        } else
        {
            Toast.makeText(getContext(), "\u8BF7\u8F93\u5165\u95EE\u9898\u5185\u5BB9", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 追问提交成功: 追问加到问题详情的末尾
     */
    final void addReply(String s)
    {
        // A detail that failed to load leaves no list to add to.
        if(allIssues == null || dialogHelper == null)
            return;
        // The new message carries the current time in milliseconds; notifyDataSetChanged then
        // redraws the detail list through dialogHelper.
        allIssues.add(new ChatMessage(null, System.currentTimeMillis(), s, true));
        dialogHelper.notifyDataSetChanged();
    }

    /**
     * Sends the form, with the drop-down position as the type and the text box as the content. It
     * returns at once if the form was never built (typeSpinner null), and it refuses blank text
     * with a toast.
     */
    final void submitFeedback()
    {
        int i;
        String s;
        if(typeSpinner == null)
            return;
        i = typeSpinner.getSelectedPosition();
        s = feedbackInput.getText().toString();
        if(s == null || "".equals(s.trim()))
        {
            Toast.makeText(getContext(), "\u8BF7\u8F93\u5165\u95EE\u9898\u5185\u5BB9", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(getContext(), null, "\u6B63\u5728\u63D0\u4EA4\uff0c\u8BF7\u7A0D\u540E...");
        progressDialog.setCancelable(true);
        plugin.submitIssue(SkynetCache.get().getCurrentActivity(), i, s, new OnLinePanel$7(this));
        return;
    }

    /**
     * Takes a case code, not a state: 3 shows the list (state 2), 2 shows the form (state 1), 20
     * the detail of the selected issue, and anything else does nothing. Both tab buttons must
     * exist before a valid code is passed. Orientation 1 is portrait; landscape uses different tab
     * images.
     */
    final void switchTab(int i)
    {
        switch(i)
        {
        // Case 3 highlights the second tab, resets the first, and rebuilds the list from page 1.
        case 3: // '\003'
            tabState = 2;
            secondTab.setTextColor(Color.parseColor("#FF216dd8"));
            firstTab.setTextColor(Color.parseColor("#FF000000"));
            RadioButton radiobutton1 = secondTab;
            OnlineServicePlugin pluginplugin1 = plugin;
            String s2;
            String s3;
            if(orientation == 1)
                s2 = "dgc_tab_checked.9.png";
            else
            	s2 = "dgc_tab_l_checked.png";
            radiobutton1.setBackgroundDrawable(pluginplugin1.getDrawable(s2));
            RadioButton radiobutton2 = firstTab;
            OnlineServicePlugin pluginplugin2 = plugin;
            if(orientation == 1)
                s3 = "dgc_tab_normal.9.png";
            else
            	s3 = "dgc_tab_l_normal.png";
            radiobutton2.setBackgroundDrawable(pluginplugin2.getDrawable(s3));
            showIssueList();
            return;

        // Case 2 mirrors case 3 for the first tab and rebuilds an empty form.
        case 2: // '\002'
            tabState = 1;
            firstTab.setTextColor(Color.parseColor("#FF216dd8"));
            secondTab.setTextColor(Color.parseColor("#FF000000"));
            RadioButton radiobutton = firstTab;
            OnlineServicePlugin pluginplugin = plugin;
            String s;
            if(orientation == 1)
                s = "dgc_tab_checked.9.png";
            else
                s = "dgc_tab_l_checked.png";
            radiobutton.setBackgroundDrawable(pluginplugin.getDrawable(s));
            secondTab.setBackgroundDrawable(plugin.getDrawable(orientation != 1 ? "dgc_tab_l_normal.png" : "dgc_tab_normal.9.png"));
            showFeedbackForm();
            return;

        // Case 20 leaves tabState alone: IssueItemClickListener sets it to 3 first, and
        // handleConfigChange keeps it at 3.
        case 20:
            showIssueDetail();
            return;

        // For example -1, which RadioGroup reports when no button is checked.
        default:
            return;
        }
    }

}
