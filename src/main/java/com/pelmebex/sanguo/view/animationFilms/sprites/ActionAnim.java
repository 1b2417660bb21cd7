/*
 * Frame animation built from a resource's bitmap, frame height, frame list and transform, which a
 * SegmentAnim wraps to move it.
 */
package com.pelmebex.sanguo.view.animationFilms.sprites;

import android.graphics.Bitmap;

import com.pelmebex.lib.graphics2d.animation.FrameAnimation;

/**
 * 动作动画，继承帧动画，由SegmentAnim带动移动
 * 
 *
 */
public class ActionAnim extends FrameAnimation {

	public ActionAnim(Bitmap bitmap, int frameH, byte[] frames,
			int transform) {
		super(bitmap, frameH, frames, transform);
		setRepeatTimes(0);
	}

}
