/*
 * Marks the end instruction; it reads no arguments, so "end()" only builds the base command.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * end()
 * 指令结束，播放下一条脚本。
 * 
 *
 */
public class Command_End extends Command{

	public Command_End(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
	}
}
