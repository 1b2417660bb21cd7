/*
 * Turns a script into Command objects. The text is split on ";" and each nonblank item is first
 * checked for an "@name=value" definition, which is stored in a Parameters table shared by the
 * whole run. The item is then passed to createCommand, which picks a subclass by its leading
 * keyword. Because the table fills as items are walked, a reference resolves only if its
 * definition comes earlier in the script; the system entry @@MyPortrait is added before any item.
 */
package com.pelmebex.sanguo.view.animationFilms.commands;

import android.graphics.Bitmap;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.general.General;
import com.pelmebex.sanguo.rawdata.PathDefine;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 指令解析器
 *
 */
public final class CommandParser {

	/**
	 * 解析脚本指令文本。<br>
	 * 
	 * @param orgTxt
	 *            脚本字串
	 * @return 解析成指令的列表
	 */
	public static final List<Command> parse(String orgTxt) {
		List<Command> commands = new ArrayList<Command>();
		// ;为指令分隔符
		orgTxt = orgTxt.trim();
		String[] commandItems = orgTxt.split(";");
		Parameters parametersDefinition = new Parameters();
		initSysParameterDefinition(parametersDefinition);

		for (String commandItem : commandItems) {
			commandItem = commandItem.trim();
			if (commandItem.length() < 1)// script中的空行，或是换行操作。
				continue;
			// Any item containing "//" anywhere is dropped, including a command whose own text
			// contains it.
			if (commandItem.indexOf("//") > -1)// 注释信息。
				continue;

			// @=的语义表示参数
			checkParameterDefinition(commandItem, parametersDefinition);

			// createCommand returns null for text that matches no keyword, such as a definition
			// item "@a=1", and that null is added to the list as is.
			Command command = createCommand(commandItem, parametersDefinition);
			commands.add(command);
		}

		return commands;
	}

	/**
	 * 初始化系统参数定义表。如：@@MyPortrait，表示我的头像。
	 * 
	 * @param parametersDefinition
	 */
	private static final void initSysParameterDefinition(Parameters parametersDefinition) {
		// Falls back to head image 0. The first active general's head image is used only when
		// connected, the player id is positive and that image actually loads.
		String myHead = PathDefine.GENERAL_HEAD_IMAGE_PATH + 0 + ".png";
		if (GameMain.getInstance().isConnected()
				&& GameModel.getInstance().getModelDataRoot().getPlayerInfoData().playerId > 0) {
			General general = (General) GameModel.getInstance().getModelDataRoot().getGeneralModelData()
					.getActiveGeneralList().get(0);
			String path = PathDefine.GENERAL_HEAD_IMAGE_PATH + general.getGeneralRaw().getHeadId() + ".png";
			Bitmap image = AssetsFileLoader.getInstance().loadImageFile(path);
			if (image != null) {
				myHead = path;
			}
		}
		// Added before any script definition, so a script item "@@MyPortrait=..." replaces this
		// value.
		parametersDefinition.addParameter("@@MyPortrait", myHead);
	}

	/**
	 * 检查并加载指令内部定义的常量。<br>
	 * 定义指令：@xx=ttt
	 * 
	 * @param orgCommandTxt
	 * @param parametersDefinition
	 */
	private static final void checkParameterDefinition(String orgCommandTxt, Parameters parametersDefinition) {
		if (orgCommandTxt.startsWith("@")) {
			String[] variable = orgCommandTxt.split("=");
			// Exactly one "=" with text on both sides is required. "@a=b=c" gives three parts and
			// "@a=" gives one, since split drops trailing empty strings; both throw.
			if (variable.length < 2 || variable.length > 2) {
				String message = String.format("脚本的参数定义错误！%1$s", orgCommandTxt);
				throw new RuntimeException(message);
			}
			variable[0] = variable[0].trim();
			variable[1] = variable[1].trim();
			parametersDefinition.addParameter(variable[0], variable[1]);
		}
	}

	/**
	 * 将命令文本解析成指令对象。
	 * 
	 * @param orgCommandTxt
	 * @param parametersDefinition
	 * @return 指令对象，无法识别的指令返回null
	 */
	private static final Command createCommand(String orgCommandTxt, Parameters parametersDefinition) {
		Command command;
		// Matching is by prefix in this order, so any item starting with a keyword, such as
		// "shows(...)", becomes that command type.
		if (orgCommandTxt.startsWith("show"))
			command = new Command_Show(Commands.SHOW, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("layer"))
			command = new Command_Layer(Commands.LAYER, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("move"))
			command = new Command_Move(Commands.MOVE, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("trans"))
			command = new Command_Trans(Commands.TRANS, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("wait"))
			command = new Command_Wait(Commands.WAIT, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("hide"))
			command = new Command_Hide(Commands.HIDE, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("title"))
			command = new Command_Title(Commands.TITLE, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("dialog"))
			command = new Command_Dialog(Commands.DIALOG, orgCommandTxt, parametersDefinition);
		else if (orgCommandTxt.startsWith("end"))
			command = new Command_End(Commands.END, orgCommandTxt, parametersDefinition);
		else
			command = null;
		return command;
	}
}
