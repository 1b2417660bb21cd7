/*
 * Reads a hide instruction whose single argument names the target layer.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * hide(UI_PORTRAIT);
 * 隐藏目标层。
 *
 */
public class Command_Hide extends Command {
	public String target;// UI_PORTRAIT
	public Command_Hide(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		// "hide()" does not fail here: the split always yields one item, so target becomes "".
		try{
			target = getParameter(0);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
