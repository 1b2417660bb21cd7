/*
 * Builds the rows of a saved-account list in code, with no XML layout, and shows each account's
 * username next to a delete icon. getView builds a RelativeLayout row only when no recycled view
 * is passed in. It gives the row's children the fixed ids 1, 2 and 3 so that every later call can
 * find them with findViewById and fill them. A click on the delete icon goes through
 * DeleteClickListener to the OnDeleteListener given to the constructor, with the username as
 * argument. The adapter keeps the caller's list by reference, so changes to it show only after
 * notifyDataSetChanged.
 */
package com.dornero.android.user.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DrawableUtil;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class AccountAdapter extends BaseAdapter {

	private Context context;

	private LoginContext resourceHelper;

	private List<LedouAccounts> accounts;

	private DialogViewHelper uiTool;
	
	/**
	 * Package-private so DeleteClickListener can read it when a click happens; it may be null, and
	 * then clicks do nothing.
	 */
	OnDeleteListener deleteListener;

	public AccountAdapter(Context context, List<LedouAccounts> accounts,
			LoginContext resourceHelper, OnDeleteListener onDeleteListener) {
		super();
		this.context = context;
		this.accounts = accounts;
		this.resourceHelper = resourceHelper;
		this.deleteListener = onDeleteListener;
		// Taken once from the UserPlugin singleton and used for every dp-to-pixel size in the
		// rows.
		this.uiTool = UserPlugin.getInstance().getUiTool();
	}

	@Override
	public final int getCount() {
		return accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids change whenever items are added or removed.
		return position;
	}

	/**
	 * ColorStateList uses the first state set that matches, so the order decides the color.
	 * Pressed+enabled and enabled+focused get the highlight, plain enabled gets the normal color,
	 * focused alone gets the highlight, and window-focused and the empty catch-all get the normal
	 * color. For example, an enabled row that is neither pressed nor focused shows 0xFF888888.
	 */
	private static ColorStateList createStateList(int unfocused, int focused) {
		final int textColor = unfocused;
		final int textColorHighlight = focused;
		final int[] colors = new int[] { textColorHighlight,
				textColorHighlight, textColor, textColorHighlight, textColor,
				textColor };

		final int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList cs = new ColorStateList(states, colors);
		return cs;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Children are created only for a new row; a recycled row keeps its children and only gets
		// new data below.
		if (convertView == null) {
			// 初始化ItemView布局
			RelativeLayout parentView = new RelativeLayout(context);
			convertView = parentView;

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(60.0F));
			parentView.setLayoutParams(params);

			// A selector of a transparent drawable and a light grey drawable, so the row shows
			// touch feedback.
			parentView.setBackgroundDrawable(DrawableUtil.createSelector(
					new ColorDrawable(Color.parseColor("#00000000")),
					new ColorDrawable(Color.parseColor("#ffe1dfdf"))));

			// 添加删除按钮
			LayoutParams btnParams;
			ImageView deleteBtn = new ImageView(context);
			// The binding step below looks up id 2 to attach the click listener; ids 1, 2 and 3
			// only have to be distinct within one row.
			deleteBtn.setId(2);
			deleteBtn.setClickable(true);
			deleteBtn
					.setBackgroundDrawable(DrawableUtil.createSelector(DialogViewHelper
							.scaleDrawable(context, resourceHelper
									.loadAsset("dgc_edit_clear.png")), DialogViewHelper
							.scaleDrawable(context, resourceHelper
									.loadAsset("dgc_edit_clear_action.png"))));
			btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			btnParams.rightMargin = uiTool.scaledDpToPx(20.0F);
			btnParams.leftMargin = uiTool.scaledDpToPx(20.0F);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 右边
			btnParams.addRule(RelativeLayout.CENTER_VERTICAL);// 居中
			parentView.addView(deleteBtn, btnParams);
			// 删除按钮设置完成

			// 账号名字的样式
			TextView accountNameItemView = new TextView(context);
			accountNameItemView.setId(1);

			accountNameItemView.setTextColor(createStateList(0xFF888888,
					0xFF557CB6));
			accountNameItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

			accountNameItemView.setGravity(Gravity.CENTER_VERTICAL);
			accountNameItemView.setSingleLine();// NOTE：只有单行时，下面TruncateAt才有效
			accountNameItemView.setEllipsize(TextUtils.TruncateAt.END);
			// 账号名字的样式设置完成

			// 将名字显示添加到parent中
			LayoutParams tvParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tvParams.leftMargin = uiTool.scaledDpToPx(20.0F);
			tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);// 左边
			tvParams.addRule(RelativeLayout.CENTER_VERTICAL);// 居中
			// Keeps a long name left of the delete icon so it is cut with an ellipsis instead of
			// overlapping the icon; this needs the id set on deleteBtn.
			tvParams.addRule(RelativeLayout.LEFT_OF, deleteBtn.getId());
			parentView.addView(accountNameItemView, tvParams);

			// 添加分割线
			LayoutParams lineParams;
			// The divider is 1 raw pixel high, not a scaled dp value.
			lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			View line = new View(context);
			line.setId(3);
			line.setBackgroundColor(Color.parseColor("#ffe1dfdf"));
			parentView.addView(line, lineParams);

		}

		// 设置数据
		LedouAccounts account = accounts.get(position);
		String nickName = account.username;
		TextView accountName = (TextView) convertView.findViewById(1);
		accountName.setText(nickName);
		// 最后一个，不显示底部分割线
		View line = convertView.findViewById(3);
		// The else branch is needed because a recycled row may come from the last position with
		// its divider hidden.
		if (position == accounts.size() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind so the click reports this position's username, not
		// the one the recycled row showed before.
		convertView.findViewById(2).setOnClickListener(
				new DeleteClickListener(this, nickName));
		return convertView;
	}
	
	/**
	 * Receives only the username string, not the whole account record.
	 */
	public interface OnDeleteListener{
		
		void onDelete(String account);
		
	}

}
