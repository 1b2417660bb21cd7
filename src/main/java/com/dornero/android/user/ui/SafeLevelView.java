/*
 * Shows a settings row with the account label, the nickname, the security level label, a progress
 * bar and a score. The constructor and onConfigurationChanged pick a builder by orientation, and
 * each builder removes all children and recreates them, storing the new nickname, progress and
 * score views in fields. setNickName and updateSafeLevel act on whichever views the last build
 * created. On rotation, values set through them are replaced by the NICK_NAME extend value and the
 * current level.
 */
package com.dornero.android.user.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;

/**
 * 安全等级视图
 *
 */
public final class SafeLevelView extends RelativeLayout {
		
	private TextView nickView;
	/**
	 * Filled part of the progress bar; its width shows the security level.
	 */
	private ImageView progressTab;
	private TextView scoreView;
	
	/**
	 * Obtained from UserPlugin.getInstance() in the public constructor; it supplies resources, dip
	 * conversion, the level and the nickname.
	 */
	private UserPlugin plugin;
	private Context context;
	
	/**
	 * View id of the account label, so the portrait nickname can be placed RIGHT_OF it.
	 */
	private static final int ACCOUNT_LABEL_ID = 10001;
	
	@Override
	protected final void onConfigurationChanged(Configuration configuration) {
		// Any exception while rebuilding is swallowed, and the view keeps whatever children the
		// rebuild had reached.
		try {
			super.onConfigurationChanged(configuration);
			// Orientations other than landscape and portrait, such as undefined, trigger no
			// rebuild.
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
				buildLandscapeLayout();
			}else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
				buildPortraitLayout();
			}
		} catch (Exception e) {			
		}		
    }

	public SafeLevelView(Context context_) {
		super(context_);
		plugin = UserPlugin.getInstance();
        context = context_;
        // The first layout follows the orientation at construction time; any other orientation
        // value leaves the view empty.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			buildLandscapeLayout();
		}else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			buildPortraitLayout();
		}
	}
	
	/**
	 * Keeps only the context; the plugin lookup and the layout building happen in the public
	 * constructor.
	 */
	private SafeLevelView(Context context_, AttributeSet attrs) {
		super(context_, attrs);
		this.context = context_;
	}
	
	public final void setNickName(String nickName){		
		nickView.setText(nickName);
	}
	
	/**
	 * Recomputes the filled width as dip2px(56) * level / 100 in integer math, multiplying first.
	 * With 112 px for 56 dp and level 75, 112 * 75 = 8400 and 8400 / 100 = 84 px, whereas 75 / 100
	 * alone would truncate to 0. The level is read twice, once for the width and once for the
	 * score text.
	 */
	public final void updateSafeLevel(){
		ViewGroup.LayoutParams lp = progressTab.getLayoutParams();				
		lp.width = plugin.getUiTool().dip2px(56)*plugin.caculateSafeLevel()/100;
		progressTab.setLayoutParams(lp);		
		scoreView.setText(plugin.caculateSafeLevel() + "分");
	}
	
	private void buildPortraitLayout(){
		// Clears the previous build so children are not duplicated on rotation.
		this.removeAllViews();
    	//显示背景
    	this.setBackgroundDrawable(plugin.getResourceManager().getDrawable("dgc_setting_bg2.png"));
    	this.setPadding(plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8));
    	
    	//添加帐号标签
        TextView accountLabel = new TextView(context);
        accountLabel.setId(ACCOUNT_LABEL_ID);
    	accountLabel.setTextColor(Color.parseColor("#666666"));
    	// The float cast keeps 40/3 at about 13.33 sp; integer division would give 13.
    	accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
    	accountLabel.setText(plugin.getResourceManager().getString("string_ledou_accounts"));
    	RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	labelLP.addRule(RelativeLayout.CENTER_VERTICAL);
    	this.addView(accountLabel, labelLP);
    	
    	//添加帐号
    	nickView = new TextView(context);
    	nickView.setTextColor(Color.parseColor("#4178c9"));
    	nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
    	nickView.setText((String)plugin.getExtendValue("NICK_NAME"));
    	// The display width is in pixels. Above 330 the nickname is limited to 8 ems, otherwise to
    	// 100 dp, and in both cases it stays on one line and is cut with an ellipsis.
    	int w = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).getWidth();
    	if(w > 330){
    		nickView.setMaxEms(8);	
    	}else{  
    		nickView.setMaxWidth(plugin.getUiTool().dip2px(100));
    	}
    	nickView.setEllipsize(TruncateAt.END);
    	nickView.setSingleLine();
    	RelativeLayout.LayoutParams nickLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	nickLP.addRule(RelativeLayout.CENTER_VERTICAL);
    	nickLP.addRule(RelativeLayout.RIGHT_OF, ACCOUNT_LABEL_ID);
    	this.addView(nickView, nickLP);
		
    	//添加安全等级+进度条布局
    	LinearLayout contentLayout = new LinearLayout(context);
    	contentLayout.setGravity(Gravity.CENTER_VERTICAL);
    	RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
    	// The level and score group is pinned to the right edge at full height.
    	contentLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	contentLP.addRule(RelativeLayout.CENTER_VERTICAL);
    	this.addView(contentLayout, contentLP);
		
		//安全等级标签
		TextView sectyLabel = new TextView(context);
		sectyLabel.setTextColor(Color.parseColor("#666666"));
		sectyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
		sectyLabel.setText(plugin.getResourceManager().getString("string_security_level"));
        RelativeLayout.LayoutParams secLabelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
        secLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inside the horizontal contentLayout these RelativeLayout params count only for their
        // width and height; vertical centering comes from contentLayout's CENTER_VERTICAL gravity.
        contentLayout.addView(sectyLabel, secLabelLP);
		
		//进度条背景
		LinearLayout progressBackground	= new LinearLayout(context);
		// The bar background is fixed at 56 dp, the same width updateSafeLevel treats as 100
		// percent.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(plugin.getUiTool().dip2px(56),LinearLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		Drawable background = plugin.getResourceManager().getDrawable("dgc_safe_progress_bg.9.png");		
		progressBackground.setBackgroundDrawable(background);
		contentLayout.addView(progressBackground,rp);
		
		//进度条进度粘块
		progressTab = new ImageView(context);
		progressTab.setBackgroundDrawable(plugin.getResourceManager().getDrawable("dgc_safe_progress_tab.9.png"));
		// Initial fill width, computed with the same formula as updateSafeLevel.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(plugin.getUiTool().dip2px(56)*plugin.caculateSafeLevel()/100,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The fill is a child of the background layout, so it starts at the bar's left edge.
		progressBackground.addView(progressTab,lp);
	    //安全等级分数
		scoreView = new TextView(context);
		scoreView.setTextColor(Color.parseColor("#d87f17"));
		scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
		// The score is the level followed by the 分 suffix, for example 75分.
		scoreView.setText(plugin.caculateSafeLevel() + "分");
		RelativeLayout.LayoutParams scoreLabelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
		secLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayout.addView(scoreView, scoreLabelLP);
	}
	
	/**
	 * Landscape puts everything in one horizontal row centered in the view, with the level group
	 * 40 dp right of the nickname and the nickname always capped at 8 ems.
	 */
	private void buildLandscapeLayout(){
		this.removeAllViews();
    	//显示背景
    	this.setBackgroundDrawable(plugin.getResourceManager().getDrawable("dgc_setting_bg2.png"));
    	this.setPadding(plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8), plugin.getUiTool().dip2px(8));
    	
    	LinearLayout containerLayout = new LinearLayout(context);
    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	rp.addRule(RelativeLayout.CENTER_IN_PARENT);
    	this.addView(containerLayout,rp);
    	
    	//添加帐号标签
        TextView accountLabel = new TextView(context);
        accountLabel.setId(ACCOUNT_LABEL_ID);
    	accountLabel.setTextColor(Color.parseColor("#666666"));
    	accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
    	accountLabel.setText(plugin.getResourceManager().getString("string_ledou_accounts"));
    	RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Children of the row are laid out left to right in the order they are added: label,
    	// nickname, then the level group.
    	containerLayout.addView(accountLabel, labelLP);
    	
    	//添加帐号
    	nickView = new TextView(context);
    	nickView.setTextColor(Color.parseColor("#4178c9"));
    	nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
    	nickView.setText((String)plugin.getExtendValue("NICK_NAME"));
    	nickView.setMaxEms(8);	
    	nickView.setEllipsize(TruncateAt.END);
    	nickView.setSingleLine();
    	RelativeLayout.LayoutParams nickLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	containerLayout.addView(nickView, nickLP);
    	
    	//添加安全等级+进度条布局
    	LinearLayout contentLayout = new LinearLayout(context);
    	contentLayout.setGravity(Gravity.CENTER_VERTICAL);
    	LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
    	contentLP.leftMargin = this.plugin.getUiTool().dip2px(40);
    	containerLayout.addView(contentLayout, contentLP);
		
		//安全等级标签
		TextView sectyLabel = new TextView(context);
		sectyLabel.setTextColor(Color.parseColor("#666666"));
		sectyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
		sectyLabel.setText(plugin.getResourceManager().getString("string_security_level"));
        RelativeLayout.LayoutParams secLabelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
        secLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(sectyLabel, secLabelLP);
        
      //进度条背景
  		LinearLayout progressBackground	= new LinearLayout(context);
		// Same 56 dp bar and fill formula as the portrait build.
		RelativeLayout.LayoutParams rrp = new RelativeLayout.LayoutParams(plugin.getUiTool().dip2px(56),LinearLayout.LayoutParams.WRAP_CONTENT);
		rrp.addRule(RelativeLayout.CENTER_VERTICAL);
		Drawable background = plugin.getResourceManager().getDrawable("dgc_safe_progress_bg.9.png");		
		progressBackground.setBackgroundDrawable(background);
		contentLayout.addView(progressBackground,rrp);
		
		//进度条进度粘块
		progressTab = new ImageView(context);
		progressTab.setBackgroundDrawable(plugin.getResourceManager().getDrawable("dgc_safe_progress_tab.9.png"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(plugin.getUiTool().dip2px(56)*plugin.caculateSafeLevel()/100,
    				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBackground.addView(progressTab,lp);
	    //安全等级分数
		scoreView = new TextView(context);
		scoreView.setTextColor(Color.parseColor("#d87f17"));
		scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)40/3);
		scoreView.setText(plugin.caculateSafeLevel() + "分");
		RelativeLayout.LayoutParams scoreLabelLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
		secLabelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayout.addView(scoreView, scoreLabelLP);
	}
	
	/**
	 * Display width in pixels, taken from the default display.
	 */
	private int getScreenWidth(){
		return (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).getWidth();
	}

}
