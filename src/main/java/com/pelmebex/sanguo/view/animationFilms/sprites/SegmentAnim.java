/*
 * Moves its ActionAnim from one point to another over a given number of frames through the
 * MoveAnimation base, and carries the id by which DOMAnim finds the pair. A pause flag gates the
 * per-frame processing, so a paused segment holds its progress until resumed.
 */
package com.pelmebex.sanguo.view.animationFilms.sprites;

import com.pelmebex.lib.graphics2d.animation.MoveAnimation;

/**
 * 分段动画运动轨迹
 * 分段动画只表示一个从某点到某点的变换，靠 动作动画来显示自身
 * 分段动画需要有两个成员，一个就是当前的运动 位置，一个是其对应的动作动画
 * 剧情动画的执行类的则管理所有的分端动画
 *
 */
public class SegmentAnim extends MoveAnimation {

	/**
	 * 分段动画的id
	 */
	private String _id;			
	
	public SegmentAnim(String id,ActionAnim srcSprite,short fromX,short fromY,short toX,short toY,int moveFrameNum){
		super(srcSprite,false);
		_pause = false;
		setAnimate(fromX,fromY,toX,toY,moveFrameNum);
		/**
		 * 动画结束之后动作动画保持可见
		 */
		setPlayEndSpriteInvisible(false);
		_id = id;
	}
	public ActionAnim getActionAnim(){
		return (ActionAnim)this.getSrcSprite();
	}
	public String getId(){
		return _id;
	}
	@Override
	public void start(){
		super.start();
		// start, stop and reset all clear the pause flag, so none of them leaves the segment
		// paused.
		_pause = false;
	}	
	@Override
	public void stop(){
		super.stop();
		_pause = false;
	}
	public void reset(){
		super.restoreSrcSprite();
		start();
	}
	private boolean _pause;
	public void pause(){
		_pause = true;
	}
	public void resume(){
		_pause = false;
	}
	@Override
	protected void preDrawFrameProcess(){
		/**
		 * 暂停时不推进移动
		 */
		if(!_pause){
			super.preDrawFrameProcess();
		}
	}
	@Override
	protected void postDrawFrameProcess(){
		/**
		 * 暂停时不推进移动
		 */
		if(!_pause){
			super.postDrawFrameProcess();	
		}		
	}
}
