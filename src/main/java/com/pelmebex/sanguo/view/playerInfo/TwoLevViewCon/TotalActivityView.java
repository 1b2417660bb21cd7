package com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.common.BindManager;

/**
 * 玩家信息界面展开的活动图标栏：按 TotalEventData.list 的顺序每个活动一个图标（名字），需要提醒的闪烁。
 * 显示期间活动有变（消息 -223）时重新排列。
 */
public class TotalActivityView extends LinearLayout implements IBindable {

	private final BindManager _bindManager = new BindManager(this);

	public TotalActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isBindValid() {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		_bindManager.bindIBindableToMessage(this);
		showIcons();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unbind before detaching so -223 is not handled by a detached view.
		_bindManager.unbindAll();
		super.onDetachedFromWindow();
	}

	@BindToMessage(-223)
	public void onActivitiesChanged(Message msg) {
		showIcons();
	}

	private void showIcons() {
		// Rebuilt from scratch on each change; ids missing from noticeList are skipped.
		removeAllViews();
		for (Integer id : TotalEventData.list) {
			EventNotice notice = TotalEventData.noticeList.get(id);
			if (notice == null) {
				continue;
			}
			TextView icon = new TextView(getContext());
			icon.setText(notice.getName());
			icon.setTextColor(Color.WHITE);
			icon.setBackgroundColor(0xff6a4a2a);
			icon.setPadding(8, 8, 8, 8);
			if (notice.isFish) {
				// Fades from full to 0.3 alpha over 500 ms and back again, forever.
				AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
				blink.setDuration(500);
				blink.setRepeatMode(Animation.REVERSE);
				blink.setRepeatCount(Animation.INFINITE);
				icon.startAnimation(blink);
			}
			addView(icon);
		}
	}

	/**
	 * 图标栏放在 (x, y) 处（点开它的按钮的位置）。
	 */
	public void setXY(int x, int y) {
		// Translation offsets the bar from its laid-out position; these are not absolute screen
		// coordinates.
		setTranslationX(x);
		setTranslationY(y);
	}
}
