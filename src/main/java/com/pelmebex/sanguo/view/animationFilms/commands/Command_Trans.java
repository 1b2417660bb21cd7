/*
 * Reads a trans instruction made of a target layer name and an integer transform type;
 * "trans(UI_PORTRAIT,8)" gives 8.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * trans(UI_PORTRAIT,8);
 * 变换目标层的显示样式。
 * 目标层为UI_PORTRAIT，变换样式为8。
 *
 */
public class Command_Trans extends Command {
	public String target;// UI_PORTRAIT
	public int transformType;// 8
	public Command_Trans(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		// A missing or non-numeric type is rethrown as IllegalArgumentException quoting the script
		// text.
		try{
			target = getParameter(0);
			transformType = getIntParameter(1);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
