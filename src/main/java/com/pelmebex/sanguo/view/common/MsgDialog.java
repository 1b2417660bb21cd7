package com.pelmebex.sanguo.view.common;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;

/**
 * 游戏的提示对话框（同时只有一个）：一段 html 文字，确定/取消按钮，另有三个自定义按钮
 * （openDefineBtnParent 后显示）。按钮的默认动作是关闭对话框；文字为 "" 时用默认文字，null 时隐藏按钮。
 * 关闭后再 getInstance 得到一个新的对话框。
 */
public class MsgDialog extends Dialog {

	/**
	 * Cleared by close, so a closed dialog is never returned again. Calling dismiss directly keeps
	 * it cached, with its old settings.
	 */
	private static MsgDialog _instance;

	private final TextView _message;
	private final Button _confirm;
	private final Button _cancel;
	private final LinearLayout _defineParent;
	private final Button[] _defines = new Button[3];

	public static MsgDialog getInstance() {
		if (_instance == null) {
			_instance = new MsgDialog();
		}
		return _instance;
	}

	private MsgDialog() {
		super(GameMain.getInstance().getActivity());
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xff3b2a1a);
		// Padding is in pixels, not dp.
		root.setPadding(24, 24, 24, 24);
		_message = new TextView(getContext());
		_message.setTextColor(Color.WHITE);
		root.addView(_message);

		_defineParent = addButtonRow(root);
		for (int i = 0; i < _defines.length; i++) {
			_defines[i] = addButton(_defineParent, "");
		}
		_defineParent.setVisibility(View.GONE);

		LinearLayout buttons = addButtonRow(root);
		_confirm = addButton(buttons, "确定");
		_cancel = addButton(buttons, "取消");
		setContentView(root);
		// The back key cannot close it; only the buttons or close do.
		setCancelable(false);
	}

	private LinearLayout addButtonRow(LinearLayout root) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private Button addButton(LinearLayout row, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		// Default action. A listener set on a returned Button replaces it, so that listener must
		// call close itself.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setMessage(String html) {
		_message.setText(Html.fromHtml(html));
	}

	private static Button setButton(Button button, String text, String defaultText) {
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setText(text.length() == 0 ? defaultText : text);
		}
		return button;
	}

	public Button setConfirm(String text) {
		return setButton(_confirm, text, "确定");
	}

	public Button setCancel(String text) {
		return setButton(_cancel, text, "取消");
	}

	/** 显示三个自定义按钮。 */
	public void openDefineBtnParent() {
		_defineParent.setVisibility(View.VISIBLE);
	}

	public Button setDefine1(String text) {
		// Default text is empty, so "" leaves a custom button blank.
		return setButton(_defines[0], text, "");
	}

	public Button setDefine2(String text) {
		return setButton(_defines[1], text, "");
	}

	public Button setDefine3(String text) {
		return setButton(_defines[2], text, "");
	}

	/** 按内容大小显示。 */
	public void showAuto() {
		show();
	}

	public void close() {
		dismiss();
		// Clears the cached slot only if this is still the cached dialog.
		if (_instance == this) {
			_instance = null;
		}
	}

	/** 只有确定按钮的提示。 */
	public void OpenMessage(String html) {
		setMessage(html);
		setConfirm("");
		setCancel(null);
		show();
	}
}
