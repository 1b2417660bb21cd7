package com.pelmebex.sanguo.view;

/**
 * 视图 Controller 基类。视图（GameViewBase）在第一次、每次挂到窗口和离开窗口时调用它。
 */
public class GameViewControllerBase<T> {

	/**
	 * Fixed at construction; subclasses reach the view only through getViewInterface.
	 */
	private T _viewInterface;

	public GameViewControllerBase(T viewInterface) {
		_viewInterface = viewInterface;
	}

	public T getViewInterface() {
		return _viewInterface;
	}

	/** 视图第一次挂到窗口，在 onViewAttachedToWindow 之前。 */
	public void onViewFirstAttachedToWindow() {
	}

	/** 视图每次挂到窗口。 */
	public void onViewAttachedToWindow() {
	}

	/** 视图离开窗口。 */
	public void onViewDetachedFromWindow() {
	}
}
