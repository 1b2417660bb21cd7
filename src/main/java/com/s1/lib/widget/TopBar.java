/*
 * Builds a top bar: an inner RelativeLayout with a nine-patch background that holds a left button
 * with menu images, a centred title and a right button with close images. Each constructor puts a
 * host or a plugin into TopBarResources and stores the context before calling buildViews. That
 * order matters, because toPixels reads the context. Sizes are given in pixels for density 1.5 and
 * rescaled to the screen. Setters then change the title, listeners, icons and visibility of the
 * built views.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.DrawableUtil;

public final class TopBar extends RelativeLayout{
	
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleView;
	public static final int LEFT_ID=0x5000;
	public static final int RIGHT_ID=0x5001;
	private final float designDensity = 1.5f;
	/**
	 * Rescales from density 1.5: 64 at density 2.0 gives 85.83, truncated to 85, and at density
	 * 1.5 stays 64.
	 */
	private final int toPixels(float designPixels) {
		return (int) ((designPixels/designDensity)* context.getResources().getDisplayMetrics().density+0.5f);
	}
	TopBarResources resources =new TopBarResources();
	private Context context;
	/**
	 * Uses the host when one is set, otherwise the plugin, which must then be non-null.
	 */
	final class TopBarResources{
		LoginContext host;
		Plugin plugin;
		private String getString(String key){
			return host!=null?host.getString(key):plugin.getString(key);
		}
		public final Drawable getDrawable(String key) {
			return host!=null?host.getDrawable(key):plugin.getDrawable(key);
		}
		
	}
	public TopBar(Context context,LoginContext host) {
		super(context);
		this.resources.host=host;
		this.context=context;
		buildViews();
	}
	
	public TopBar(Context context,Plugin plugin) {
		super(context);
		this.resources.plugin=plugin;
		this.context=context;
		buildViews();
	}
	
	private void buildViews(){
		RelativeLayout titleLayout=new RelativeLayout(getContext());
		titleLayout.setFocusable(true);
		titleLayout.setFocusableInTouchMode(true);
		Drawable topbarbg=resources.getDrawable("dgc_top_bg.9.png");
		titleLayout.setBackgroundDrawable(topbarbg);
		// The inner bar is 64 design pixels high, with a 4-pixel top margin and 1-pixel side
		// margins, before rescaling.
		LayoutParams p=new LayoutParams(LayoutParams.MATCH_PARENT,this.toPixels(64));
		p.topMargin   =this.toPixels(4);
		p.leftMargin  =this.toPixels(1);
		p.rightMargin =this.toPixels(1);
		p.addRule(CENTER_VERTICAL);
		addView(titleLayout,p);
		
		leftButton=new ImageView(getContext());
		// Fixed ids, also exposed as LEFT_ID and RIGHT_ID, let code holding the bar find the
		// buttons with findViewById.
		leftButton.setId(LEFT_ID);
		Drawable leftbg=resources.getDrawable("dgc_top_left.png");
		leftButton.setBackgroundDrawable(leftbg);
		// The menu selector is the image and dgc_top_left.png is the background; setLeftIcon later
		// replaces only the image.
		leftButton.setImageDrawable(DrawableUtil.createSelector(resources.getDrawable("dgc_menu_normal.png"),resources.getDrawable("dgc_menu_press.png")));
		leftButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		android.widget.RelativeLayout.LayoutParams p1=new RelativeLayout.LayoutParams(this.toPixels(72), LayoutParams.MATCH_PARENT);
		p1.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(leftButton,p1);
		
		titleView=new TextView(getContext());
		titleView.setTextSize(18.0f);
		titleView.setTextColor(Color.parseColor("#222222"));
		android.widget.RelativeLayout.LayoutParams p2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this call switches
		// CENTER_IN_PARENT on.
		p2.addRule(CENTER_IN_PARENT,LayoutParams.MATCH_PARENT);
		titleLayout.addView(titleView, p2);
		
		rightButton=new ImageView(getContext());
		rightButton.setId(RIGHT_ID);
		Drawable rightbg=resources.getDrawable("dgc_top_right.png");
		rightButton.setBackgroundDrawable(rightbg);
		rightButton.setImageDrawable(DrawableUtil.createSelector(resources.getDrawable("dgc_close_normal.png"),resources.getDrawable("dgc_close_press.png")));
		rightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		android.widget.RelativeLayout.LayoutParams p3=new RelativeLayout.LayoutParams(this.toPixels(72), LayoutParams.MATCH_PARENT);
		p3.addRule(RelativeLayout.CENTER_VERTICAL);
		p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(rightButton,p3);
		
	}
	
	public final void setTitle(String title){
		this.titleView.setText(title);
	}

	/**
	 * Passing null removes the left button's listener.
	 */
	public final void setLeftClickListener(OnClickListener listener){
		this.leftButton.setOnClickListener(listener);
	}
	
	public final void setRightClickListener(OnClickListener listener){
		this.rightButton.setOnClickListener(listener);
	}
	
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public final void setLeftVisibility(int visibility){
		this.leftButton.setVisibility(visibility);
	}
	/**
	 * The argument is not read; the right button always becomes GONE, and no method of this class
	 * makes it visible again.
	 */
	public final void hideRightButton(int visibility){
		this.rightButton.setVisibility(View.GONE);
	}
	
	public final void setLeftIcon(Drawable leftIcon){
		this.leftButton.setImageDrawable(leftIcon);
	}
	
	public final void setRightIcon(Drawable rightIcon){
		this.rightButton.setImageDrawable(rightIcon);
	}
}
