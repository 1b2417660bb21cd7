/*
 * Reads a show instruction made of an id, an object resolved from its "@" name, a "#"-separated
 * byte frame list and a position "x#y" such as "50#50".
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * show(UI_BG,@@OBJ_bg1,1#2#3#4#5, 50#50);
 * 显示指令。
 * 将命名为id的图片对像obj按分帧序列frames显示在坐标(x,y)处。
 * 如上例，show指令将图片bg1按帧1，2，3，4，5的顺序显示成动画，坐标(50,50)处，id = UI_BG。
 *
 */
public class Command_Show extends Command {
	public String id;			// UI_BG
	public String obj;			// @@OBJ_bg1
	public byte[] frames;		// 图片对像的分帧序列
	public short x, y;			// 坐标
	public Command_Show(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		try{
			id = getParameter(0);
			obj = getParameter(1);
			frames = getBytesParameter(2);
			// Both values must fit in a short; "50#70000" fails and is reported as
			// IllegalArgumentException with the script text.
			x = getShortsParameter(3)[0];
			y = getShortsParameter(3)[1];
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
