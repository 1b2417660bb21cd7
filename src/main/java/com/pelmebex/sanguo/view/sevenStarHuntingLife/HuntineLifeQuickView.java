/*
 * Displays a quick-hunt panel with a jungong section and a gold section, each letting the player
 * pick by radio button either at most five hunts or every hunt remaining today. init stores the
 * model data and fills both sections; after that the radio listeners recompute the count into
 * jgnum or goldnum and redraw costs and yields, which the helpers at the bottom compute on the
 * client from fixed rates. Each section's button rechecks the remaining count and the player's
 * balances, shows a confirmation dialog with the same figures, and on confirm sends request 6106
 * whose arguments give the section (0 jungong, 1 gold) and the mode (0 at most five, 1 all).
 */
package com.pelmebex.sanguo.view.sevenStarHuntingLife;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.sevenStarHuntingLife.SevenStarHuntingLifeModelData;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;

public class HuntineLifeQuickView extends GameViewBase<IHuntineLifeQuick> implements IHuntineLifeQuick {
	private RadioGroup quick_gold_radiogroup;
	private TextView quick_jg_expend_num = null;
	private TextView quick_gold_excess_num = null;
	private TextView quick_gole_jgexpend_num = null;
	private TextView quick_gold_purple = null;
	private RadioGroup quick_jg_radiogroup = null;
	private RadioButton quick_gold_rb1,quick_gold_rb2 = null;
	private Button quick_gold_bt = null;
	private Button quick_jg_bt;
	private TextView quick_jg_purple,quick_jg_blue,quick_jglife_num;
	private TextView quick_gold_blue, quick_gold_expend_num,quick_goldlife_num;
	private RadioButton quick_jg_rb1, quick_jg_rb2;
	private TextView quick_jg_excess_num;
	/**
	 * Hunt count shown and confirmed in the jungong section; only setJGData assigns it, so it
	 * stays 0 until init runs.
	 */
	private int jgnum =  0;
	private int goldnum= 0;
	/**
	 * true selects the at-most-five mode; kept as a field so init, the redraws and the confirm
	 * handler all use the same choice.
	 */
	private boolean onejg = true;
	private boolean oneGold = true;
	/**
	 * Model passed to init; every setter and click handler reads it, so init must run before any
	 * radio change or button press.
	 */
	SevenStarHuntingLifeModelData _SevenStarHuntingLifeModelData = null; 
	public HuntineLifeQuickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public HuntineLifeQuickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HuntineLifeQuickView(Context context) {
		super(context);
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
		initView();
		setController(new HuntineLifeQuickController(this));
	}

	private void initView() {

		quick_gold_radiogroup = (RadioGroup)findViewById(R.id.quick_gold_radiogroup);
		quick_jg_radiogroup = (RadioGroup)findViewById(R.id.quick_jg_radiogroup);

		quick_jg_rb1 = (RadioButton)findViewById(R.id.quick_jg_rb1);
		// Checked before the listeners are attached, so no change callback fires here while the
		// model is still null.
		quick_jg_rb1.setChecked(true);
		quick_jg_rb2 = (RadioButton)findViewById(R.id.quick_jg_rb2);

		quick_gold_rb1 = (RadioButton)findViewById(R.id.quick_gold_rb1);
		quick_gold_rb1.setChecked(true);
		quick_gold_rb2 = (RadioButton)findViewById(R.id.quick_gold_rb2);

		quick_jglife_num = (TextView)findViewById(R.id.quick_jglife_num);
		quick_jg_expend_num = (TextView)findViewById(R.id.quick_jg_expend_num);
		quick_jg_purple = (TextView)findViewById(R.id.quick_jg_purple);
		quick_jg_blue = (TextView)findViewById(R.id.quick_jg_blue);

		quick_goldlife_num = (TextView)findViewById(R.id.quick_goldlife_num);
		quick_gold_expend_num = (TextView)findViewById(R.id.quick_gold_expend_num);
		quick_gole_jgexpend_num = (TextView)findViewById(R.id.quick_gole_jgexpend_num);
		quick_gold_blue = (TextView)findViewById(R.id.quick_gold_blue);
		quick_gold_purple = (TextView)findViewById(R.id.quick_gold_purple);

		quick_gold_excess_num = (TextView)findViewById(R.id.quick_gold_excess_num);
		quick_jg_excess_num = (TextView)findViewById(R.id.quick_jg_excess_num);

		quick_jg_bt = (Button)findViewById(R.id.quick_jg_bt);
		quick_gold_bt = (Button)findViewById(R.id.quick_gold_bt);
		
		quick_jg_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Reads the group's current selection rather than checkedId; an id matching
				// neither button leaves onejg as it was before the redraw.
				int radioId = radioGroup.getCheckedRadioButtonId();
				if(radioId == R.id.quick_jg_rb1){
					onejg = true;
				}else if(radioId == R.id.quick_jg_rb2){
					onejg = false;
				}
				HuntineLifeQuickView.this.setJGData(onejg);
			}
		});

		quick_gold_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				int radioId = radioGroup.getCheckedRadioButtonId();
				if(radioId == R.id.quick_gold_rb1){
					oneGold = true;
				}else if(radioId == R.id.quick_gold_rb2){
					oneGold = false;
				}
				HuntineLifeQuickView.this.setGoldData(oneGold);
			}
		});

		quick_jg_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Guards run in order, remaining count first, then the jungong balance against
				// jgnum times 30000; the first failure shows a toast and no dialog opens.
				if (_SevenStarHuntingLifeModelData.getJungongCanTrapNumber() <= 0) {
					ToastMgr.getInstance().showToast("今日剩余军功猎命次数不足");
					return;
				}
				if(GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getJungong() < 
						getjunGoneLifeNum(jgnum)){
					ToastMgr.getInstance().showToast("军功不足");
					return;
				}

				final MsgDialog _MsgDialog = MsgDialog.getInstance();
				// %2$S upper-cases its argument, which leaves a plain number unchanged.
				_MsgDialog.setMessage(String.format("确认消耗<font color = '#edb212'>军功猎命%1$s次,军功%2$S,</font>产出<font color = '#2fa9e8'>蓝命魂%3$s</font>   <font color = '#fd3bdb'>紫命魂%4$s</font>?", 
						jgnum,getjunGoneLifeNum(jgnum),getjungoneBlueNum(jgnum),getjungonepurpleNum(jgnum)));
				_MsgDialog.setConfirm("").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The mode flag is read when confirm is pressed, so a radio change while
						// the dialog is open would change the request sent.
						if(onejg == true)
							GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(6106, 0, 0), 16106);
						else
							GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(6106, 0, 1), 16106);
						_MsgDialog.close();
					}
				});
				_MsgDialog.show();
			}

		});
		
		quick_gold_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (_SevenStarHuntingLifeModelData.getGoldCanTrapNumber() <= 0) {
					ToastMgr.getInstance().showToast("今日剩余金币猎命次数不足");
					return;
				}

				// The gold price is summed from table index 10 minus the remaining count, so with
				// 7 remaining it starts at index 3.
				if(GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getGold() < 
						getGoldNum(10-_SevenStarHuntingLifeModelData.getGoldCanTrapNumber(),goldnum)){
					ToastMgr.getInstance().showToast("金币不足");
					return;
				}

				// A gold hunt also costs jungong, 20000 per hunt, checked after the gold balance.
				if(GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getJungong() < 
						getGoldjunGoneLifeNum(goldnum)){
					ToastMgr.getInstance().showToast("军功不足");
					return;
				}
				final MsgDialog _MsgDialog = MsgDialog.getInstance();
				// Blue yield reuses the jungong section's 90-per-hunt rate, while purple here is a
				// fixed 4 per hunt rather than a range.
				_MsgDialog.setMessage(String.format("确认消耗<font color = '#edb212'>金币猎命%1$s次,军功%2$S,金币%3$S</font>产出<font color = '#2fa9e8'>蓝命魂%4$s</font>   <font color = '#fd3bdb'>紫命魂%5$s</font>?", 
						goldnum,getGoldjunGoneLifeNum(goldnum),getGoldNum(10-_SevenStarHuntingLifeModelData.getGoldCanTrapNumber(),goldnum),getjungoneBlueNum(goldnum),getGoldjungonepurpleNum(goldnum)));
				_MsgDialog.setConfirm("").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// First argument 1 marks the gold section; the second follows oneGold as
						// in the jungong handler.
						if(oneGold == true)
							GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(6106, 1, 0), 16106);
						else
							GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(6106, 1, 1), 16106);
						_MsgDialog.close();
					}
				});
				_MsgDialog.show();
			}

		}); 
		
	}

	@Override
	public void init(SevenStarHuntingLifeModelData _SevenStarHuntingLifeModelData) {
		this._SevenStarHuntingLifeModelData = _SevenStarHuntingLifeModelData;
		// Both sections redraw with the current mode flags, which start true to match rb1 being
		// checked in initView.
		setJGData(onejg);
		setGoldData(oneGold);
	}
	public void setJGData(boolean data){

		// The remaining-count line is written the same way in both modes.
		quick_jg_excess_num.setText(String.format("当前军功猎命剩余次数：%1$s",_SevenStarHuntingLifeModelData.getJungongCanTrapNumber()));
		if(data == true){
			// Caps the count at five: with 3 remaining jgnum is 3, costing 90000 jungong for 270
			// blue and purple "9-12"; with 8 remaining it is 5.
			jgnum = _SevenStarHuntingLifeModelData.getJungongCanTrapNumber()< 5 ?
					_SevenStarHuntingLifeModelData.getJungongCanTrapNumber(): 5;


			quick_jglife_num.setText(String.format("军功猎命次数：%1$s", jgnum));
			quick_jg_expend_num.setText(String.format("军功：%1$s", getjunGoneLifeNum(jgnum)));
			quick_jg_blue.setText(String.format(String.format("蓝命魂：%1$s", getjungoneBlueNum(jgnum))));
			quick_jg_purple.setText(String.format(String.format("紫命魂：%1$s", getjungonepurpleNum(jgnum))));
		}else{
			// All-remaining mode uses the full count; with 0 remaining every figure shows 0 and
			// purple shows "0-0".
			jgnum = _SevenStarHuntingLifeModelData.getJungongCanTrapNumber();

			quick_jglife_num.setText(String.format("军功猎命次数：%1$s", jgnum));
			quick_jg_expend_num.setText(String.format("军功：%1$s", getjunGoneLifeNum(jgnum)));
			quick_jg_blue.setText(String.format(String.format("蓝命魂：%1$s", getjungoneBlueNum(jgnum))));
			quick_jg_purple.setText(String.format(String.format("紫命魂：%1$s", getjungonepurpleNum(jgnum))));
		}



	}
	public void setGoldData(boolean data){
		quick_gold_excess_num.setText(String.format("当前金币猎命剩余次数：%1$s",_SevenStarHuntingLifeModelData.getGoldCanTrapNumber()));

		if(data == true){
			// With 7 remaining goldnum is 5 and the gold cost sums golds[3..7] =
			// 100+100+200+200+200 = 800, plus 100000 jungong, 450 blue and 20 purple.
			goldnum = _SevenStarHuntingLifeModelData.getGoldCanTrapNumber() < 5 ?
					_SevenStarHuntingLifeModelData.getGoldCanTrapNumber() : 5;
			quick_goldlife_num.setText(String.format("金币猎命次数：%1$s", goldnum));
			quick_gold_expend_num.setText(String.format("金币：%1$s", getGoldNum(10-_SevenStarHuntingLifeModelData.getGoldCanTrapNumber(), goldnum)));
			quick_gole_jgexpend_num.setText(String.format("军功：%1$s", getGoldjunGoneLifeNum(goldnum)));
			quick_gold_blue.setText(String.format("蓝命魂：%1$s", getjungoneBlueNum(goldnum)));
			quick_gold_purple.setText(String.format("紫命魂：%1$s", getGoldjungonepurpleNum(goldnum)));
		}else{
			goldnum = _SevenStarHuntingLifeModelData.getGoldCanTrapNumber();
			quick_goldlife_num.setText(String.format("金币猎命次数：%1$s", goldnum));
			// Here 10 - goldnum equals 10 minus the remaining count, so the sum always runs to the
			// table's last entry: with 4 remaining it is 4 × 200 = 800.
			quick_gold_expend_num.setText(String.format("金币：%1$s", getGoldNum(10-goldnum, goldnum)));
			quick_gole_jgexpend_num.setText(String.format("军功：%1$s", getGoldjunGoneLifeNum(goldnum)));
			quick_gold_blue.setText(String.format("蓝命魂：%1$s", getjungoneBlueNum(goldnum)));
			quick_gold_purple.setText(String.format("紫命魂：%1$s", getGoldjungonepurpleNum(goldnum)));
		}


	}

	/**
	 * 客户端自行计算消耗军功(军功猎命)
	 * @param num(请求几次)
	 * @return 消耗军功数量
	 */
	public int getjunGoneLifeNum(int num){
		// Flat rate with no bound on num; callers pass the count chosen in setJGData.
		return num*30000 ;
	}
	/**
	 * 客户端自行计算猎出蓝命魂
	 * @param num(请求几次)
	 * @return 蓝魂数量
	 */
	public int getjungoneBlueNum(int num){
		return num*90 ;
	}
	/**
	 * 客户端自行计算猎出紫命魂(军功猎命)
	 * @param num(请求几次)
	 * @return 紫魂数量
	 */
	public String getjungonepurpleNum(int num){
		// Returns the purple yield as text, low end num*3 and high end num*4, so 5 hunts give
		// "15-20".
		return num*3 + "-" + num*4;
	}
	/**
	 *金币猎命-军功消耗
	 **/
	public int getGoldjunGoneLifeNum(int num){
		return num*20000 ;
	}
	/**
	 *金币猎命猎出紫命魂
	 **/
	public int getGoldjungonepurpleNum(int num){
		return num*4 ;
	}
	/**
	 *金币猎命消耗金币
	 **/
	public int getGoldNum(int start,int num){
		// golds holds the price of each hunt position; the loop adds num consecutive entries from
		// start, so start must be at least 0 and start + num at most 10 to stay inside the array,
		// and num 0 gives 0.
		int goledNum = 0;
		int[] golds = new int[]{50,50,100,100,100,200,200,200,200,200};
		for(int i =0;i<num;i++){
			goledNum += golds[start+i];
		}
		return goledNum;
	}
}
