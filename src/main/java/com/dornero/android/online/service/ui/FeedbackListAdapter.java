/*
 * Feeds a list of ChatMessage items into a list view and draws each as a card. Each card shows the
 * send time, a reply status on the right and one line of message text. getView builds a card's
 * three TextViews only when no recycled view is given, tagging them with fixed ids. It then finds
 * them by those ids on every call and fills them from the message at that position.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class FeedbackListAdapter extends BaseAdapter {
	private List<ChatMessage> messages;
	private Context context;
	SimpleDateFormat dateFormat;
	OnlineServicePlugin plugin;

	private static final int STATUS_VIEW_ID = 10001;
	private static final int TIME_VIEW_ID = 10002;
	private static final int CONTENT_VIEW_ID = 10003;

	/**
	 * Keeps the caller's list object rather than a copy, so changes to it appear once the adapter
	 * is notified that its data changed; a null list fails in getCount.
	 */
	public FeedbackListAdapter(Context context, List<ChatMessage> messageList) {
		this.context = context;
		messages = messageList;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		plugin = OnlineServicePlugin.getInstance();
	}

	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * Row ids are just positions, so they shift when messages are inserted or removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			RelativeLayout card = new RelativeLayout(context);
			convertView = card;
			card.setBackgroundDrawable(plugin.getDrawable("dgc_setting_item_bg.9.png"));
			card.setPadding(plugin.fitToImage(10.0F), plugin.fitToImage(20.0F), plugin.fitToImage(10.0F), plugin.fitToImage(20.0F));

			TextView timeText = new TextView(context);
			timeText.setTextColor(plugin.getColor("heavy_gray"));
			timeText.setTextSize(2, 12.0F);
			timeText.setGravity(17);
			timeText.setId(TIME_VIEW_ID);
			card.addView(timeText);

			TextView status = new TextView(context);
			status.setTextSize(2, 16.0F);
			status.setGravity(17);
			status.setTextColor(plugin.getColor("heavy_orange"));
			status.setId(STATUS_VIEW_ID);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
			// Aligns the status with the card's right edge, on the same top row as the time.
			lp.addRule(11);
			card.addView(status, lp);

			TextView contentText = new TextView(context);
			contentText.setTextColor(Color.parseColor("#FF333333"));
			contentText.setTextSize(2, 16.0F);
			contentText.setSingleLine(true);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			contentText.setGravity(17);
			contentText.setId(CONTENT_VIEW_ID);

			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
			// Places the content below the time as a single line, cut with an ellipsis at the end.
			lp2.addRule(3, TIME_VIEW_ID);
			card.addView(contentText, lp2);

			AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(-1, -2);
			card.setLayoutParams(lp3);
		}
		TextView status = (TextView) convertView.findViewById(STATUS_VIEW_ID);
		TextView timeText = (TextView) convertView.findViewById(TIME_VIEW_ID);
		TextView contentText = (TextView) convertView.findViewById(CONTENT_VIEW_ID);
		ChatMessage message = messages.get(position);

		// A replyState of 0 shows 未回复 (not replied), and any other value shows 已回复 (replied).
		status.setText(message.replyState == 0 ? "未回复" : "已回复");

		// time is read as epoch milliseconds and printed in the device's time zone; for example, 0
		// in UTC gives 1970-01-01 00:00:00.
		Date date = new Date(message.time);
		timeText.setText(dateFormat.format(date));

		contentText.setText(message.content);
		return convertView;
	}
}
