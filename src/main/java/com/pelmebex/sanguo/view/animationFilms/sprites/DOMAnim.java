/*
 * Plays a ScriptDOM as a group of sprites. start() builds a ControlAnim from the script's commands
 * and registers an inner handle, then the caller's handle; the inner handle turns show, move,
 * hide, trans and layer commands into child sprites. Each object on screen is a pair of children:
 * a frame-animated ActionAnim added just before the SegmentAnim that moves it. The pair is found,
 * removed or reordered through the SegmentAnim's id, and images come from the DOM's resources by
 * name.
 */
package com.pelmebex.sanguo.view.animationFilms.sprites;

import com.pelmebex.lib.graphics2d.sprite.Sprite;
import com.pelmebex.lib.graphics2d.sprite.SpriteGroup;
import com.pelmebex.sanguo.view.animationFilms.commands.Command;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Dialog;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_End;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Hide;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Layer;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Move;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Show;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Title;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Trans;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Wait;
import com.pelmebex.sanguo.view.animationFilms.commands.Commands;
import com.pelmebex.sanguo.view.animationFilms.script.ScriptDOM;
import com.pelmebex.sanguo.view.animationFilms.script.ScriptFragment_Resource;

/**
 * 根据ScriptDOM播放剧情动画的动画组<br>
 *
 */
public class DOMAnim extends SpriteGroup {

	/**
	 * 动画句柄
	 */
	private class ControlHandle implements ControlAnim.IControlHandle{

		@Override
		public void onShow(ControlAnim delegate, Command_Show command) {
			/**
			 * 先清除可能已经存在的同名资料
			 */
			clean(command.id);
			ActionAnim actionAnim = createActionAnim(command.obj,command.frames);
			/**
			 * 添加分段动画
			 */
			SegmentAnim segmentAnim = new SegmentAnim(command.id,actionAnim,command.x,command.y,command.x,command.y,1);
			// The ActionAnim goes in just before its SegmentAnim; onLayer counts on this pairing
			// when it reinserts them.
			DOMAnim.this.addChild(actionAnim);
			DOMAnim.this.addChild(segmentAnim);
			actionAnim.start();
			segmentAnim.start();
			ensure();
		}

		@Override
		public void onMove(ControlAnim delegate, Command_Move command) {
			/**
			 * 先清除可能已经存在的同名资料
			 */
			clean(command.id);
			ActionAnim actionAnim = createActionAnim(command.obj,command.frames);
			// A move under an existing id starts over from fromX,fromY with a fresh pair, so the
			// earlier object's position is not carried over.
			SegmentAnim segmentAnim = new SegmentAnim(command.id,actionAnim,command.fromX,command.fromY,command.toX,command.toY,command.times);
			DOMAnim.this.addChild(actionAnim);
			DOMAnim.this.addChild(segmentAnim);
			actionAnim.start();
			segmentAnim.start();
			ensure();
		}

		@Override
		public void onWait(ControlAnim delegate, Command_Wait command) {
		}

		@Override
		public void onHide(ControlAnim delegate, Command_Hide command) {
			for(Sprite s : DOMAnim.this.getChilds()){
				if(!(s instanceof SegmentAnim)){
					continue;
				}
				SegmentAnim oldSegmentAnim = (SegmentAnim)s;
				// The ActionAnim is removed together with its SegmentAnim so no orphan is left. An
				// unknown target removes nothing.
				if(oldSegmentAnim.getId().equals(command.target)){
					DOMAnim.this.removeChild(oldSegmentAnim);
					DOMAnim.this.removeChild(oldSegmentAnim.getActionAnim());
				}
			}
		}

		@Override
		public void onDialog(ControlAnim delegate, Command_Dialog command) {
			
		}

		@Override
		public void onTrans(ControlAnim delegate, Command_Trans command) {
			for(Sprite s: DOMAnim.this.getChilds()){
				if(s instanceof SegmentAnim){
					SegmentAnim segA = (SegmentAnim)s;
					if(segA.getId().equals(command.target)){
						// Only the image transform changes; position and frames go on as before.
						segA.getActionAnim().setTransformType(command.transformType);
					}
				}
			}
		}

		@Override
		public void onTitle(ControlAnim delegate, Command_Title command) {
			
		}

		@Override
		public void onEnd(ControlAnim delegate, Command_End command) {
			
		}

		@Override
		public void onLayer(ControlAnim delegate, Command_Layer command) {
			// clean takes the pair out and returns its SegmentAnim, which keeps its current state
			// and is put back below at the new place.
			SegmentAnim segmentAnim = clean(command.target);
			if(segmentAnim==null){
				return; //没有对象存在
			}
			/**
			 * 动作动画和分段动画成对插入
			 * z_Index <= 0 => 放到最底层
			 * z_Index*2 超出子集合大小 => 放到最上层
			 * 其余 => 放到第z_Index对的位置
			 */
			if(command.z_Index<=0){
				DOMAnim.this.addChild(segmentAnim.getActionAnim(),0);
				DOMAnim.this.addChild(segmentAnim,1);
			}else{
				// The size is read after the pair was removed. Example: with 7 children left,
				// z_Index 2 puts the pair at indices 4 and 5, while z_Index 4 gives 8, which is
				// not below 7, so the pair is appended at the end.
				if(command.z_Index*2>=DOMAnim.this.getChilds().size()){
					DOMAnim.this.addChild(segmentAnim.getActionAnim());
					DOMAnim.this.addChild(segmentAnim);
				}else{
					DOMAnim.this.addChild(segmentAnim.getActionAnim(),command.z_Index*2);
					DOMAnim.this.addChild(segmentAnim,command.z_Index*2+1);
				}				
			}
			
		}
		private ActionAnim createActionAnim(String objName,byte[] frames){
			// An unknown resource name throws here. Since this runs inside a handle call,
			// ControlAnim passes the error to every handle's onError. The bitmap is cached in the
			// resource, so every object drawn from one resource shares it.
			ScriptFragment_Resource res = _scriptDOM.getResourceByName(objName);
			ActionAnim actionAnim = new ActionAnim(res.getBitmap(),res.frameH,frames,res.transform);
			return actionAnim;
		}
		private SegmentAnim clean(String id){
			SegmentAnim segmentAnim;
			for(Sprite s : DOMAnim.this.getChilds()){
				if(!(s instanceof SegmentAnim)){
					continue;
				}
				segmentAnim = (SegmentAnim)s;
				if(segmentAnim.getId().equals(id)){
					DOMAnim.this.removeChild(segmentAnim);
					DOMAnim.this.removeChild(segmentAnim.getActionAnim());
					// Returning right away removes only the first pair with this id and stops
					// walking the child list that was just changed.
					return segmentAnim;
				}
			}
			return null;
		}
		@Override
		public void onError(ControlAnim delegate, Command command,
				Throwable ex) {
			
		}
	}
	
	private ScriptDOM _scriptDOM;
	private ControlAnim.IControlHandle _controlHandle;
	private ControlAnim _controlAnim;
	private Commands _commands;
	/**
	 * 构造函数
	 * @param dom
	 * @param handle
	 */
	public DOMAnim(ScriptDOM dom,ControlAnim.IControlHandle handle){
		_scriptDOM = dom;
		_controlHandle = handle;
		_commands = new Commands(_scriptDOM);
	}
	
	public void start(){
		// Each start clears all children and builds a new ControlAnim over a fresh copy of the
		// commands, so the script replays from its first command.
		removeAllChild();
		_controlAnim = new ControlAnim(_commands);
		// The inner handle goes first, so the caller's handle sees the children already updated
		// for the same command.
		_controlAnim.addControlEventListener(new ControlHandle());
		_controlAnim.addControlEventListener(_controlHandle);
		DOMAnim.this.addChild(_controlAnim);
		_controlAnim.start();
		ensure();
	}
	private void ensure(){
	}
	public void pause(){
	}
	public void resume(){
	}
	public void stop(){
		// Only command stepping stops; the child sprites are left in place.
		_controlAnim.stop();
	}	
}
