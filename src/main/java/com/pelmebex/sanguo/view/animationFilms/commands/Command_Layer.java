/*
 * Reads a layer instruction made of a target layer name and an integer z-index;
 * "layer(UI_PORTRAIT,600)" gives target UI_PORTRAIT and z_Index 600.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * test
 * layer(UI_PORTRAIT,600);
 * 更改热到目标层的zIndex.
 * 如此例中表示：UI_PORTRAIT层的层次值为600。
 *
 */
public class Command_Layer extends Command {
	public String target;// UI_PORTRAIT
	public int z_Index;// 600
	public Command_Layer(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		// A missing or non-numeric z-index is rethrown as IllegalArgumentException quoting the
		// script text.
		try{
			target = getParameter(0);
			z_Index = getIntParameter(1);
		}catch(Exception e){
			String message = String.format("指令%1$s解析错误：%2$s", name, orgCommandText);
			throw new IllegalArgumentException(message);
		}
	}

}
