/*
 * Steps through a queue of script commands once per frame and hands each one, by its name, to
 * every registered handle. Commands run back to back within a single frame until a wait or dialog
 * command is reached, and that command then holds the queue for a number of frames before the
 * following ones run. The queue is consumed as it runs, and stepping happens only between start()
 * and stop(). The class draws nothing itself; the handles do the visible work.
 */
package com.pelmebex.sanguo.view.animationFilms.sprites;

import android.graphics.Canvas;

import com.pelmebex.lib.graphics2d.sprite.Sprite;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 剧情动画中的总控制动画类<br>
 *	ControlAnim采用顺序依次执行的控制方式<br>
 *	，通过脚本中的命令顺序控制<br>
 *
 */
public class ControlAnim extends Sprite{

	/**
	 * 总控制动画触发事件句柄<br>
	 * delegate是触发该事件的ControlAnim对象<br>
	 * 用户添加控制动画触发事件句柄<br>
	 * 使得动画在接收到对应命令后，则调用对应的事件句柄<br>
	 * 
	 */
	public static interface IControlHandle{
		/**
		 * 隐藏某个资源的处理
		 * @param delegate
		 * @param command
		 */
		public void onHide(ControlAnim delegate,Command_Hide command);
		/**
		 * 展示某个资源的处理
		 * @param delegate
		 * @param command
		 */
		public void onShow(ControlAnim delegate,Command_Show command);
		/**
		 * 移动某个资源的处理
		 * @param delegate
		 * @param command
		 */
		public void onMove(ControlAnim delegate,Command_Move command);
		/**
		 * 处理layer事件
		 * @param delegate
		 * @param command
		 */
		public void onLayer(ControlAnim delegate,Command_Layer command);
		/**
		 * 设置某个资源transform变换的处理
		 * @param delegate
		 * @param command
		 */
		public void onTrans(ControlAnim delegate,Command_Trans command);
		/**
		 * 处理动作暂停命令
		 * @param delegate
		 * @param command
		 */
		public void onWait(ControlAnim delegate,Command_Wait command);
		/**
		 * 处理动画中间的对话内容
		 * @param delegate
		 * @param command
		 */
		public void onDialog(ControlAnim delegate,Command_Dialog command);
		/**
		 * 设置动画标题命令的处理
		 * @param delegate
		 * @param command
		 */
		public void onTitle(ControlAnim delegate,Command_Title command);
		/**
		 * 动画结束之后的处理
		 * @param delegate
		 * @param command
		 */
		public void onEnd(ControlAnim delegate,Command_End command);
		/**
		 * 错误异常的处理
		 * @param delegate
		 * @param command
		 * @param ex
		 */
		public void onError(ControlAnim delegate,Command command,Throwable ex);
		
	}
	
	/*************************
	 * 成员变量
	 ****************************************/
	
	/**
	 * 控制命令Command的集合
	 */
	private Queue<Command> _commands;
	
	/**
	 * 控制处理句柄的List
	 */
	private List<IControlHandle> _controlHandles;
	
	/**
	 * 当前等待执行的wait类的控制命令
	 */
	private Command_Wait _waitCommand;
	/**
	 * 当前等在执行的对话框类的命令
	 */
	private Command_Dialog _dialogCommand;
	
	/**
	 * 剩余等待时间，单位：帧
	 */
	private int _waitframes;
	
	/**
	 * 控制动画是否正在运行
	 */
	private boolean _isRunning;
	/**
	 * 控制动画运行结束之后是否可见
	 */
	protected boolean _playEndVisible;
	
	/**
	 * 将命令分发给各个控制处理句柄
	 * @param eventCommand
	 */
	private void onControlEvent(Command eventCommand){
		Command event = eventCommand;
		// Every handle sees each command in the order the handles were registered. A name that
		// matches none of the branches is dropped silently.
		for(IControlHandle c : _controlHandles){
			try{
				/**
				 * 判断命令类型信息
				 */
				if(event.name.equals("hide")){
					c.onHide(this, (Command_Hide)event);
				}else if(event.name.equals("show")){
					c.onShow(this, (Command_Show)event);
				}else if(event.name.equals("layer")){
					c.onLayer(this, (Command_Layer)event);
				}else if(event.name.equals("dialog")){
					c.onDialog(this, (Command_Dialog)event);
				}else if(event.name.equals("title")){
					c.onTitle(this, (Command_Title)event);
				}else if(event.name.equals("move")){
					c.onMove(this, (Command_Move)event);
				}else if(event.name.equals("trans")){
					c.onTrans(this, (Command_Trans)event);
				}else if(event.name.equals("wait")){
					c.onWait(this, (Command_Wait)event);
				}else if(event.name.equals("end")){
					c.onEnd(this, (Command_End)event);
				}
			}catch(Exception e){
				/**
				 * 处理出错时通知所有句柄
				 */
				for(IControlHandle cc : _controlHandles){
					// A failure in one handle, including a cast error when a command's name does
					// not match its class, is reported to every handle's onError, and the loop
					// then goes on to the next handle.
					cc.onError(this, event, e);
				}
			}
		}
	}
	
	
	/*********************实现代码
	 **************************************************************/
	
	/**
	 * 创建的时候，应将控制命令脚本传入进来
	 * @param controlCommands
	 */
	public ControlAnim(Collection<Command> controlCommands){
		_isRunning = false;
		_playEndVisible = true;
		// The commands are copied into a new list, so polling here never drains the caller's
		// collection.
		_commands = new LinkedList<Command>(controlCommands);
		_controlHandles = new ArrayList<IControlHandle>();
	}
	
	/**
	 * 添加控制事件的处理监听函数
	 * @param handle
	 */
	public void addControlEventListener(IControlHandle handle){
		IControlHandle h = handle;
		this._controlHandles.add(h);
	}
	
	/**
	 * 控制动画开始运行
	 */
	public void start(){
		// Only the count is cleared, not the queue or a pending wait command, so a restarted
		// ControlAnim continues where it stopped instead of replaying, and a pending wait fires on
		// the next frame.
		_waitframes = 0;
		_isRunning = true;
	}
	
	/**
	 * 控制动画停止运行
	 */
	public void stop(){
		_isRunning = false;
	}
	/**
	 * 跳过对话框
	 */
	public void skipDialog(){
		// Only a pending dialog is cut short. A zero count lets the next frame clear the dialog
		// and go on with the queue in that same frame.
		if(_dialogCommand!=null){
			_waitframes = 0;
		}
	}
	
	/**
	 * 获取控制动画判断是否正在运行
	 * @return
	 */
	public boolean isRunning(){
		return _isRunning;
	}

	/**
	 * 控制动画播放完毕
	 */
	protected void playEnd(){
		stop();
		setVisible(false);
	}
	@Override
	protected final void OnDraw(Canvas canvas) {
		/**
		 * 控制动画中没有绘制内容
		 */
	}

	@Override
	public void reCycle() {
	}
	
	/**
	 * 为Sprite的preDrawFrameProcess做准备
	 */
	@Override
	protected final void preDrawProcess(){
		// Commands advance only while running. Because start() zeroes the count, a wait or dialog
		// interrupted by stop() ends on the first frame after a restart.
		if(_isRunning){
			preDrawFrameProcess();
		}
	}
	/**
	 * 用于子对象继承处理
	 * 也可以不继承
	 */
	protected void preDrawFrameProcess(){
		/**
		 * 如果没有等待命令，逐一执行命令行中的各个命令，但在到wait时，停止
		 */
		if(_waitCommand!=null){
			// Trace: a wait with times 3 read on frame N sets the count to 3, and frames N+1 to
			// N+3 count down and return. On frame N+4 the wait event goes to the handles and the
			// queue resumes in that same frame, so the event marks the end of the pause, not its
			// start.
			if(_waitframes>0){
				_waitframes--;
				return; //继续等待
			}
			/**
			 * 脚本wait命令提示，需等待一段时间
			 */
			onControlEvent(_waitCommand);
			_waitCommand = null;
		}
		if(_dialogCommand!=null){
			if(_waitframes>0){
				_waitframes--;
				return;
			}
			// The dialog event was already sent when the command was read, so ending it only
			// clears the field and falls through to the next commands.
			_dialogCommand = null;
				
		}
		/**
		 * 取命令运行，直到遇到wait或dialog命令，然后退出该过程
		 */
		Command command;
		// poll removes each command as it runs. The wait or dialog that stops the loop is also
		// removed and kept below, so it never runs twice.
		for(command = _commands.poll();
			command!=null;
			command = _commands.poll()){
			if(command.name.equals("wait")||command.name.equals("dialog")){
				break;
			}
			onControlEvent(command);
		}
		
		/**
		 * 写了wait，等待一段时间，不运行下面的命令
		 */
		if(command==null){
			// An empty queue leaves nothing to do, so every frame after the last command returns
			// here.
			return;
		}
		// At most one of the wait and dialog fields is set at a time, since the loop stores only
		// the command that stopped it and each field is cleared before new commands are read.
		if(command.name.equals("wait")){
			/**
			 * 执行等待命令，即等待一段时间
			 */
			_waitCommand = (Command_Wait)command;
			_waitframes = _waitCommand.times;
		}
		else if(command.name.equals("dialog")){
			/**
			 * 脚本对话命令
			 */
			_dialogCommand = (Command_Dialog)command;
			/**
			 * 对话的停止时间，每页100帧
			 */
			int frameNum = _dialogCommand.txt.split("@page").length;
			// Each text page holds the queue for 100 frames. String.split drops trailing empty
			// strings, so "a@pageb" gives 2 pages and 200 frames, while "a@page" or an empty text
			// counts as 1 page and 100 frames.
			_waitframes = frameNum*100;	
			
			// Unlike wait, the dialog event goes out at the start of its hold, so handles can show
			// the text during it.
			onControlEvent(_dialogCommand);
		}
	}
	/**
	 * 为preDrawFrameProcess做后期处理
	 */
	@Override
	protected final void postDrawProcess(){
		if(_isRunning){
			postDrawFrameProcess();
		}
	}
	/**
	 * 用于子对象继承处理
	 * 也可以不继承
	 */
	protected void postDrawFrameProcess(){
		
	}
}
