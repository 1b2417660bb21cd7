package com.pelmebex.sanguo.view.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 把文字中的链接（URLSpan）换成游戏内的点击：第 i 个链接点击时调用 listeners[i].onClick(链接地址)，不打开浏览器。
 */
public class PathTextOnClick {

	public void setClickableSpan(Context context, TextView textView, IComfirmClickListener[] listeners) {
		SpannableString text = new SpannableString(textView.getText());
		URLSpan[] urls = text.getSpans(0, text.length(), URLSpan.class);
		// Links pair with listeners by index; extra links keep their URLSpan, and extra listeners
		// are unused.
		for (int i = 0; i < urls.length && i < listeners.length; i++) {
			final URLSpan url = urls[i];
			final IComfirmClickListener listener = listeners[i];
			int start = text.getSpanStart(url);
			int end = text.getSpanEnd(url);
			text.removeSpan(url);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(url.getURL());
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Clicks reach the spans only if the TextView has a movement method such as
		// LinkMovementMethod.
		textView.setText(text);
	}
}
