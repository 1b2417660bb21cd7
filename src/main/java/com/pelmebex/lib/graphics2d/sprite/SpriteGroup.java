package com.pelmebex.lib.graphics2d.sprite;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 精灵组：按子精灵的顺序推进和绘制（后加入的画在上面）。
 */
public class SpriteGroup extends Sprite {

	private final List<Sprite> _childs = new ArrayList<Sprite>();

	/**
	 * 子精灵的副本，遍历时可以增删子精灵。
	 */
	public List<Sprite> getChilds() {
		// A child removed during a pass still receives that pass's call.
		return new ArrayList<Sprite>(_childs);
	}

	public void addChild(Sprite sprite) {
		_childs.add(sprite);
	}

	/**
	 * 插入到 index 处（超出范围时放到最后）。
	 */
	public void addChild(Sprite sprite, int index) {
		// A negative index inserts at the front.
		_childs.add(Math.max(0, Math.min(index, _childs.size())), sprite);
	}

	public void removeChild(Sprite sprite) {
		_childs.remove(sprite);
	}

	public void removeAllChild() {
		_childs.clear();
	}

	@Override
	protected void preDrawProcess() {
		for (Sprite s : getChilds()) {
			s.preDraw();
		}
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		// The group's own position is not applied to its children. A hidden group skips drawing
		// them but still advances them.
		for (Sprite s : getChilds()) {
			s.draw(canvas);
		}
	}

	@Override
	protected void postDrawProcess() {
		for (Sprite s : getChilds()) {
			s.postDraw();
		}
	}

	@Override
	public void reCycle() {
		for (Sprite s : getChilds()) {
			s.reCycle();
		}
	}
}
