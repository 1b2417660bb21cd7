/*
 * Base class for one script instruction. The constructor cuts the argument list out of text such
 * as "layer(UI_PORTRAIT, 600)", splits it on commas, trims each item, and replaces every item
 * starting with "@" by its value from the shared Parameters table. Subclasses then read typed
 * values through the getters, which parse again on each call.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

import java.security.InvalidParameterException;

/**
 * 脚本指令。
 *
 */
public abstract class Command {

	public String name;// 指令名
	public String orgCommandText;// 指令文本串

	private String[] parameters;// 指令参数

	/**
	 * 如果一个指令文本中配置了发@开头的常量引用，则将该常量值做为指令的参数传入。
	 * 
	 * @param name
	 * @param orgCommandText
	 * @param parametersDefinition
	 */
	public Command(String name, String orgCommandText, Parameters parametersDefinition) {
		this.name = name;
		this.orgCommandText = orgCommandText;
		// replaceFirst treats name as a regular expression and drops only its first match. Every
		// parenthesis is removed, so "end()" leaves "" and one empty parameter.
		String params = orgCommandText.replaceFirst(name, "").replace("(", "").replace(")", "");

		parameters = params.split(",");
		formatParameters(parametersDefinition);
	}

	/**
	 * 检查并将参数中引用的参数替换成真实数据。
	 * 
	 * @param parametersDefinition
	 */
	private void formatParameters(Parameters parametersDefinition) {
		// An unknown "@" reference throws. A resolved value is not looked up again, even if it
		// also starts with "@".
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = parameters[i].trim();
			if (parameters[i].startsWith("@")) {
				String parameterValue = parametersDefinition.getParameterValue(parameters[i]);
				if (parameterValue == null) {
					// 不存在的参数，可能是引用了没被定义的参数，抛出异常。
					String message = String.format("脚本指令：%1$s错误！ 无效的传入参数：%2$s", name, parameters[i]);
					throw new RuntimeException(message);
				}
				parameters[i] = parameterValue;
			}
		}
	}

	/**
	 * 获得指令执行所需要的参数。
	 * 
	 * @param index
	 *            参数所在的索引
	 * @return 参数值
	 */
	public String getParameter(int index) {
		// Negative indexes are not checked here and fail on the array access instead.
		if (index >= parameters.length) {
			String message = String.format("无法获取指令：%1$s的第%2$s个参数! parameters.lenght=%3$s",
					name, index, parameters.length);
			throw new InvalidParameterException(message);
		}
		return parameters[index];
	}
	
	public int getIntParameter(int index){
		return Integer.parseInt(getParameter(index));
	}
	
	/**
	 * "1#2#3" gives {1, 2, 3}; any item outside -128..127, or any item that is not a number,
	 * throws NumberFormatException.
	 */
	public byte[] getBytesParameter(int index){
		String v = getParameter(index);
		String[] items = v.split("#");
		byte[] frames = new byte[items.length];
		for(int i=0;i<frames.length;i++){
			frames[i] = Byte.parseByte(items[i]);
		}
		return frames;
	}
	
	public Short[] getShortsParameter(int index){
		String v = getParameter(index);
		String[] items = v.split("#");
		Short[] frames = new Short[items.length];
		for(int i=0;i<frames.length;i++){
			frames[i] = Short.parseShort(items[i]);
		}
		return frames;
	}
}
