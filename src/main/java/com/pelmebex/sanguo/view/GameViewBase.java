package com.pelmebex.sanguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 游戏视图基类（布局的根元素）。挂到窗口时通知 Controller：第一次先调 onViewFirstAttachedToWindow，
 * 每次调 onViewAttachedToWindow；离开窗口时调 onViewDetachedFromWindow。
 */
public class GameViewBase<T> extends RelativeLayout implements IGameViewBase {

	private GameViewControllerBase<T> _controller;
	/**
	 * Stays set after detach, so re-attaching skips the first-attach hook.
	 */
	private boolean _firstAttached = false;

	public GameViewBase(Context context) {
		super(context);
	}

	public GameViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setController(GameViewControllerBase<T> controller) {
		_controller = controller;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A controller set after attach gets no hooks until the next attach.
		if (_controller != null) {
			if (!_firstAttached) {
				// Set before the call, so a re-entrant attach cannot fire the first hook twice.
				_firstAttached = true;
				_controller.onViewFirstAttachedToWindow();
			}
			_controller.onViewAttachedToWindow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (_controller != null) {
			// Runs before super, while the view is still in the window.
			_controller.onViewDetachedFromWindow();
		}
		super.onDetachedFromWindow();
	}
}
