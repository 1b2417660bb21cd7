/*
 * Reads a dialog instruction of four arguments: a direction narrowed to byte, a dialog image name,
 * an image file and a text.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

/**
 * 显示对话内容。
 *
 */
public class Command_Dialog extends Command{
	public byte direction;	// 0：脚本描述的对示框为我的对示框。
	public String imgName;// 对话框名称,"UI/dialog/1.png" @@DLG_XXX_NUM;
	public String imgfile;// 对话图片文件 @@OBJ_XXX_NUM
	public String txt;		// 人物描述 @@FRAME_XXX_NUM
	public Command_Dialog(String name, String orgCommandText, Parameters parametersDefinition) {
		super(name, orgCommandText, parametersDefinition);
		// Any failure, such as a missing argument or a non-numeric direction, is rethrown as
		// IllegalArgumentException carrying the script text.
		try{
			direction = (byte)getIntParameter(0);
			imgName = getParameter(1);
			imgfile = getParameter(2);
			txt = getParameter(3);
		}catch(Exception e){
			String message = "指令'"+name+"'解析错误："+orgCommandText;
			throw new IllegalArgumentException(message);
		}
	}

}
