/*
 * Builds a title bar inside one RelativeLayout: a back image on the left, a centred title and a
 * login button on the right. Both public constructors fill the LoginResources helper with a plugin
 * or a host and then call buildLayout, which fetches every image and string through that helper.
 * The bar height and the image scaling treat the artwork as drawn for density 1.5. Margins and
 * paddings are plain dp values converted for the current screen. Listeners, title and visibility
 * are changed afterwards through setters, which work on the views buildLayout created.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.DrawableUtil;

public final class LoginBar extends RelativeLayout{
	protected float density;
	private boolean backHidden = false;
	private boolean loginHidden = false;
	/**
	 * These public static settings are read only while buildLayout runs, so a change affects bars
	 * built afterwards and not bars that already exist.
	 */
	public static String BACKGROUND_IMAGE="dgc_bg_top.png";
	public static int BUTTON_TEXT_SIZE=15;
	public static int TITLE_TEXT_SIZE=20;
	public static String BUTTON_TEXT_COLOR="#FFFFFF";
	public static int BUTTON_MARGIN_RIGHT=8;
	public static int BACK_MARGIN_LEFT=10;
	public static int EXTRA_PADDING=15;
	public static int BUTTON_PADDING_V=5;
	public static int BUTTON_PADDING_H=8;
	public static String HINT_TEXT="";
	public static String BUTTON_TEXT="";
	public static final float DESIGN_DENSITY=1.5f;

	
	private android.view.View.OnClickListener backClickListener;
	private android.view.View.OnClickListener loginClickListener;
	private ImageView backButton;
	private Button loginButton;
	private TextView titleView;
	private Plugin plugin=null;
	private LoginContext host=null;
	private Context context=null;
	/**
	 * Converts dp to pixels with rounding: 8 dp at density 2.0 gives 16.5, truncated to 16.
	 */
	private int toPixels(float dp){
		return (int)(context.getResources().getDisplayMetrics().density*dp+0.5f);
	}
	/**
	 * Rescales a size drawn for density 1.5 to this screen: 64 at density 3.0 gives 128.5,
	 * truncated to 128.
	 */
	private int toDesignPixels(float dp){
		return (int)(dp/1.5*context.getResources().getDisplayMetrics().density+0.5);
	}

	private LoginBar(Context context,LoginContext host) {
		super(context);
		this.density = context.getResources().getDisplayMetrics().density;
		this.host=host;
		this.context=context;
		// resources already exists at this point, because field initializers run after super() and
		// before the rest of the constructor body.
		resources.host=host;
		buildLayout(context,resources);
	}
	
	public LoginBar(Context context,Plugin plugin) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		this.plugin=plugin;
		this.context=context;
		resources.plugin=plugin;
		buildLayout(context,resources);
	}
	
	
	
	/**
	 * Looks keys up in the host when one is set, otherwise in the plugin; the plugin must be
	 * non-null whenever host is null, since it is dereferenced.
	 */
	final class LoginResources{
		LoginContext host;
		Plugin plugin;
		public final String getString(String key){
			return host!=null?host.getString(key):plugin.getString(key);
		}
		public final Drawable getDrawable(String key) {
			return host!=null?host.getDrawable(key):plugin.getDrawable(key);
		}
		
	}
	LoginBar.LoginResources resources =new LoginBar.LoginResources();
	
	private RelativeLayout buildLayout(Context context,LoginBar.LoginResources resources) {
		this.setId(BAR_ID);
		Drawable titleBarBack = null;
		// The background must exist, because its intrinsic height sets the bar height below; under
		// density 1.5 it must also be a BitmapDrawable for scaleDown.
		titleBarBack = resources.getDrawable(BACKGROUND_IMAGE);
		this.setBackgroundDrawable(scaleDown(titleBarBack));
		// Bar height is the image height rescaled from density 1.5: a 90-pixel image at density
		// 2.0 gives 90/1.5*2+0.5 = 120.5, so 120 px.
		RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				
	(int)((float)titleBarBack.getIntrinsicHeight()/1.5*context.getResources().getDisplayMetrics().density+0.5));
		this.setLayoutParams(layoutParams_1);

		backButton = new ImageView(context);
		// Both constructors reach this with backHidden still false, so the back button starts
		// visible.
		if(backHidden){
			backButton.setVisibility(View.GONE);
		}else{
			backButton.setVisibility(View.VISIBLE);
		}
		Drawable backbn = resources.getDrawable("dgc_back.png");
		Drawable backbnpressed = resources.getDrawable("dgc_back_action.png");
		
		// Below density 2 each back image is treated as twice its target size: a 60×40 image at
		// density 1.5 becomes 30×20 times 1.5, so 45×30 pixels. From density 2 up, scaleDown
		// returns both images unchanged.
		if(density<2){
			float width=backbn.getIntrinsicWidth()/2.0f;
			float height=backbn.getIntrinsicHeight()/2.0f;
			float width2=backbnpressed.getIntrinsicWidth()/2.0f;
			float height2=backbnpressed.getIntrinsicHeight()/2.0f;
			backButton.setBackgroundDrawable(DrawableUtil.createSelector(
					scaleDrawable(backbn,width*density,height*density),
					scaleDrawable(backbnpressed,width2*density,height2*density)));
		}else{
			backButton.setBackgroundDrawable(DrawableUtil.createSelector(scaleDown(backbn),scaleDown(backbnpressed)));
		}
		
		RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 10 dp left margin at density 1.5 gives 15.5, so 15 px.
		layoutParams_2.setMargins((int) (BACK_MARGIN_LEFT * context.getResources().getDisplayMetrics().density+0.5f), 0, 0, 0);
		layoutParams_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams_2.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(backButton, layoutParams_2);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TITLE_TEXT_SIZE);
		titleView.setText(resources.getString("chat_title_login"));
		RelativeLayout.LayoutParams layoutParams_3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams_3.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_3.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(titleView, layoutParams_3);

		loginButton = new Button(context);
		if(loginHidden){
			loginButton.setVisibility(View.GONE);
		}else{
			loginButton.setVisibility(View.VISIBLE);
		}
		loginButton.setTextSize(BUTTON_TEXT_SIZE);
		loginButton.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
		loginButton.setText(BUTTON_TEXT);
		Drawable loginBack = resources.getDrawable("dgc_button_blue.9.png");
		Drawable loginBackpressed = resources.getDrawable("dgc_button_blue_action.9.png");
		Drawable loginBackDisabled = resources.getDrawable("dgc_button_blue_disable.9.png");
		loginButton.setBackgroundDrawable(DrawableUtil.createButtonSelector(loginBack,
				loginBackpressed,loginBackDisabled));
		loginButton.setGravity(Gravity.CENTER);

		// Below density 1.5 the login button gets horizontal padding only; from 1.5 up it also
		// gets BUTTON_PADDING_V above and below, e.g. 5 dp at density 2.0 gives 10 px.
		if (density < 1.5f) {
			loginButton.setPadding((int)(BUTTON_PADDING_H * context.getResources().getDisplayMetrics().density+0.5f),
					0, (int)(BUTTON_PADDING_H * context.getResources().getDisplayMetrics().density+0.5f), 0);
		} else {
			loginButton.setPadding((int)(BUTTON_PADDING_H * context.getResources().getDisplayMetrics().density+0.5f),
					(int)(BUTTON_PADDING_V * context.getResources().getDisplayMetrics().density+0.5f),
					(int)(BUTTON_PADDING_H * context.getResources().getDisplayMetrics().density+0.5f),
					(int)(BUTTON_PADDING_V * context.getResources().getDisplayMetrics().density+0.5f));
		}
		RelativeLayout.LayoutParams layoutParams_4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams_4.setMargins(0, 0, (int)(BUTTON_MARGIN_RIGHT * context.getResources().getDisplayMetrics().density+0.5f), 0);
		layoutParams_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_4.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(loginButton, layoutParams_4);

		return this;
		}

	/**
	 * A null listener is stored, but the back button keeps whatever listener it already had.
	 */
	public final void setBackClickListener(
			android.view.View.OnClickListener listener) {
		this.backClickListener = listener;
		if(this.backClickListener!=null ){
			backButton.setOnClickListener(listener);
		}
	}

	/**
	 * As with the back button, null leaves the login button's current listener in place.
	 */
	private void setLoginClickListener(
			android.view.View.OnClickListener listener) {
		this.loginClickListener = listener;
		if(this.loginClickListener!=null ){
			loginButton.setOnClickListener(listener);
		}
	}

	/**
	 * The argument is not read; each call clears backHidden and shows the button.
	 */
	public final void showBackButton(boolean hasBack){
		this.backHidden=false;
		backButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The argument is not read; each call sets loginHidden and removes the button from layout.
	 */
	public final void hideLoginButton(boolean hasLogin){
		this.loginHidden=true;
		loginButton.setVisibility(View.GONE);
	}
	
	private static void noop() {
	}
	
	private void setLoginText(String text){
		loginButton.setText(text);
	}
	
	public final void setTitle(String title){
		this.titleView.setText(title);
	}
	
	private ImageView getBackButton() {
		return backButton;
	}

	private void setBackButton(ImageView backButton) {
		this.backButton = backButton;
	}

	private Button getLoginButton() {
		return loginButton;
	}

	private void setLoginButton(Button loginButton) {
		this.loginButton = loginButton;
	}

	/**
	 * Id that buildLayout assigns to every LoginBar.
	 */
	public static final int BAR_ID = 10010;
	
	// On screens below 1.5 density the image is shrunk by the density factor
	private Drawable scaleDown(Drawable originalImage){
		// From density 1.5 up the image is returned as is. Below that, both axes scale by
		// 1/density: at density 0.75 a 60×40 image becomes about 80×53, and at density 1.0 it is
		// copied at its own size.
		if(density>=(1.5f)){
			return originalImage;
		}else{
			float width = originalImage.getIntrinsicWidth();
	        float height = originalImage.getIntrinsicHeight();
	        float newWidth = width/density;
	        float newHeight = height/density;
	        float scaleRatio = newWidth/ width;
	        float heightRatio=newHeight/height;
	        Matrix matrix = new Matrix();
	        matrix.postScale(scaleRatio,heightRatio);
	        // The cast requires a BitmapDrawable; any other drawable type throws
	        // ClassCastException.
	        Bitmap scaledImage = Bitmap.createBitmap(((BitmapDrawable)originalImage).getBitmap(), 0, 0,(int) width, (int)height, matrix, true);
	        BitmapDrawable bd= new BitmapDrawable(this.getResources(),scaledImage);
	        return bd;
		}
	}
	
	/**
	 * Scales to an exact pixel size using the per-axis ratio target/intrinsic, e.g. 45/60 = 0.75
	 * for width; the drawable must be a BitmapDrawable.
	 */
	private Drawable scaleDrawable(Drawable originalImage,float newWidth,float newHeight){
		float scaleRatio = newWidth/originalImage.getIntrinsicWidth();
        float heightRatio=newHeight/originalImage.getIntrinsicHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio,heightRatio);
        Bitmap scaledImage = Bitmap.createBitmap(((BitmapDrawable)originalImage).getBitmap(), 0, 0,originalImage.getIntrinsicWidth(), originalImage.getIntrinsicHeight(), matrix, true);
        BitmapDrawable bd= new BitmapDrawable(this.getResources(),scaledImage);
        return bd;
	}
}
