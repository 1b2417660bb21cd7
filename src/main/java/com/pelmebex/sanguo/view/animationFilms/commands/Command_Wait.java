/*
 * Reads a wait instruction with one integer frame count, which must be at least 1.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * wait(50);
 * 暂停命令。
 * 在指令流中插入一定间隔时间，单位：60分之一秒。
 * 本脚本指令：50，表示在几率的50帧后才开始执行后继命令。
 *
 */
public class Command_Wait extends Command {
	public int times;// 50 单位：60分之一秒

	public Command_Wait(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		try{
			times = getIntParameter(0);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
		// Zero or negative counts, such as "wait(0)", are rejected with the same message as a
		// parse failure.
		if(times < 1){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
