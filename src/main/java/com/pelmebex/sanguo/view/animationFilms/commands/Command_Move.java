/*
 * Reads a move instruction of six arguments: an id, an object resolved from its "@" name, a
 * "#"-separated byte frame list, start and end points written "x#y", and a frame count.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * move(UI_BG,@@OBJ_bg1,1#2#3,50#50,0#-50,40);
 * 动画控制指令。
 * 将命名为id的图片对像obj按分帧序列frames变化，感知中的坐标由from渐变到to，在times帧内完成变化。
 * 如上例，move指令将图片bg1按帧1，2，3的顺序显示，开始的位置在（50,50）,在40帧内，从（50,50）坐标移动到（0,-50）坐标。
 *
 */
public class Command_Move extends Command{
	public String id;			// UI_BG
	public String obj;			// @@OBJ_bg1
	public byte[] frames;		// 图片对像的分帧序列
	public short fromX, fromY;	// 起点坐标
	public short toX, toY;		// 终点坐标
	public int times;			// 定点时间
	public Command_Move(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		try{
			id = getParameter(0);
			obj = getParameter(1);
			frames = getBytesParameter(2);
			// Each point is parsed again for x and for y. Only the first two items are used, and a
			// point with a single item throws, which is reported as IllegalArgumentException.
			fromX = getShortsParameter(3)[0];
			fromY = getShortsParameter(3)[1];
			toX = getShortsParameter(4)[0];
			toY = getShortsParameter(4)[1];
			times = getIntParameter(5);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
