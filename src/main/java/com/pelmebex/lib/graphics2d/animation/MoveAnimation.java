package com.pelmebex.lib.graphics2d.animation;

import android.graphics.Canvas;

import com.pelmebex.lib.graphics2d.sprite.Sprite;

/**
 * 移动动画：在 frames 帧内把源精灵从 (fromX, fromY) 匀速移到 (toX, toY)。它自己不绘制，源精灵另行绘制。
 * loop 为 true 时到达后从头再移；否则停在终点，playEndSpriteInvisible 为 true 时到达后隐藏源精灵。
 */
public class MoveAnimation extends Sprite {

	private final Sprite _srcSprite;
	private final boolean _loop;
	private short _fromX, _fromY, _toX, _toY;
	private int _frames = 1;
	private int _frame;
	private boolean _running;
	private boolean _playEndSpriteInvisible = true;

	/** 设置移动时源精灵的状态，restoreSrcSprite 恢复它。 */
	private int _srcX, _srcY;
	private boolean _srcVisible;

	public MoveAnimation(Sprite srcSprite, boolean loop) {
		_srcSprite = srcSprite;
		_loop = loop;
	}

	public void setAnimate(short fromX, short fromY, short toX, short toY, int frames) {
		_fromX = fromX;
		_fromY = fromY;
		_toX = toX;
		_toY = toY;
		// Clamping to at least 1 keeps the divisions in preDrawFrameProcess from dividing by zero.
		_frames = Math.max(1, frames);
		// restoreSrcSprite puts back the state captured here, so call this before start moves the
		// sprite.
		_srcX = _srcSprite.getX();
		_srcY = _srcSprite.getY();
		_srcVisible = _srcSprite.isVisible();
	}

	public void setPlayEndSpriteInvisible(boolean invisible) {
		_playEndSpriteInvisible = invisible;
	}

	public Sprite getSrcSprite() {
		return _srcSprite;
	}

	public void restoreSrcSprite() {
		_srcSprite.setPosition(_srcX, _srcY);
		_srcSprite.setVisible(_srcVisible);
	}

	public void start() {
		_frame = 0;
		_running = true;
		_srcSprite.setPosition(_fromX, _fromY);
	}

	public void stop() {
		_running = false;
	}

	@Override
	protected final void preDrawProcess() {
		preDrawFrameProcess();
	}

	@Override
	protected final void postDrawProcess() {
		postDrawFrameProcess();
	}

	/**
	 * 本帧的位置。
	 */
	protected void preDrawFrameProcess() {
		if (_running) {
			// Steps are integer: 0 to 10 over 3 frames gives 0, 3, 6, 10.
			_srcSprite.setPosition(_fromX + (_toX - _fromX) * _frame / _frames,
					_fromY + (_toY - _fromY) * _frame / _frames);
		}
	}

	/**
	 * 进到下一帧；到达终点后结束（或从头再移）。
	 */
	protected void postDrawFrameProcess() {
		if (!_running) {
			return;
		}
		// _frame runs from 0 to _frames inclusive, so the end point is drawn once before the move
		// stops or loops back.
		if (_frame < _frames) {
			_frame++;
			return;
		}
		if (_loop) {
			_frame = 0;
			return;
		}
		_running = false;
		if (_playEndSpriteInvisible) {
			_srcSprite.setVisible(false);
		}
	}

	@Override
	protected void OnDraw(Canvas canvas) {
	}

	@Override
	public void reCycle() {
		_running = false;
	}
}
