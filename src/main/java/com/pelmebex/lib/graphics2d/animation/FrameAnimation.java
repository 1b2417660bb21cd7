package com.pelmebex.lib.graphics2d.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.pelmebex.lib.graphics2d.sprite.Sprite;

/**
 * 帧动画：图片是竖排的帧条（每帧高 frameH），按帧序列 frames（帧条中从 0 数的帧号）每帧换一帧，
 * 在 (x, y) 处绘制。transform 为翻转/旋转方式（TRANS_*）。repeatTimes 为播放遍数，0 为一直循环；
 * 播完后停在最后一帧。
 */
public class FrameAnimation extends Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final Bitmap _bitmap;
	private final int _frameH;
	private final byte[] _frames;
	private int _transform;
	private int _repeatTimes = 1;

	private boolean _running;
	private int _frameIndex;
	private int _played;

	public FrameAnimation(Bitmap bitmap, int frameH, byte[] frames, int transform) {
		_bitmap = bitmap;
		_frameH = frameH;
		_frames = frames;
		_transform = transform;
	}

	public void setRepeatTimes(int repeatTimes) {
		_repeatTimes = repeatTimes;
	}

	public void setTransformType(int transform) {
		_transform = transform;
	}

	public void start() {
		_frameIndex = 0;
		_played = 0;
		_running = true;
	}

	public void stop() {
		_running = false;
	}

	@Override
	protected void postDrawProcess() {
		// The index advances after drawing, so the first draw after start shows frames[0].
		if (!_running || _frames == null || _frames.length == 0) {
			return;
		}
		_frameIndex++;
		if (_frameIndex >= _frames.length) {
			_played++;
			// With repeatTimes 2 and three frames, it shows 0,1,2,0,1,2 and then holds index 2. A
			// negative value stops after one pass.
			if (_repeatTimes == 0 || _played < _repeatTimes) {
				_frameIndex = 0;
			} else {
				_frameIndex = _frames.length - 1;
				_running = false;
			}
		}
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		if (_bitmap == null || _frameH <= 0) {
			return;
		}
		// A height of 240 with frameH 60 gives 4 frames, so byte 6 shows frame 2, rows 120 to 180.
		// The count is at least 1 when the bitmap is shorter than one frame.
		int count = Math.max(1, _bitmap.getHeight() / _frameH);
		// & 0xff reads frame numbers unsigned, as 0 to 255.
		int frame = _frames == null || _frames.length == 0 ? 0 : (_frames[_frameIndex] & 0xff) % count;
		int w = _bitmap.getWidth();
		Rect src = new Rect(0, frame * _frameH, w, frame * _frameH + _frameH);
		Matrix matrix = transformMatrix(w, _frameH);
		canvas.save();
		canvas.translate(getX(), getY());
		canvas.concat(matrix);
		canvas.drawBitmap(_bitmap, src, new Rect(0, 0, w, _frameH), null);
		canvas.restore();
	}

	/**
	 * 把 w x h 的帧按 transform 翻转/旋转，结果仍以 (0, 0) 为左上角。
	 */
	private Matrix transformMatrix(int w, int h) {
		Matrix m = new Matrix();
		boolean mirror = _transform == TRANS_MIRROR || _transform == TRANS_MIRROR_ROT90
				|| _transform == TRANS_MIRROR_ROT180 || _transform == TRANS_MIRROR_ROT270;
		int degrees = 0;
		// A value outside TRANS_* gives neither mirroring nor rotation.
		switch (_transform) {
		case TRANS_ROT90:
		case TRANS_MIRROR_ROT90:
			degrees = 90;
			break;
		case TRANS_ROT180:
		case TRANS_MIRROR_ROT180:
			degrees = 180;
			break;
		case TRANS_ROT270:
		case TRANS_MIRROR_ROT270:
			degrees = 270;
			break;
		}
		if (mirror) {
			// Scale and rotate turn about the origin, so each is followed by a translate back into
			// positive coordinates. Mirroring is applied before rotation.
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		if (degrees == 90) {
			// Rotating 90 maps (x, y) to (-y, x), so x spans -h..0 until shifted by h. The result
			// is h wide and w tall.
			m.postRotate(90);
			m.postTranslate(h, 0);
		} else if (degrees == 180) {
			m.postRotate(180);
			m.postTranslate(w, h);
		} else if (degrees == 270) {
			m.postRotate(270);
			m.postTranslate(0, w);
		}
		return m;
	}

	@Override
	public void reCycle() {
		_running = false;
	}
}
