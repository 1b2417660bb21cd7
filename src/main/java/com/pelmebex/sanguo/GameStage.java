package com.pelmebex.sanguo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 游戏舞台（Activity 的内容视图）。从下到上分层：主窗口、组队窗口、子窗口、弹出窗口、动画窗口、等待面板。
 * 每层同时只放一个视图，set*Window(null, ...) 移除该层的视图；anim 为 true 时新视图淡入。
 */
public class GameStage extends FrameLayout {

	private final FrameLayout _mainLayer;
	private final FrameLayout _teamLayer;
	private final FrameLayout _childLayer;
	private final FrameLayout _popupLayer;
	private final FrameLayout _animateLayer;
	private final LinearLayout _waitingPanel;

	/** 等待面板等待的消息 id，面板不显示时为 -1。 */
	private int _waitMsgId = -1;

	public GameStage(Context context) {
		super(context);
		// Layers stack in the order they are added, and later ones draw above earlier ones.
		_mainLayer = addLayer(context);
		_teamLayer = addLayer(context);
		_childLayer = addLayer(context);
		_popupLayer = addLayer(context);
		_animateLayer = addLayer(context);

		// 等待面板：半透明遮罩挡住下面各层的点击
		_waitingPanel = new LinearLayout(context);
		_waitingPanel.setOrientation(LinearLayout.VERTICAL);
		_waitingPanel.setGravity(Gravity.CENTER);
		_waitingPanel.setBackgroundColor(0x99000000);
		_waitingPanel.setClickable(true);
		_waitingPanel.addView(new ProgressBar(context));
		TextView tip = new TextView(context);
		tip.setTextColor(Color.WHITE);
		tip.setText("请稍候…");
		_waitingPanel.addView(tip);
		_waitingPanel.setVisibility(View.GONE);
		// Added last, the panel sits above every layer and, being clickable, takes all touches.
		addView(_waitingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private FrameLayout addLayer(Context context) {
		FrameLayout layer = new FrameLayout(context);
		addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return layer;
	}

	private void setLayerView(FrameLayout layer, View view, boolean anim) {
		// The layer is cleared even when view is null or is already in it.
		layer.removeAllViews();
		if (view != null) {
			layer.addView(view);
			if (anim) {
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(200);
				view.startAnimation(fadeIn);
			}
		}
	}

	public void setMainWindow(View view, boolean anim) {
		setLayerView(_mainLayer, view, anim);
	}

	public void setTeamWindow(View view, boolean anim) {
		setLayerView(_teamLayer, view, anim);
	}

	public void setChildWindow(View view, boolean anim) {
		setLayerView(_childLayer, view, anim);
	}

	public void setPopupWindow(View view, boolean anim) {
		setLayerView(_popupLayer, view, anim);
	}

	public void setAnimateWindow(View view) {
		setLayerView(_animateLayer, view, false);
	}

	/**
	 * 全屏的页面（动画窗口）打开时隐藏下面各层。
	 */
	public void hideViewsForPageCard() {
		// The animate layer and the waiting panel stay visible. INVISIBLE keeps the hidden layers'
		// layout.
		_mainLayer.setVisibility(View.INVISIBLE);
		_teamLayer.setVisibility(View.INVISIBLE);
		_childLayer.setVisibility(View.INVISIBLE);
		_popupLayer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 全屏的页面关闭后重新显示下面各层。
	 */
	public void showViewsForPageCardClose() {
		_mainLayer.setVisibility(View.VISIBLE);
		_teamLayer.setVisibility(View.VISIBLE);
		_childLayer.setVisibility(View.VISIBLE);
		_popupLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示等待面板，直到 id 为 waitMsgId 的消息到达（GameMain 分发它时关闭）或 hideWaitingPanel。
	 */
	public void showWaitingPanel(int waitMsgId) {
		_waitMsgId = waitMsgId;
		_waitingPanel.setVisibility(View.VISIBLE);
	}

	public void hideWaitingPanel() {
		// isWaitingFor also requires a visible panel, so a hidden panel matches no id.
		_waitMsgId = -1;
		_waitingPanel.setVisibility(View.GONE);
	}

	public boolean isWaiting() {
		return _waitingPanel.getVisibility() == View.VISIBLE;
	}

	public boolean isWaitingFor(int msgId) {
		return isWaiting() && _waitMsgId == msgId;
	}
}
