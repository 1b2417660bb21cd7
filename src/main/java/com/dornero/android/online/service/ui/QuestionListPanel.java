/*
 * Shows the user's support questions in a dialog whose container swaps between a pull-to-refresh
 * issue list and a chat-style detail view with a follow-up input. loadIssueList fills the
 * container with the list and asks the plugin for page 1. Tapping an item goes through
 * QuestionItemClickListener and handleAction to showDetail, which builds the detail view and asks
 * the plugin for that issue's messages. The detail view's confirm button reaches submitIssue
 * through QuestionClickListener2, and addReply appends a sent follow-up locally. Package-private
 * fields such as viewState, pendingAction, selectedIndex and the data lists are shared with those
 * listeners and with the QuestionListPanel$1, $4 and $5 callbacks.
 */
package com.dornero.android.online.service.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.ChatMessage;
import com.dornero.android.online.service.widget.IssueContainer;
import com.dornero.android.online.service.widget.IssueListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表
 * 
 */
public final class QuestionListPanel extends Dialog implements
		IssueListView.RefreshLoadListener {
	// 每页加载个数
	private static final int PAGE_SIZE = 20;
	// 问题列表
	IssueListView issueList;
	private IssueContainer issueContainer;
	// 问题数据
	List<ChatMessage> issues;
	ChatMessageAdapter detailView;
	// 问题详情的消息
	List<ChatMessage> messages;
	// 历史问题数据
	List<ChatMessage> pendingIssues;
	// 用于加载数据的对话框
	ProgressDialog progressDialog;
	EditText inputText;
	ListView detailList;
	private RelativeLayout rootLayout, detailLayout;
	FeedbackListAdapter issueAdapter;
	// 下一页加载的页数
	private int pageIndex;
	// 横竖屏标识
	private int orientation;
	// 操作标识
	int pendingAction;
	/** 容器id */
	private final int containerId = 0x0004;
	/** 确认 */
	private final int confirmButtonId = 0x0006;
	/* 底部工具栏 */
	private final int footerId = 0x000b;
	/** 返回按钮 */
	private final int backButtonId = 0x000c;
	private final int titleId = 0x000d;
	/**
	 * Value 20 passed to handleAction to open the detail view; QuestionItemClickListener calls
	 * handleAction with the literal 20.
	 */
	private final int actionId = 0x0014;

	/**
	 * 当前选中的列表位置,用于Action重发
	 */
	int selectedIndex;
	/**
	 * Holds either stateList (200) or stateDetail (201); QuestionClickListener2 compares it with
	 * 201 to choose between returning to the list and closing the panel.
	 */
	int viewState;
	private final int stateList = 0xc8;
	private final int stateDetail = 0xc9;
	/** 列表项点击监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new QuestionItemClickListener(
			this);
	private View.OnClickListener clickListener;

	// 插件实例
	OnlineServicePlugin plugin;

	public QuestionListPanel(Context context) {
		super(context);
		// Starts at 1; QuestionItemClickListener sets it to 2 when an issue is opened.
		pendingAction = 1;
		// 列表状态
		viewState = stateList;
		// 点击事件监听器
		clickListener = new QuestionClickListener2(this);
		// initLayout at the end hands clickListener to the title bar, so clickListener must be
		// assigned above; the window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置用户界面背景为透明色
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		// 取得插件单例
		plugin = OnlineServicePlugin.getInstance();

		// 窗口根布局
		rootLayout = new RelativeLayout(getContext());
		rootLayout.setBackgroundDrawable(plugin
				.getDrawable("dgc_window_bg.9.png"));
		setContentView(rootLayout, DrawableUtil.getDialogLayoutParams(getContext()));
		// rootLayout must exist and already be the content view before initLayout, which clears
		// and refills it.
		initLayout();
	}

	/**
	 * 初始化用户界面组件布局
	 */
	private void initLayout() {
		// Orientation is read before loadIssueList runs because the list's side margins depend on
		// it.
		orientation = getContext().getResources().getConfiguration().orientation;
		// 清除根布局所有组件
		rootLayout.removeAllViews();
		// 添加标题栏
		addBackButton();
		// The container is placed BELOW backButtonId, so the title bar carrying that id must
		// already be a child of rootLayout.
		createContainer();
		// 显示待回复问题列表
		loadIssueList();

	}

	private void addBackButton() {
		// 添加标题栏
		TopBar titleBar = new TopBar(getContext(), plugin);
		// 添加Back
		titleBar.setLeftIcon(DrawableUtil.newSelector(plugin
				.getDrawable("dgc_image_back_normal.png"),
				plugin.getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(clickListener);
		titleBar.hideRightButton(View.GONE);
		titleBar.setTitle("我的问题");
		titleBar.setId(backButtonId);
		rootLayout.addView(titleBar);
	}

	private void createContainer() {
		issueContainer = new IssueContainer(getContext());
		issueContainer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明色
		issueContainer.setId(containerId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 添加在标题栏下方
		params.addRule(RelativeLayout.BELOW, backButtonId);

		// The negative top margin tucks the container up under the title bar by fitToUI(8), and
		// fitToImage(20) of top padding is added inside it.
		params.topMargin = -plugin.fitToUI(8);
		issueContainer.setPadding(0, plugin.fitToImage(20), 0, 0);
		rootLayout.addView(issueContainer, params);
	}

	/**
	 * 载入待回复问题列表
	 */
	@SuppressWarnings("deprecation")
	final void loadIssueList() {
		// 删除组件容器的所有子组件
		issueContainer.removeAllViews();
		// Resets to list state so the back button closes the panel instead of reloading the list.
		viewState = stateList;
		// 创建问题列表控件
		issueList = new IssueListView(getContext(),
				plugin.getResourceManager());
		issueList.setCacheColorHint(Color.TRANSPARENT);
		issueList.setOnItemClickListener(itemClickListener);
		// Pull-to-refresh is on and load-more is off; this panel is registered as the list's
		// RefreshLoadListener.
		issueList.setPullToRefreshEnabled(true);
		issueList.setLoadMoreEnabled(false);
		issueList.setRefreshLoadListener(this);
		issueList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		issueList.setDividerHeight(plugin.fitToImage(20));// 设置分隔条高度
		issueList.setHeaderDividersEnabled(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Landscape gets fitToUI(40) side margins and portrait gets fitToUI(20).
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.leftMargin = plugin.fitToUI(40);
			params.rightMargin = plugin.fitToUI(40);
		} else {
			params.leftMargin = plugin.fitToUI(20);
			params.rightMargin = plugin.fitToUI(20);

		}
		issueContainer.addView(issueList, params);
		// 请求未回复的问题列表
		pageIndex = 1;
		issues = new ArrayList<ChatMessage>();
		requestIssues(true);
	}

	/**
	 * 调用游戏客服查询问题接口
	 * 
	 * @param refresh
	 */
	private void requestIssues(final boolean refresh) {
		// Only a refresh shows the cancelable progress dialog; load-more requests run without one.
		// The new dialog replaces whatever progressDialog held before.
		if (refresh) {
			progressDialog = ProgressDialog.show(getContext(), null,
					"正在努力加载中，请稍后...");
			progressDialog.setCancelable(true);
		}

		// The current pageIndex and the page size of 20 go to the plugin; the callback receives
		// this panel and the refresh flag.
		plugin.getIssueList(pageIndex, PAGE_SIZE, new QuestionListPanel$1(this, refresh));
	}

	private void onConfigChanged(Configuration config) {
		orientation = config.orientation;
		initLayout();

		// 分支：根据操作标识做操作
		switch (pendingAction) {
		// 重新打开问题详情
		case 2:
			handleAction(actionId);
			break;
		default:
			break;
		}
		System.out.println("onConfigurationChanged");
		String text = (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ? "屏幕设置为：横屏"
				: "屏幕设置为：竖屏";
		plugin.makeToast(text);

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("当前屏幕为横屏");
		} else {
			System.out.println("当前屏幕为竖屏");
		}
	}

	/**
	 * // 加载旧的问题回复及输入框
	 * 
	 * @param position
	 */
	private void showDetail(int position) {

		// 移除所有组件
		this.issueContainer.removeAllViews();
		// List positions are one ahead of issues indices, so position 1 reads issues.get(0);
		// position must be between 1 and issues.size().
		viewState = stateDetail;
		ChatMessage issue = issues.get(position - 1);

		detailLayout = new RelativeLayout(getContext());
		detailLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		RelativeLayout footer = new RelativeLayout(getContext());

		// 添加底部View
		// 设置底部View的id
		footer.setId(footerId);
		footer.setBackgroundDrawable(plugin.getDrawable("dgc_footer_bar_bg.9.png"));
		// 设置padding为8dp
		int padding = DeviceInfo.dipToPx(getContext(), 8);
		footer.setPadding(padding, padding, padding, padding);

		// 设置确认按钮
		Button b = new Button(getContext());
		// 设置样式
		b.setBackgroundDrawable(DrawableUtil.newSelector(
				plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
				plugin.getDrawable("dgc_confirm_btn_press.9.png")));
		// 设置显示文本
		b.setText(plugin.getString("dgc_online_ask"));
		b.setPadding(padding, padding, padding, padding);
		b.setTextColor(Color.WHITE);
		// Id 6 is what QuestionClickListener2 matches to call submitIssue, and the tag carries the
		// issue id it passes on.
		b.setId(confirmButtonId);
		// 设置会话ID作为Tag
		b.setTag(issue.issueId);
		b.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams vp0 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DeviceInfo.dipToPx(getContext(), 40));

		// The button is pinned right and the input is laid out LEFT_OF it, so the input takes the
		// rest of the footer width.
		vp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		vp0.rightMargin = padding;
		footer.addView(b, vp0);

		inputText = new EditText(getContext());
		// 设置大小为15sp
		inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		inputText.setBackgroundDrawable(plugin.getDrawable("dgc_input.9.png"));
		inputText.setPadding(plugin.fitToImage(4), 0, 0, 0);
		inputText.setHint("继续追问");
		RelativeLayout.LayoutParams vp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DeviceInfo.dipToPx(getContext(), 40));

		// 把输入框在确认按钮的左边
		vp1.addRule(RelativeLayout.LEFT_OF, confirmButtonId);
		vp1.rightMargin = padding;
		vp1.leftMargin = padding;
		footer.addView(inputText, vp1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 放置到布局底部
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		detailLayout.addView(footer, params);

		// 设置聊天列表界面
		detailList = new ListView(getContext());
		// Stacking from the bottom with transcript mode ALWAYS_SCROLL keeps the newest messages in
		// view as items are added, such as a reply from addReply.
		detailList.setStackFromBottom(true);
		RelativeLayout.LayoutParams vp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 聊天列表放置在底部栏之上
		vp2.addRule(RelativeLayout.ABOVE, footerId);
		detailLayout.addView(detailList, vp2);

		// 列表透明色
		detailList.setCacheColorHint(Color.TRANSPARENT);
		// 设置列表无分隔条
		detailList.setDivider(null);
		detailList.setSelector(android.R.color.transparent);

		detailList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		issueContainer.addView(detailLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 加载问题详细回复
		loadIssueDetail(issue.issueId);
	}

	/**
	 * 请求服务器，加载旧的回复
	 * 
	 * @param issueId
	 */
	private void loadIssueDetail(final String issueId) {
		// Shows a cancelable progress dialog and hands the issue id to the plugin, with a
		// QuestionListPanel$4 callback that holds this panel.
		progressDialog = ProgressDialog.show(getContext(), null,
				"正在努力加载中，请稍后...");
		progressDialog.setCancelable(true);
		plugin.getIssueDetail(issueId, new QuestionListPanel$4(this));
	}

	/**
	 * 调用游戏客服追问接口，提交追问内容
	 * 
	 * @param issueId
	 */
	void submitIssue(final String issueId) {
		// inputText exists only after showDetail has built the detail view, which is also where
		// the confirm button is created.
		String text = inputText.getText().toString();
		// Blank or whitespace-only input shows a toast and returns before any progress dialog or
		// request.
		if (text == null || "".equals(text.trim())) {
			Toast.makeText(getContext(), "请输入问题内容", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(getContext(), null, "正在提交，请稍后...");
		progressDialog.setCancelable(true);
		// The current activity from SkynetCache is passed along with the issue id, and the
		// callback is given the untrimmed text.
		plugin.appendIssue(SkynetCache.get().getCurrentActivity(), issueId,
				text, new QuestionListPanel$5(this, text));
	}

	/**
	 * 追问提交成功: 追问加到问题详情的末尾, 不再重新加载
	 */
	void addReply(String text) {
		// The message is stamped with the current time and marked as the user's own, read and sent
		// by a guest, with the plugin's dgc_online_full string as its automatic reply.
		ChatMessage m = new ChatMessage();
		m.content = text;
		m.time = System.currentTimeMillis();
		m.isSelf = true;
		m.processed = false;
		m.isRead = true;
		// 追问都是访客提问
		m.sender = ChatMessage.SENDER_TYPE_GUEST;
		// 提交成功，即是审核模式，系统会自动回复
		m.systemAutoReply = plugin.getString("dgc_online_full");
		// Without a loaded message list and adapter, the built message is dropped and nothing
		// changes on screen.
		if (messages == null || detailView == null) {
			return;
		}
		messages.add(m);
		detailView.notifyDataSetChanged();
	}

	/**
	 * 查看历史的问答
	 * 
	 * @param action
	 *            操作标识
	 */
	final void handleAction(int action) {
		// Only actionId (20) has an effect: it opens the detail for selectedIndex, and every other
		// value is ignored.
		switch (action) {
		case actionId:
			int position = selectedIndex;
			showDetail(position);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onEmpty() {
	}

	@Override
	public final void onLoadMore() {
		// With no issues list there is nothing to count pages from, so no request is made.
		if (issues == null) {
			return;
		}
		// The next page is the count of full pages plus one: with 40 issues, 40 % 20 is 0, so
		// pageIndex becomes 3. A partly filled last page takes the else branch, which adds 2
		// instead.
		if ((issues.size() % PAGE_SIZE) == 0) {
			pageIndex = (issues.size() / PAGE_SIZE) + 1;
		} else {
			pageIndex = (issues.size() / PAGE_SIZE) + 2;
		}
		// Passing false skips the progress dialog.
		requestIssues(false);
	}

}
