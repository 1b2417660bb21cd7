/*
 * A list of commands built from a script: the constructor parses the ScriptDOM's commands text
 * through CommandParser and appends every result in script order. The string constants are the
 * instruction keywords. CommandParser passes them as the name of each command it creates, and that
 * name is also the prefix removed from the text before its arguments are read.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

import com.pelmebex.sanguo.view.animationFilms.script.ScriptDOM;

import java.util.ArrayList;

/**
 * 指令集合。<br>
 * 每个指令集合由n条指令构成。
 *
 */

public class Commands extends ArrayList<Command>{
	
	/** show(编号,媒体标识,动画帧序列,坐标) */
	public static final String SHOW = "show";
	/** layer(编号,z_Index) */
	public static final String LAYER = "layer";
	/** move(编号,媒体标识,动画帧序列,起始坐标,终止坐标,frames) */
	public static final String MOVE = "move";
	/** trans(编号,transform Type) */
	public static final String TRANS = "trans";
	/** wait(frames) */
	public static final String WAIT = "wait";
	/** hide(编号) */
	public static final String HIDE = "hide";
	/** title(text) */
	public static final String TITLE = "title";
	/** dialog(方向,对话框名称,对话图片文件,text) */
	public static final String DIALOG = "dialog";
	/** end() */
	public static final String END = "end";
	/** continue() */
	public static final String CONTINUE = "continue";
	/** pause() */
	public static final String PAUSE = "pause";

	public Commands(ScriptDOM scriptDOM){
		addAll(CommandParser.parse(scriptDOM.commands));
	}
}
