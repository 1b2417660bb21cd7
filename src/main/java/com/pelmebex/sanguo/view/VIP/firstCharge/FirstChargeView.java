/*
 * Displays a first-recharge reward panel that offers two separate claims: a first-gold reward and
 * a reward box tied to the cumulative recharge total. onFinishInflate binds the views, takes the
 * frame animations from their backgrounds, wires the click handlers and installs a
 * FirstChargeViewController. initUI then sets each claim's state from its two flags and the cached
 * recharge total, fills both reward slots from ChargeFirstGoldRaw and starts the animations. The
 * fields canGetBox and canGetFirstGold are shared by the click handlers, setBtnDowm,
 * setFirstGoldDowm and setFirstCharegeVisible; the last of these posts message -2206 telling the
 * panel's entry point whether to show and whether to flicker.
 */
package com.pelmebex.sanguo.view.VIP.firstCharge;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.SMS;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.rawdata.ChargeFirstGoldRawDataMgr;
import com.pelmebex.sanguo.rawdata.ChargeGiftRawDataMgr;
import com.pelmebex.sanguo.rawdata.EquipmentImageMgr;
import com.pelmebex.sanguo.rawdata.EquipmentRawDataMgr;
import com.pelmebex.sanguo.rawdata.GeneralHeadImageMgr;
import com.pelmebex.sanguo.rawdata.GeneralRawDataMgr;
import com.pelmebex.sanguo.rawdata.ShowGirlHeadImageMgr;
import com.pelmebex.sanguo.rawdata.ShowGirlRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.ChargeFirstGoldRaw;
import com.pelmebex.sanguo.rawdata.common.ChargeGiftRaw;
import com.pelmebex.sanguo.rawdata.common.GeneralRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.VIP.VIPViewCreator;
import com.pelmebex.sanguo.view.common.IComfirmClickListener;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.PathTextOnClick;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.view.cruise.CruiseUtils;
import com.pelmebex.sanguo.view.gem.GemConstant;
import com.pelmebex.sanguo.view.union.UnionSet;

/**
 * Implements IFirstCharge so the controller can call initUI, setBtnDowm and setFirstGoldDowm on
 * this view.
 */
public class FirstChargeView extends GameViewBase<IFirstCharge> implements
		IFirstCharge {

	private View first_reward_anim1;
	private View first_reward_anim2;
	private View first_reward_anim3;
	private View first_reward_anim4;
	private View first_reward_anim5;
	private View first_reward_rela_1;
	private View first_reward_rela_2;
	private View first_reward_rela_3;
	private ImageView first_charge_reward_Img1;
	private ImageView first_charge_reward_Img2;
	private Button firstGetRewardLayout;
	private Button firstToChargeLayout;
	private Button first_charge_1_gold;
	private ImageButton first_btn_close;
	private TextView tv_content;
	private TextView tv_content1;
	private TextView tv_content2;
	/**
	 * Snapshot of the player's recharge total, taken once in onFinishInflate; initUI compares it
	 * against the 1 and 100 thresholds and never re-reads the model.
	 */
	private int rechargeGold;
	private int canGetBox = 0;// 0为不能领取，1为可以领取，2为已领取
	/**
	 * Same 0/1/2 coding as canGetBox, but the first-gold click handler treats any value other than
	 * 1 or 2 as "not yet reached".
	 */
	private int canGetFirstGold = 0;

	public FirstChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private AnimationDrawable anim1;
	private AnimationDrawable anim2;
	private AnimationDrawable anim3;
	private AnimationDrawable anim4;
	private AnimationDrawable anim5;
	private AnimationDrawable VIP1Anim;
	private AnimationDrawable chargeLayoutAnim;
	private AnimationDrawable firstGoldAnim;

	private ImageView rewardVIP1Anim;

	private ImageView firstToChargeLayoutAnim;
	private ImageView im_firstGold;
	/**
	 * Only animations that are still running are stopped and set to null; the null checks at the
	 * end of initUI then skip those drawables.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != anim1 && anim1.isRunning()) {
			anim1.stop();
			anim1 = null;
		}

		if (null != anim2 && anim2.isRunning()) {
			anim2.stop();
			anim2 = null;
		}

		if (null != anim3 && anim3.isRunning()) {
			anim3.stop();
			anim3 = null;
		}

		if (null != anim4 && anim4.isRunning()) {
			anim4.stop();
			anim4 = null;
		}

		if (null != anim5 && anim5.isRunning()) {
			anim5.stop();
			anim5 = null;
		}
		if (null != chargeLayoutAnim && chargeLayoutAnim.isRunning()) {
			chargeLayoutAnim.stop();
			chargeLayoutAnim = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		// Captured before any view lookup, so initUI sees the total as it was when the layout was
		// inflated.
		rechargeGold = GameModel.getInstance().getModelDataRoot()
				.getPlayerInfoData().getRechargeGold();
		super.onFinishInflate();
		GameModel.getInstance().getModelDataRoot()
				.getPlayerInfoData().getVipLevel();// 玩家VIP等级
		GameModel.getInstance().getModelDataRoot()
				.getPlayerInfoData().getRechargeGold();// 玩家充值总额
		first_reward_anim1 = findViewById(R.id.first_reward_anim1);
		first_reward_anim2 = findViewById(R.id.first_reward_anim2);
		first_reward_anim3 = findViewById(R.id.first_reward_anim3);
		first_reward_anim4 = findViewById(R.id.first_reward_anim4);
		first_reward_anim5 = findViewById(R.id.first_reward_anim5);

		first_reward_rela_1 = findViewById(R.id.first_reward_rela_1);
		first_reward_rela_2 = findViewById(R.id.first_reward_rela_2);
		first_reward_rela_3 = findViewById(R.id.first_reward_rela_3);
		firstToChargeLayoutAnim = (ImageView) findViewById(R.id.firstToChargeLayoutAnim);

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		first_charge_reward_name1 = (TextView) findViewById(R.id.first_charge_reward_name1);
		first_charge_reward_name2 = (TextView) findViewById(R.id.first_charge_reward_name2);

		firstGetRewardLayout = (Button) findViewById(R.id.firstGetRewardLayout);
		im_firstGold = (ImageView) findViewById(R.id.firstGoldAnim);
		first_charge_1_gold = (Button) findViewById(R.id.first_charge_1_gold);

		first_charge_reward_Img1 = (ImageView) findViewById(R.id.first_charge_reward_Img1);
		first_charge_reward_Img2 = (ImageView) findViewById(R.id.first_charge_reward_Img2);

		first_btn_close = (ImageButton) findViewById(R.id.first_btn_close);
		firstToChargeLayout = (Button) findViewById(R.id.firstToChargeLayout);
		rewardVIP1Anim = (ImageView) findViewById(R.id.rewardVIP1Anim);
		// These casts require the layout to give each of these views an AnimationDrawable
		// background; any other drawable type throws ClassCastException here.
		anim1 = (AnimationDrawable) first_reward_anim1.getBackground();
		anim2 = (AnimationDrawable) first_reward_anim2.getBackground();
		anim3 = (AnimationDrawable) first_reward_anim3.getBackground();
		anim4 = (AnimationDrawable) first_reward_anim4.getBackground();
		anim5 = (AnimationDrawable) first_reward_anim5.getBackground();
		VIP1Anim = (AnimationDrawable) rewardVIP1Anim.getBackground();
		chargeLayoutAnim = (AnimationDrawable) firstToChargeLayoutAnim
				.getBackground();
		firstGoldAnim=(AnimationDrawable) im_firstGold.getBackground();

		colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

		// Third slot: shows the general taken from the first id of the ChargeGiftRaw at index 0,
		// by posting -713 with its GeneralRaw.
		first_reward_rela_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChargeGiftRaw chargeGiftRaw = ChargeGiftRawDataMgr.getInstance().getChargeGiftRaw(0);
				GeneralRaw genRaw = GeneralRawDataMgr.getInstance()
						.getData(chargeGiftRaw.getGen()[0]);
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-713, genRaw));
			}
		});

		// Closes the popup first, then opens the pay card page with argument 1 and posts -2203 to
		// the main thread.
		firstToChargeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳到充值界面
				GameMain.getInstance().getGameStage().setPopupWindow(null, false);			
				VIPViewCreator.showPGcard(1);
				GameMain.getInstance().sendMsgToMainThread(
						MessageFactory.creatMessage(-2203));
			}
		});
		first_btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GameMain.getInstance().getGameStage().setMainWindow(null, false);
			}
		});
		firstGetRewardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickable guard: the handler ignores taps whenever the button has been made
				// non-clickable.
				if (firstGetRewardLayout.isClickable()) {
					if (canGetBox == 1) {
						// Claim request for the box: protocol 3201 with argument 1, then a wait
						// for response code 13201.
						GameMain.getInstance().sendMsgToServerCheckWaiting(
								ProtocolDefine.makeProtocolMsg(
										3201, 1,
										true),
								13201);
					} else if (canGetBox == 0) {
						ToastMgr.getInstance().showToast("充值满100金币就可以领取该奖励啦");
					} else if (canGetBox == 2) {
						ToastMgr.getInstance().showToast("您已领取过该奖励啦");
						// 已领取了将按钮置黑
						setBtnDowm();
					}
				}
			}
		});
		first_charge_1_gold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Claim request for the first gold: protocol 3202 with argument 0, then a wait for
				// response code 13203.
				if (canGetFirstGold == 1) {
					GameMain.getInstance().sendMsgToServerCheckWaiting(
							ProtocolDefine
									.makeProtocolMsg(
											3202,
											0),
							13203);
				} else if (canGetFirstGold == 2) {
					ToastMgr.getInstance().showToast("您已领取过该奖励啦");
					// 已领取了将按钮置黑
					setFirstGoldDowm();
				} else {
					ToastMgr.getInstance().showToast("充值满1金币就可以领取该奖励啦");
				}

			}
		});
		// Vietnam builds shrink the three description texts: 10sp in high-definition mode, or 14
		// raw pixels otherwise.
		if (UnionSet.isVietnamVersion) {
			if (ClientConfig.isHighDefinitionMode()) {
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				tv_content1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				tv_content2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else {
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
				tv_content1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
				tv_content2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
			}
		}
		// 设置成控制器
		setController(new FirstChargeViewController(this));

	}

	/**
	 * Sets up both claim states, the HTML descriptions and the two reward slots, and starts the
	 * animations. canGet means the box can be claimed now; firstGold means the first gold has
	 * already been claimed.
	 */
	@Override
	public void initUI(boolean canGet, boolean firstGold) {

		String str = "<font color='#fffbcc'>福利首充活动劲爆开启！只需支付</font>"
				+ "<font color='#fe890c'>任意金额</font><font color='#fffbcc'>即可获得价值</font><font color='#fe890c'>1888金</font><font color='#fffbcc'>的超强神器</font>，"
				+ "<font color='#f401f1'>紫武</font><font color='#fffbcc'>在手天下我有！让武将实力更上十几层楼！</font>";
		tv_content.setText(Html.fromHtml(str));
		String str1 = "<font color='#fffbcc'>累积充值达到</font><font color='#fe890c'>100金</font><font color='#fffbcc'>更能尊享</font><font color='#fe890c'>VIP1</font><font color='#fffbcc'>高贵特权，并将获得劲爆神将</font><font color='#f401f1'>武将婵儿</font><font color='#fffbcc'>！满级都不需要更换的极品霸气武将！</font>";
		tv_content1.setText(Html.fromHtml(str1));
		String str2 = "<font color='#fffbcc'>武将介绍：紫将婵儿为超级机械将，不仅属性远优于其他将领还拥有多项特殊技能："
				+ "1.威武攻势！攻击敌方将领不会令敌将产生士气！"
				+ "2.机械风暴：婵儿死亡后将清空敌方全体武将士气值！</font>"
				+ "<a href=\"http://www.game.example/\"><font color='#ff0000'>观看战报</font></a>";
		tv_content2.setText(Html.fromHtml(str2));

		// A LinkMovementMethod is required for the link span in str2 to receive taps. The
		// PathTextOnClick callback loads the guide JSON from assets and posts it with message
		// -505.
		tv_content2.setMovementMethod(LinkMovementMethod.getInstance());
		PathTextOnClick pathTextOnClick = new PathTextOnClick();
		pathTextOnClick.setClickableSpan(getContext(), tv_content2,
				new IComfirmClickListener[] { new IComfirmClickListener() {

					@Override
					public void onClick(String mUrl) {
						String jsonStr = AssetsFileLoader.getInstance()
								.loadFileToString(
										"c_common/guide/guide_json/chan_er.json");
						GameMain.getInstance().sendMsgToMainThread(
								MessageFactory.creatMessage(
										-505, jsonStr));

					}
				} });

		// When canGet is false, the second clause reduces to rechargeGold >= 100, which already
		// satisfies the first. The test is therefore rechargeGold >= 100 && !canGet. Example: a
		// total of 150 with canGet false marks the box as claimed; a total of 50 leaves it at 0.
		if ((rechargeGold >= 1 || firstGold)
				&& (rechargeGold >= 100 || canGet) && !canGet) {
			// 已领取了将按钮置黑
			setBtnDowm();
		}
		// A claimable box switches to state 1 and starts the VIP1 flash; this path does not call
		// setFirstCharegeVisible.
		if (canGet) {
			canGetBox = 1;
			VIP1Anim.start();
		}

		// Recharged but not yet claimed gives state 1 and starts the flash. firstGold true gives
		// state 2 whatever the total is. Otherwise the state stays 0.
		if (rechargeGold>=1&&!firstGold) {
			canGetFirstGold = 1;
			firstGoldAnim.start();
		}else if(firstGold){
			canGetFirstGold = 2;
			setFirstGoldDowm();
		}
		// Each entry of reward_list()[0] is a [type, idOrNum] pair. This method reads entries 0
		// and 1, so the first group must hold at least two.
		ChargeFirstGoldRaw chargeFirstGoldRaw = ChargeFirstGoldRawDataMgr
				.getInstance().getChargeFirstGoldRaw();
		int[] reward;//奖励信息
		final int type1;//奖励类型
		final int idOrNum;//奖励id或者数量
		{
			reward = chargeFirstGoldRaw.getReward_list()[0][0];
			type1 = reward[0];// 类型
			idOrNum = reward[1];// id或者number
		}
		first_reward_rela_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Type 1 (general) opens the general detail through -713; type 2 (equipment) posts
				// -309 with the id; other types do nothing when tapped.
				if(type1==1){					
					GeneralRaw genRaw = GeneralRawDataMgr.getInstance().getData(
							idOrNum);
					GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-713, genRaw));
				}else if(type1==2){   
					GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-309, idOrNum));
				}
							
			}
		});
		// getRewardDrawable returns null for unlisted types, which leaves the image view empty;
		// the name then comes back as an empty string.
		first_charge_reward_Img1.setImageDrawable(getRewardDrawable(type1,
				idOrNum));
		name1 = getRewardName(type1, idOrNum);
		first_charge_reward_name1.setText(Html.fromHtml(name1));	
	
		final int type2;
		final int id;
		{
			reward = chargeFirstGoldRaw.getReward_list()[0][1];
			type2 = reward[0];// 类型
			id = reward[1];// id或者number
		}
		first_charge_reward_Img2.setImageDrawable(getRewardDrawable(type2,
				id));
		name2 = getRewardName(type2, id);
		first_charge_reward_name2.setText(Html.fromHtml(name2));
		
		// Same tap routing as the first slot, applied to the second reward pair.
		first_reward_rela_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type2==1){					
					GeneralRaw genRaw = GeneralRawDataMgr.getInstance().getData(
							id);
					GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-713, genRaw));
				}else if(type2==2){   
					GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-309, id));
				}				
			}
		});	
		// Vietnam builds shrink the reward names and the three fixed reward labels: sp units in
		// high-definition mode, raw pixels otherwise.
		if (UnionSet.isVietnamVersion) {
			if(ClientConfig.isHighDefinitionMode()){
				first_charge_reward_name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
				first_charge_reward_name2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				
				TextView first_caner = (TextView) findViewById(R.id.first_caner);
				TextView first_200jinbi = (TextView) findViewById(R.id.first_200jinbi);
				TextView first_10yinbi = (TextView) findViewById(R.id.first_10yinbi);
				
				first_caner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				first_200jinbi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				first_10yinbi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				
			}else{
				first_charge_reward_name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8);
				first_charge_reward_name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
				
				TextView first_caner = (TextView) findViewById(R.id.first_caner);
				TextView first_200jinbi = (TextView) findViewById(R.id.first_200jinbi);
				TextView first_10yinbi = (TextView) findViewById(R.id.first_10yinbi);
				
				first_caner.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
				first_200jinbi.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
				first_10yinbi.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
			}
		}
		// 播放动画
		if (null != anim1 && null != anim2 && null != anim3) {
			anim1.start();
			anim2.start();
			anim3.start();
		}
		if (null != anim4 && null != anim5) {
			anim4.start();
			anim5.start();
		}
		if (null != chargeLayoutAnim) {
			chargeLayoutAnim.start();
		}
	}

	ColorMatrix colorMatrix = new ColorMatrix();
	ColorMatrixColorFilter colorMatrixFilter;
	private TextView first_charge_reward_name1, first_charge_reward_name2;
	String name1, name2;

	/**
	 * Returns HTML-ready text for a reward of the given type, or "" for an unlisted type. Types 1,
	 * 2 and 10 look up names and colours in raw data; the others treat idOrNum as an amount.
	 */
	private String getRewardName(int type, int idOrNum) {

		String name = "";
		switch (type) {
		case 1:
			// 武将名称
			name = GeneralRawDataMgr.getInstance().getData(idOrNum).getName();
			int color = GeneralRawDataMgr.getInstance().getData(idOrNum).getGeneralColor();
			// toHexString of an ARGB colour gives eight hex digits, and substring(2) removes the
			// alpha pair. Example: 0xFFA020F0 → "ffa020f0" → "a020f0".
			name = String.format("<font color=\"#%1$s\">武将%2$s</font>", Integer
					.toHexString(color).substring(2), name);
			break;
		case 2:
			// 装备名称
			name = EquipmentRawDataMgr.getInstance().getData(Integer.valueOf(idOrNum)).getName();
			int eqColor = EquipmentRawDataMgr.getInstance().getData(Integer.valueOf(idOrNum))
					.getColor();
			// Equipment names are coloured by CruiseUtils using the item's colour value instead of
			// a local font tag.
			name = CruiseUtils.getColorName(eqColor, name);
			break;
		case 3:
			// Amount types add a unit suffix to the number. Example: type 3 with 500 gives
			// "500银币".
			name = String.format("%s银币", idOrNum);
			break;
		case 4:
			name = String.format("%s金币", idOrNum);
			break;
		case 5:
			name = String.format("%s军功", idOrNum);
			break;
		case 6:
			name = String.format("%s军令", idOrNum);
			break;
		case 7:
			name = String.format("%s威望", idOrNum);
			break;
		case 8:
			name = String.format("%s魂石", idOrNum);
			break;
		case 9:
			name = String.format("%s级战魂", idOrNum);
			break;
		case 10:
			name = ShowGirlRawDataMgr.getInstance().getData(idOrNum)
					.getColorName();
			break;
		case 27:
			// 天下币
			name = String.format("%1$s天下币", idOrNum);
			break;
		case 28:
			// 炼阵石
			name = String.format("%1$s炼阵石", idOrNum);
			break;
		case 29:
			// 金券
			name = String.format("%1$s金券", idOrNum);
			break;
		case 30:
			// 青梅酒
			name = String.format("%1$s青梅酒", idOrNum);
			break;
		case 31:
			// 杜康酒
			name = String.format("%1$s杜康酒", idOrNum);
			break;
		case 32:
			// 九酝春
			name = String.format("%1$s九酝春", idOrNum);
			break;
		case 33:
			// 兵牌
			name = String.format("%1$s兵牌", idOrNum);
			break;
		case 34:
			// 帅印
			name = String.format("%1$s帅印", idOrNum);
			break;
		case 35:
			// 玉玺
			name = String.format("%1$s玉玺", idOrNum);
			break;
		case 36:
			// 岱币
			name = String.format("%1$s岱币", idOrNum);
			break;

		default:

			break;
		}
		return name;
	}

	/**
	 * Returns the icon for a reward. Generals, equipment and type 10 use image managers keyed by
	 * head or item id; fixed types use drawable resources, cast to BitmapDrawable; unknown types
	 * return null.
	 */
	private BitmapDrawable getRewardDrawable(int type, int idOrNum) {
		BitmapDrawable bitmapDrawable = null;
		switch (type) {
		case 1:
			// 武将图片
			int headId = GeneralRawDataMgr.getInstance().getData(Integer.valueOf(idOrNum))
					.getHeadId();
			bitmapDrawable = new BitmapDrawable(GeneralHeadImageMgr
					.getInstance().getData(Integer.valueOf(headId)));
			break;
		case 2:
			// 装备图片
			bitmapDrawable = new BitmapDrawable(EquipmentImageMgr.getInstance()
					.getData(Integer.valueOf(idOrNum)));
			break;
		case 3:
			// 银币图片
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.giftbag_silver);
			break;
		case 4:
			// 金币
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.giftbag_gold);
			break;
		case 5:
			// 军功
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.giftbag_jg);
			break;
		case 6:
			// 军令
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.giftbag_order);
			break;
		case 7:
			// 威望
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.giftbag_ww);
			break;
		case 8:
			// 魂石
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.gem_basic_normal);
			break;
		case 9:
			// 战魂
			bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), GemConstant.getGemDownResourceId(idOrNum)));
			break;
		case 10:
			int showgirlHeadId = ShowGirlRawDataMgr.getInstance().getData(
					idOrNum).getHeadId();
			bitmapDrawable = new BitmapDrawable(ShowGirlHeadImageMgr
					.getInstance().getData(Integer.valueOf(showgirlHeadId)));
			break;
		case 27:
			// 天下币
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.tian_xia_bi);
			break;
		case 28:
			// 炼阵石
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.freedom_stone);
			break;
		case 29:
			// 金券
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.jing_juang);
			break;
		case 30:
			// 青梅酒
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.wine_qingmei);
			break;
		case 31:
			// 杜康酒
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.wine_dukang);
			break;
		case 32:
			// 九酝春
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.wine_jiuyun);
			break;
		case 33:
			// 兵牌
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.privy_soldier_card);
			break;
		case 34:
			// 帅印
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.privy_helm);
			break;
		case 35:
			// 玉玺
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.privy_ckng);
			break;
		case 36:
			// 岱币
			bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
					R.drawable.span_net_daibi);
			break;

		default:
			break;
		}
		return bitmapDrawable;
	}

	/**
	 * Reads the SIM subscriber id through TelephonyManager. Returns true only when it starts with
	 * 46000 or 46002; a null id or any other prefix leaves the default false.
	 */
	public boolean isYiDongCard() {
		TelephonyManager telManager = (TelephonyManager) GameMain.getInstance()
				.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		boolean isYiDong = false;
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			// 按IMSI前缀判断
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				isYiDong = true;
			} else if (imsi.startsWith("46001")) {
				isYiDong = false;
			} else if (imsi.startsWith("46003")) {
				isYiDong = false;
			}
		}
		return isYiDong;
	}

	/**
	 * Uses the shared MsgDialog instance. Confirming closes the dialog before the SIM check, so
	 * the failure message can reopen the same dialog.
	 */
	public void fastToCharge() {
		MsgDialog confirmDialog = MsgDialog.getInstance();
		confirmDialog
				.setMessage("只需10元信息费即可成为VIP，领超值礼包\n<font color=\"#ffff00\">注：仅移动用户可使用快速充值功能</font>");
		confirmDialog.setCancel("取消");
		confirmDialog.setConfirm("快速充值").setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.close();
						if (isYiDongCard() == false) {
							MsgDialog.getInstance().OpenMessage("充值失败，请检查手机卡或网络，稍后再试");
						} else {
							toYiDongCharge();
						}
					}
				});
		confirmDialog.showAuto();
	}

	/**
	 * A return value of 1 from SMS.send10 shows a waiting toast; any other result is not reported
	 * to the player.
	 */
	public void toYiDongCharge() {
		int ret = SMS.send10(getContext());
		if (ret == 1) {
			ToastMgr.getInstance().showToast("短信发送成功，请等待充值结果");
		}
	}

	/**
	 * Marks the box as claimed, stops its flash, darkens the button and then refreshes the
	 * entry-point flags, so the state must be set before setFirstCharegeVisible reads it.
	 */
	@Override
	public void setBtnDowm() {

		canGetBox = 2;
		if (VIP1Anim != null) {
			VIP1Anim.stop();
		}
		firstGetRewardLayout
				.setBackgroundResource(R.drawable.welfare_small_btn_black);
		setFirstCharegeVisible();
	}

	/**
	 * Counterpart of setBtnDowm for the first-gold button; it also sets its state before
	 * refreshing the entry-point flags.
	 */
	@Override
	public void setFirstGoldDowm() {
		canGetFirstGold = 2;

		first_charge_1_gold
				.setBackgroundResource(R.drawable.welfare_small_btn_black);
		if(firstGoldAnim!=null){
			firstGoldAnim.stop();
		}		
		setFirstCharegeVisible();
	}

	/**
	 * Both claimed hides the entry point without flicker. If either claim is available, it shows
	 * and flickers. In any other case it shows without flicker. Example: box 2 and gold 1 gives
	 * show and flicker; box 0 and gold 2 gives show only.
	 */
	private void setFirstCharegeVisible() {
		if (canGetBox == 2 && canGetFirstGold == 2) { // 全部领取完,不显示，不闪烁
			Bundle data = new Bundle();
			data.putBoolean("shouldShow", false);
			data.putBoolean("shouldFlicker", false);
			GameMain.getInstance().sendMsgToMainThread(
					MessageFactory
							.creatMessage(-2206,
									data));
		} else if (canGetBox == 1 || canGetFirstGold == 1) { // 有任意一个可以领取，则显示，闪烁
			Bundle data = new Bundle();
			data.putBoolean("shouldShow", true);
			data.putBoolean("shouldFlicker", true);
			GameMain.getInstance().sendMsgToMainThread(
					MessageFactory
							.creatMessage(-2206,
									data));
		} else { // 其他情况，只显示不闪烁
			Bundle data = new Bundle();
			data.putBoolean("shouldShow", true);
			data.putBoolean("shouldFlicker", false);
			GameMain.getInstance().sendMsgToMainThread(
					MessageFactory
							.creatMessage(-2206,
									data));
		}
	}

}
