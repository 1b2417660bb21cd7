package com.pelmebex.lib.graphics2d.sprite;

import android.graphics.Canvas;

/**
 * 精灵：在画布上 (x, y) 处绘制的对象。每帧依次调用 preDraw（推进状态）、draw（可见时绘制）、postDraw（帧后处理）。
 */
public abstract class Sprite {

	private boolean _visible = true;
	private int _x;
	private int _y;

	/**
	 * 绘制自身（只在可见时调用）。
	 */
	protected abstract void OnDraw(Canvas canvas);

	/**
	 * 释放占用的资源。
	 */
	public abstract void reCycle();

	/** 绘制前的处理，子类按需继承。 */
	protected void preDrawProcess() {
	}

	/** 绘制后的处理，子类按需继承。 */
	protected void postDrawProcess() {
	}

	public void preDraw() {
		preDrawProcess();
	}

	public void draw(Canvas canvas) {
		// Only drawing depends on visibility. preDraw and postDraw still run for hidden sprites.
		if (_visible) {
			OnDraw(canvas);
		}
	}

	public void postDraw() {
		postDrawProcess();
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public boolean isVisible() {
		return _visible;
	}

	/**
	 * The base never applies x and y to the canvas, so each OnDraw must translate itself.
	 */
	public void setPosition(int x, int y) {
		_x = x;
		_y = y;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}
}
