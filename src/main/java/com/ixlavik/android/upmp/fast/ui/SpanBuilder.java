/*
 * Wraps a SpannableString and attaches styling spans to character ranges, each setter returning
 * the same builder so calls chain before getSpannable returns the styled text. Every span uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of a range is not covered.
 * Offsets follow setSpan rules: inside the text, start not after end.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public final class SpanBuilder {

	private SpannableString text = null;

	private SpanBuilder(CharSequence source) {
		text = new SpannableString(source);
	}

	private SpannableString getSpannable() {
		return text;
	}

	/**
	 * Links the range to a fixed tel: URI whatever text the range holds.
	 */
	private SpanBuilder setUrlSpan(int start, int end) {
		URLSpan span = new URLSpan("tel:0123456789");
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	private SpanBuilder setBackgroundColor(int start, int end, int color) {
		BackgroundColorSpan span = new BackgroundColorSpan(color);
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	private SpanBuilder setForegroundColor(int start, int end, int color) {
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/**
	 * AbsoluteSizeSpan takes this size in pixels.
	 */
	private SpanBuilder setAbsoluteSize(int start, int end, int height) {
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(height);
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/**
	 * style takes Typeface style constants such as Typeface.BOLD.
	 */
	private SpanBuilder setStyle(int start, int end, int style) {
		StyleSpan span = new StyleSpan(style);
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	private SpanBuilder setStrikethrough(int start, int end) {
		StrikethroughSpan span = new StrikethroughSpan();
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	private SpanBuilder setUnderline(int start, int end) {
		UnderlineSpan span = new UnderlineSpan();
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	/**
	 * Bounds are set to the intrinsic size first because ImageSpan draws within the drawable's
	 * bounds; the image sits on the text baseline and is drawn in place of the characters in the
	 * range.
	 */
	private SpanBuilder setImage(int start, int end, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
}
