package com.dornero.android.user.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：有文字且获得焦点时在右侧显示清除图标，点击图标清空输入（按下时显示按下的图标）。
 */
public class ClearableEditText extends EditText {

	private Drawable clearDrawable;
	private Drawable clearPressedDrawable;

	public ClearableEditText(Context context) {
		super(context);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Called after every edit, so the icon appears with the first character and goes
				// away when the text is emptied.
				showClearIcon(clearDrawable);
			}
		});
	}

	public void setClearDrawables(Drawable normal, Drawable pressed) {
		clearDrawable = normal;
		clearPressedDrawable = pressed;
		if (normal != null) {
			normal.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
		}
		if (pressed != null) {
			pressed.setBounds(0, 0, pressed.getIntrinsicWidth(), pressed.getIntrinsicHeight());
		}
		// Applies the new icon at once if the field already has focus and text; otherwise it waits
		// for focus or an edit.
		showClearIcon(clearDrawable);
	}

	public void setClearIcons(Drawable normal, Drawable pressed) {
		setClearDrawables(normal, pressed);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClearIcon(clearDrawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. It is null while the icon is hidden, so touches then
		// reach the normal EditText handling.
		Drawable right = getCompoundDrawables()[2];
		// The hit area is the icon's width inside the right padding. Every event in it is
		// consumed, moves included, so no cursor or selection change happens there.
		if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				showClearIcon(clearPressedDrawable != null ? clearPressedDrawable : clearDrawable);
				return true;
			case MotionEvent.ACTION_UP:
				setText("");
				showClearIcon(clearDrawable);
				return true;
			case MotionEvent.ACTION_CANCEL:
				showClearIcon(clearDrawable);
				return true;
			default:
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void showClearIcon(Drawable icon) {
		Drawable[] drawables = getCompoundDrawables();
		// The icon shows only with focus and non-empty text. The other three compound drawables
		// are kept as they are.
		boolean visible = isFocused() && getText() != null && getText().length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], visible ? icon : null, drawables[3]);
	}
}
