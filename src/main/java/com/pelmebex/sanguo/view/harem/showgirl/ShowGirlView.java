package com.pelmebex.sanguo.view.harem.showgirl;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.rawdata.ShowGirlHeadImageMgr;
import com.pelmebex.sanguo.rawdata.ShowGirlRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;

/**
 * 秀女形象：图像、带颜色的名字和星级。
 */
public class ShowGirlView extends LinearLayout {

	private final ImageView _image;
	private final TextView _name;

	public ShowGirlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		_image = new ImageView(context);
		addView(_image);
		_name = new TextView(context);
		addView(_name);
	}

	/**
	 * 显示 rawId 秀女的原始形象。
	 */
	public void showOriginalShowGirlInfo(int rawId) {
		ShowGirlRaw raw = ShowGirlRawDataMgr.getInstance().getData(rawId);
		if (raw == null) {
			// An unknown rawId keeps whatever was shown before.
			return;
		}
		_image.setImageBitmap(ShowGirlHeadImageMgr.getInstance().getData(raw.getHeadId()));
		// getColorName is html, so it is parsed; e.g. quality 3 shows "name 3星".
		_name.setText(Html.fromHtml(raw.getColorName() + " " + raw.getQuanlity() + "星"));
	}
}
