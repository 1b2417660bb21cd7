/*
 * Shows a dialog anchored to the bottom of the screen, with a horizontally scrolling row of share
 * targets and a cancel text below it. The constructor builds this fixed frame and sets the window
 * size, gravity and animation. setItems then adds one ShareItemView for each ShareItem, tags the
 * view with its item and attaches a ShareClickListener. Clicks on items and on cancel reach the
 * package-private shareListener field, which is read at click time, so the listener may be set
 * before or after setItems.
 */
package com.s1.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ShareDialog extends Dialog {
	/**
	 * Null until setShareListener is called; while null, both click listeners do nothing.
	 */
	ShareListener shareListener;
	
	public interface ShareListener{
		public void onShare(ShareItem shareItem);
		public void onCancel();
	}
	
	public static final class ShareItemView extends RelativeLayout{
		private ImageView iconView;
		private TextView labelView;
		private ShareItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		private ShareItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ShareItemView(Context context) {
			super(context);
			iconView=new ImageView(context);
			// The icon's id comes from its hashCode so that the label can be ruled BELOW it, since
			// that RelativeLayout rule refers to a view id.
			int iconId=iconView.hashCode();
			iconView.setId(iconId);
			LayoutParams iconParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// -1 is the value of RelativeLayout.TRUE, which switches the rule on.
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			addView(iconView,iconParams);
			labelView=new TextView(context);
			labelView.setGravity(Gravity.CENTER);
			labelView.setTextColor(0xff000000);
			LayoutParams labelParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.BELOW, iconId);
			labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			// Leaves an 8 dp gap between the icon and the label.
			labelParams.setMargins(0, dp(context, 8), 0, 0);
			addView(labelView,labelParams);
		}
		public final void setIcon(int icon){
			iconView.setImageResource(icon);
		}
		public final void setLabel(String label){
			labelView.setText(label);
		}
		
	}

	public final static class ShareItem{
		public static final int TYPE_1=1;
		public static final int TYPE_2=2;
		public static final int TYPE_3=3;
		public static final int TYPE_4=4;
		public String title;
		public final String getTitle() {
			return title;
		}

		private void setTitle(String title) {
			this.title = title;
		}

		public final int getIconResId() {
			return iconResId;
		}

		private void setIconResId(int iconResId) {
			this.iconResId = iconResId;
		}

		private int getFlags() {
			return flags;
		}

		private void setFlags(int flags) {
			this.flags = flags;
		}

		/**
		 * setItems displays only iconResId and title; flags stays on the item that reaches
		 * onShare.
		 */
		public int iconResId;
		public int flags;
	}
	
	/**
	 * Rounds dp to pixels: 10 at density 2.0 gives 20.5, truncated to 20.
	 */
	public static int dp(Context context,int value){
		return (int) (context.getResources().getDisplayMetrics().density*value+0.5f);
	}
	private LinearLayout itemContainer;
	private Context context;
	public final void setShareListener(ShareListener shareListener){
		this.shareListener=shareListener;
	}
	
	@SuppressLint("NewApi")
	public ShareDialog(Context context,int theme) {
		super(context,theme);
		this.context=context;
		RelativeLayout rootFrame=new RelativeLayout(context);
		this.setContentView(rootFrame,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		HorizontalScrollView itemScroller=new HorizontalScrollView(context);
		// The scroller gets an id so that the cancel text can be placed BELOW it.
		int viewId=itemScroller.hashCode();
		itemScroller.setId(viewId);
		itemScroller.setBackgroundResource(context.getResources().getIdentifier("ledou_share_corners_bg",
                "drawable", context.getPackageName()));
		RelativeLayout.LayoutParams scrollerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollerParams.setMargins(dp(context,10), dp(context,10), dp(context,10), 0);
		rootFrame.addView(itemScroller, scrollerParams);
		itemContainer=new LinearLayout(context);
		// FrameLayout params are used because HorizontalScrollView lays out its child as a
		// FrameLayout; they give the item row a 20 dp margin on every side.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dp(context,20),dp(context,20),dp(context,20),dp(context,20));
		itemScroller.addView(itemContainer,layoutParams);
		int dp10 = dp(context,10);
		TextView cancelView=new TextView(context);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextSize(20f);
		// The string, drawable and style are found by name in the app's package at runtime. A
		// missing string leaves id 0, and getString then throws Resources.NotFoundException.
		cancelView.setText(context.getResources().getString(context.getResources().getIdentifier(
				"ledou_share_cancel", "string", context.getPackageName())));
		cancelView.setTextColor(Color.parseColor("#1E90FF"));
		cancelView.setPadding(dp10, dp10, dp10, dp10);
		cancelView.setBackgroundResource(context.getResources().getIdentifier("ledou_share_corners_bg",
                "drawable", context.getPackageName()));
		android.widget.RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		cancelParams.setMargins(dp10, dp10, dp10, dp10);
		cancelParams.addRule(RelativeLayout.BELOW,viewId);
		cancelView.setOnClickListener(new CancelClickListener(this));
		rootFrame.addView(cancelView,cancelParams);
		
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full width and wrapped height combine with bottom gravity to make a sheet along the
		// screen's lower edge; setAttributes at the end applies these edits.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(context.getResources().getIdentifier("Animation.ShareView",
                "style", context.getPackageName()));
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		window.setAttributes(wl);
	}
	/**
	 * Appends to the existing row without clearing it, so calling twice shows each item twice. An
	 * empty list adds nothing, and a null list throws NullPointerException.
	 */
	public final void setItems(ArrayList<ShareItem> items){
		for(ShareItem shareItem:items){
			ShareItemView shareItemView=new ShareItemView(context);
			LinearLayout.LayoutParams shareItemParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shareItemView.setIcon(shareItem.iconResId);
			shareItemView.setLabel(shareItem.title);
			shareItemParams.setMargins(dp(context,20), 0, 0, 0);
			itemContainer.addView(shareItemView, shareItemParams);
			// ShareClickListener casts this tag back to ShareItem, so the tag must stay a
			// ShareItem.
			shareItemView.setTag(shareItem);
			shareItemView.setOnClickListener(new ShareClickListener(this));
		}
	}
}
