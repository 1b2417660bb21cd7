/*
 * Reads a title instruction whose first argument is the text, quotes included; any text after a
 * comma becomes further parameters and is ignored.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * title("版权声明");
 * 生成标题，由活动按钮关闭。
 *
 */
public class Command_Title extends Command{
	public String txt;// 版权声明
	public Command_Title(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		try{
			txt = getParameter(0);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
