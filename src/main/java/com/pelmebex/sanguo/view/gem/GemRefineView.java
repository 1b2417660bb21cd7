/*
 * Fills the gem soul-refining screen from the shared game model. show(id) reads one GemRefineItem
 * by slot index and writes its level, experience bar, effect multipliers and a rotated connector
 * image placed next to the chosen slot. updatePrice writes the remaining low and high refine
 * counts and the gold price of the next high refine, and levelUp plays a frame animation. Every
 * method looks its widgets up with findViewById, so each needs the inflated layout. The getGold_*
 * helpers compute gold totals with the same 20/40/80/200 tiers that updatePrice shows.
 */
package com.pelmebex.sanguo.view.gem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.gem.GemRefineItem;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.battleNet.ImageUtil;
import com.pelmebex.sanguo.view.union.UnionSet;

import java.text.DecimalFormat;

/**
 * 宝石炼魂
 * */
public class GemRefineView extends GameViewBase<IGemRefineView>implements IGemRefineView{

	public GemRefineView(Context context) {
		super(context);
	}
	
	public GemRefineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GemRefineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Runs after the children are inflated, so the controller gets a view whose findViewById
		// lookups already resolve.
		setController(new GemRefineViewController(this));
	}
	
	@Override
	public void setItemOnClickListener(View.OnClickListener l) {
		// One listener is shared by all six slot images, so it has to tell them apart by the
		// clicked view's id.
		findViewById(R.id.gemRefine_ivWuqi).setOnClickListener(l);
		findViewById(R.id.gemRefine_ivBingshu).setOnClickListener(l);
		findViewById(R.id.gemRefine_ivZuoqi).setOnClickListener(l);
		findViewById(R.id.gemRefine_ivPifeng).setOnClickListener(l);
		findViewById(R.id.gemRefine_ivBingfu).setOnClickListener(l);
		findViewById(R.id.gemRefine_ivKaijia).setOnClickListener(l);
	}
	
	@Override
	public void setRefineButtonOnClickListener(View.OnClickListener l) {
		// The low and high refine buttons share one listener as well, so it must branch on the
		// view id.
		findViewById(R.id.gemRefine_btnRefineLow).setOnClickListener(l);
		findViewById(R.id.gemRefine_btnRefineHigh).setOnClickListener(l);
	}
	
	/**
	 * Gold price of a single high refine after gt have been used: up to 10 costs 20, 11 to 20
	 * costs 40, 21 to 30 costs 80, above 30 costs 200. A zero or negative gt falls in the first
	 * tier. The last branch catches every remaining value, so the initial 0 is never returned.
	 */
	public int getGold_1(int gt) {
		 int payNum = 0;
		 if (gt<=10) {
			payNum=20;
		}else if(gt>10 && gt<=20){
			payNum=40;
		}else if(gt>20 && gt<=30){
			payNum=80;
		}else if(gt>30){
			payNum=200;
		}
		 
		return payNum;
	}
	
	/**
	 * Total gold for the next batch of high refines, charging each step j at the tier of gt+j. The
	 * batch holds 10 steps, or only 60-gt steps once gt passes 50, which keeps it inside the 60
	 * limit. Example: gt=8 costs 3×20 for 8..10 plus 7×40 for 11..17, which is 340. gt=55 gives 5
	 * steps at 200, which is 1000. For gt above 60 the length is negative, the loop never runs,
	 * and the result is 0.
	 */
	public int getGold_10(int gt) {
		int payNum = 0;
		int len = 0;
		if (gt>50) {
			len = 60-gt;
		}else {
			len = 10;
		}
		for (int j = 0; j < len; j++) {
			int num = gt+j;
			// Dividing by 10f and comparing with whole tier bounds gives the same cutoffs as
			// integer ranges, so num 10 still costs 20 and 11 costs 40.
			if (num/10f<=1) {
				payNum=payNum+20;
			}else if(num/10f>1 && num/10f<=2){
				payNum=payNum+40;
			}else if(num/10f>2 && num/10f<=3){
				payNum=payNum+80;
			}else{
				payNum=payNum+200;
			}
			
		}
		return payNum;
	}
	
	/**
	 * Same per-step tier sum as getGold_10, but the caller chooses the step count. Example: gt=28
	 * with len=4 charges 28, 29 and 30 at 80 and 31 at 200, which is 440. A len of zero or less
	 * returns 0.
	 */
	public int getGold_all(int gt, int len) {
		int payNum = 0;
		for (int j = 0; j < len; j++) {
			int num = gt+j;
			if (num/10f<=1) {
				payNum=payNum+20;
			}else if(num/10f>1 && num/10f<=2){
				payNum=payNum+40;
			}else if(num/10f>2 && num/10f<=3){
				payNum=payNum+80;
			}else{
				payNum=payNum+200;
			}
			
		}
		return payNum;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void show(int id) {
		// id is used both as the index into this array and into names, and the switches below
		// handle 0 to 5, so valid ids are 0 to 5 in the order of names.
		GemRefineItem item = GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getSc()[id];
		
		ProgressBar bar = (ProgressBar) findViewById(R.id.gemRefine_barExp);
		TextView _tvLevel = (TextView) findViewById(R.id.gemRefine_tvLevel);
		
		TextView _tvLv = (TextView) findViewById(R.id.gemRefine_tvLv);
		TextView _tv1 = (TextView) findViewById(R.id.gemRefine_tv1);
		TextView _tv2 = (TextView) findViewById(R.id.gemRefine_tv2);
		TextView _tv3 = (TextView) findViewById(R.id.gemRefine_tv3);
		TextView _tv4 = (TextView) findViewById(R.id.gemRefine_tv4);
		TextView _tv5 = (TextView) findViewById(R.id.gemRefine_tv5);
		TextView _tv6 = (TextView) findViewById(R.id.gemRefine_tv6);
		TextView _tv7 = (TextView) findViewById(R.id.gemRefine_tv7);
		TextView _tv8 = (TextView) findViewById(R.id.gemRefine_tv8);
		
		ImageView _ivConnect = (ImageView) findViewById(R.id.gemRefine_ivConnect);
		TextView _tvExp = (TextView) findViewById(R.id.gemRefine_tvExp);
		TextView _tvLabel1 = (TextView) findViewById(R.id.gemRefine_tvLabel1);
		// The index order here matches the case labels of the connector switches below.
		String[] names = new String[] {
			"武器",	"铠甲",	"坐骑",	"披风",	"兵书",	"兵牌"
		};
		
		//等级
		int lv =  item.getLv();
		
		bar.setMax(100);
		// Multiplying by 100.0 makes this double division, so partial progress is not truncated to
		// 0 first. Example: exp 45 of texp 120 gives 37.5, and the cast shows 37.
		bar.setProgress((int) (item.getExp()*100.0/item.getTexp()));
		
		_tvLevel.setText(""+item.getLv());
		
		_tvLabel1.setText(String.format("%1$s战魂炼魂提升", names[id]));
		
		// Level 10 is treated as the top layer: it gets the full marker here, and the next-level
		// columns below are cleared.
		if (item.getLv()==10) {
			_tvLv.setText(Html.fromHtml(String.format("<font color=\"#e8c87c\">%1$s炼魂：</font><font color=\"#ff7404\">%2$s层（满）</font>", names[id] , item.getLv())));
		}else {
			_tvLv.setText(Html.fromHtml(String.format("<font color=\"#e8c87c\">%1$s炼魂：</font><font color=\"#ff7404\">%2$s层</font>", names[id] , item.getLv())));
		}
		
		// Current multipliers grow by 5, 10, 15 and 20 points per level over 100%. Example: lv 3
		// gives 115%, 130%, 145% and 160%.
		_tv1.setText(Html.fromHtml("<font color=\"#e8c87c\">&nbsp;&nbsp;6-10级战魂效果X</font><font color=\"#ff7404\">"+(lv*5+100)+"%</font>"));
		_tv2.setText(Html.fromHtml("<font color=\"#e8c87c\">11-13级战魂效果X</font><font color=\"#ff7404\">"+(lv*10+100)+"%</font>"));
		_tv3.setText(Html.fromHtml("<font color=\"#e8c87c\">14-17级战魂效果X</font><font color=\"#ff7404\">"+(lv*15+100)+"%</font>"));
		_tv4.setText(Html.fromHtml("<font color=\"#e8c87c\">18-20级战魂效果X</font><font color=\"#ff7404\">"+(lv*20+100)+"%</font>"));
		if (lv!=10) {
			// The second column previews lv+1. From lv 3 it shows 120%, 140%, 160% and 180%.
			_tv5.setText(Html.fromHtml("<font color=\"#ff7404\">"+((lv+1)*5+100)+"%</font>"));
			_tv6.setText(Html.fromHtml("<font color=\"#ff7404\">"+((lv+1)*10+100)+"%</font>"));
			_tv7.setText(Html.fromHtml("<font color=\"#ff7404\">"+((lv+1)*15+100)+"%</font>"));
			_tv8.setText(Html.fromHtml("<font color=\"#ff7404\">"+((lv+1)*20+100)+"%</font>"));
		}else {
			_tv5.setText("");
			_tv6.setText("");
			_tv7.setText("");
			_tv8.setText("");
		}
		// Fixed at two decimals, so 45/120 shows as 37.50 while the bar uses the truncated 37.
		DecimalFormat df  =   new  DecimalFormat();  
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		String k = df.format(item.getExp()*100.0/item.getTexp());
		
		// With exp and texp both 0 the division yields NaN. When the formatter prints it as the
		// text NaN, the label shows 0 instead.
		if (k.equals("NaN")) {
			k = "0";
		}
		_tvExp.setText(item.getExp()+"/"+item.getTexp()+" ("+k+"%)");
		
		// The connector is positioned in up to three passes: default pixel margins, then a
		// dp-based pass in high-definition mode, then a pass when Common.getTypes() is 1. Each
		// later pass builds a new bitmap and new params, and only the params left at the end are
		// applied at the setLayoutParams call. If both conditions hold, the getTypes pass wins
		// because it runs last.
		Matrix mx = new Matrix();
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gem_refine_connect);
		RelativeLayout.LayoutParams lpConnect = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		//判断选中的宝石类型
		Bitmap resizedBitmap = null;
		// Slot 0 uses the source image unrotated. The other slots rotate it by 180, 60, 240, 300
		// and 120 degrees so it points at their own position. Slot 0 is placed below the slot 0
		// image and slot 1 above the slot 1 image, while slots 2 to 5 are offset from the top-left
		// of the background.
		switch (id) {
		case 0://武器
			_ivConnect.setImageBitmap(srcBitmap);
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.BELOW, R.id.gemRefine_ivWuqi);
			lpConnect.setMargins(85, -42, 0, 0);
			break;
		case 1://铠甲
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.ABOVE, R.id.gemRefine_ivKaijia);
			lpConnect.setMargins(85, 0, 0, -40);
			//旋转方向
			mx.postRotate(180);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
			_ivConnect.setImageBitmap(resizedBitmap);
			break;
		case 2://坐骑
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
			lpConnect.setMargins(115, 30, 0, 0);
			//旋转方向
			mx.postRotate(60);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
			_ivConnect.setImageBitmap(resizedBitmap);
			break;
		case 3://披风
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
			lpConnect.setMargins(0, 95, 0, 0);
			//旋转方向
			mx.postRotate(240);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
			_ivConnect.setImageBitmap(resizedBitmap);
			break;
		case 4://兵书
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
			lpConnect.setMargins(0, 30, 0, 0);
			//旋转方向
			mx.postRotate(300);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
			_ivConnect.setImageBitmap(resizedBitmap);
			break;
		case 5://兵牌
			lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
			lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
			lpConnect.setMargins(115, 95, 0, 0);
			//旋转方向
			mx.postRotate(120);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
			_ivConnect.setImageBitmap(resizedBitmap);
			break;
		}
		if(ClientConfig.isHighDefinitionMode()){
			mx = new Matrix();
			srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gem_refine_connect);
			lpConnect =new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// In this pass the connector box is fixed at 66 by 83 dp, converted to pixels. Margins
			// are converted the same way, so placement scales with screen density.
			int w = ClientConfig.dip2px(66*1);
			int h = ClientConfig.dip2px(83*1);
			srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gem_refine_connect);
			lpConnect = new RelativeLayout.LayoutParams(w, h);
			switch (id) {
			case 0://武器
				resizedBitmap =  ImageUtil.zoomBitmap(srcBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.BELOW, R.id.gemRefine_ivWuqi);
				lpConnect.setMargins(ClientConfig.dip2px(55), -ClientConfig.dip2px(29), 0, 0);
				break;
			case 1://铠甲
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ABOVE, R.id.gemRefine_ivKaijia);
				lpConnect.setMargins(ClientConfig.dip2px(55), 0, 0, -ClientConfig.dip2px(27));
				//旋转方向
				mx.postRotate(180);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				resizedBitmap =  ImageUtil.zoomBitmap(resizedBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 2://坐骑
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(ClientConfig.dip2px(93), ClientConfig.dip2px(27), 0, 0);
				//旋转方向
				mx.postRotate(60);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				resizedBitmap =  ImageUtil.zoomBitmap(resizedBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 3://披风
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(ClientConfig.dip2px(20), ClientConfig.dip2px(67), 0, 0);
				//旋转方向
				mx.postRotate(240);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				resizedBitmap =  ImageUtil.zoomBitmap(resizedBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 4://兵书
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(ClientConfig.dip2px(20), ClientConfig.dip2px(33), 0, 0);
				//旋转方向
				mx.postRotate(300);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				resizedBitmap =  ImageUtil.zoomBitmap(resizedBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 5://兵牌
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(ClientConfig.dip2px(93), ClientConfig.dip2px(70), 0, 0);
				//旋转方向
				mx.postRotate(120);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				resizedBitmap =  ImageUtil.zoomBitmap(resizedBitmap, w, h);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			}
		}
		//低分辨率处理
		if (Common.getTypes()==1) {
			
			mx = new Matrix();
			srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gem_refine_connect);
			lpConnect =new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			switch (id) {
			case 0://武器
				_ivConnect.setImageBitmap(srcBitmap);
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.BELOW, R.id.gemRefine_ivWuqi);
				lpConnect.setMargins(55, -30, 0, 0);
				break;
			case 1://铠甲
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ABOVE, R.id.gemRefine_ivKaijia);
				lpConnect.setMargins(55, 0, 0, -25);
				//旋转方向
				mx.postRotate(180);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 2://坐骑
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(80, 15, 0, 0);
				//旋转方向
				mx.postRotate(60);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 3://披风
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(0, 65, 0, 0);
				//旋转方向
				mx.postRotate(240);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 4://兵书
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(0, 20, 0, 0);
				//旋转方向
				mx.postRotate(300);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			case 5://兵牌
				lpConnect.addRule(RelativeLayout.ALIGN_LEFT, R.id.gemRefine_ivBg);
				lpConnect.addRule(RelativeLayout.ALIGN_TOP, R.id.gemRefine_ivBg);
				lpConnect.setMargins(80, 65, 0, 0);
				//旋转方向
				mx.postRotate(120);
				// 得到新的图片
				resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mx, true);
				_ivConnect.setImageBitmap(resizedBitmap);
				break;
			}
		}
		// Applies whichever params the last pass that ran produced.
		_ivConnect.setLayoutParams(lpConnect);
		
		//越南处理
		if (UnionSet.isVietnamVersion) {
			// Both refine buttons are cast to TextView for resizing. High-definition mode sets 8
			// sp, other modes set a fixed 10 px.
			if(ClientConfig.isHighDefinitionMode()){
				((TextView) findViewById(R.id.gemRefine_btnRefineLow)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
				((TextView) findViewById(R.id.gemRefine_btnRefineHigh)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
			}else{
				((TextView) findViewById(R.id.gemRefine_btnRefineLow)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f);
				((TextView) findViewById(R.id.gemRefine_btnRefineHigh)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f);
			}
		}
	}
	
	@Override
	public void updatePrice() {
		
		TextView _tvNumLow = (TextView) findViewById(R.id.gemRefine_tvNumLow);
		TextView _tvNumHigh = (TextView) findViewById(R.id.gemRefine_tvNumHigh);
		TextView _tvPriceLow = (TextView) findViewById(R.id.gemRefine_tvPriceLow);
		TextView _tvPriceHigh = (TextView) findViewById(R.id.gemRefine_tvPriceHigh);

		// st and gt hold used counts, and the labels show what is left of the 30 low and 60 high
		// refines. Example: gt 15 shows 45/60 with a price of 40 gold.
		int st = GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getSt();
		int gt = GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getGt();

		_tvNumLow.setText((30-st)+"/30");
		_tvNumHigh.setText((60-gt)+"/60");
		
		// The low refine always shows a flat 10000 silver, whatever st is.
		_tvPriceLow.setText(String.format("%1$s银币", 10000));
		
		// Same tiers as getGold_1, so this label matches the price that method returns for the
		// same gt.
		if (gt<=10) {
			_tvPriceHigh.setText(String.format("%1$s金币", 20));
		}else if(gt>10 && gt<=20){
			_tvPriceHigh.setText(String.format("%1$s金币", 40));
		}else if(gt>20 && gt<=30){
			_tvPriceHigh.setText(String.format("%1$s金币", 80));
		}else if(gt>30){
			_tvPriceHigh.setText(String.format("%1$s金币", 200));
		}

	}
	
	@Override
	public void levelUp() {
		ImageView _ivLevel = (ImageView) findViewById(R.id.gemRefine_ivLevel);
		// The cast below requires this drawable resource to be a frame animation.
		_ivLevel.setBackgroundResource(R.drawable.gem_refine_lvup);
		
		AnimationDrawable anim = (AnimationDrawable) _ivLevel.getBackground();
		
		// AnimationDrawable.start does nothing while the animation is running, so stopping first
		// makes a repeated level-up replay from the first frame.
		if (anim.isRunning()) {
			anim.stop();
		}
		
		anim.start();
	}
	
}
