package com.ixlavik.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.utils.DeviceInfo;

/**
 * 支付界面的对话框底板: 白色圆角页面, 上面是标题栏 (左边返回键, 中间标题), 下面是子类填充的
 * contentLayout. 返回键调用 setOnBackedListener 设的监听, 没有设时关闭对话框.
 */
public class BasicDialog extends Dialog {

	public Context context;
	protected ResourceManager resourceManager;
	protected LinearLayout contentLayout;

	private TextView titleText;
	private View.OnClickListener onBackedListener;

	/**
	 * @param cancelable 返回键可以关闭
	 * @param canceledOnTouchOutside 点对话框外面可以关闭
	 */
	public BasicDialog(Context context, ResourceManager resourceManager, boolean cancelable,
			boolean canceledOnTouchOutside) {
		super(context);
		this.context = context;
		this.resourceManager = resourceManager;
		// Must come before setContentView below, since window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window, so only the page's rounded white background shows at the corners.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(DeviceInfo.dpToPx(context, 5));
		page.setBackgroundDrawable(background);

		RelativeLayout titleBar = new RelativeLayout(context);
		titleText = new TextView(context);
		titleText.setTextColor(Color.parseColor("#333333"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centred in the whole bar, not in the space to the right of the back button.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, titleParams);

		ImageView back = new ImageView(context);
		back.setImageDrawable(resourceManager.getDrawable("icon_back.png"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A set listener replaces dismiss() entirely, so it has to close the dialog itself
				// if that is wanted.
				if (onBackedListener != null) {
					onBackedListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 30),
				DeviceInfo.dpToPx(context, 30));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = DeviceInfo.dpToPx(context, 15);
		titleBar.addView(back, backParams);
		titleBar.setBackgroundDrawable(resourceManager.getDrawable("upmp_fast_bg.9.png"));
		page.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 45)));

		// Subclasses add their views here. Its MATCH_PARENT height fills what the 45 dp title bar
		// leaves.
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		page.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(page);
	}

	/** 窗口的宽高 (像素) */
	public void setSize(int width, int height) {
		// The sizes are in pixels; the ViewGroup MATCH_PARENT and WRAP_CONTENT constants are also
		// accepted.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}

	public void setOnBackedListener(View.OnClickListener listener) {
		onBackedListener = listener;
	}

	public void setTitle(String title) {
		// titleText is created in the constructor, so this works as soon as the constructor has
		// run.
		titleText.setText(title);
	}
}
