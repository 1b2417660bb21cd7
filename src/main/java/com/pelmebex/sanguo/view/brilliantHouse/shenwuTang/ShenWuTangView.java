/*
 * Shows eight upgradable science items as tappable icons, plus a detail panel for the selected
 * item. Inflation finds the views, tags each icon with its index 0–7, highlights index 0 and then
 * attaches the controller. Once setScienceLevel receives the player's science data, the panel
 * fills in and the click listeners are set. Tapping an icon re-renders the panel and moves the
 * highlight, and the upgrade button sends the selected index to the server unless the panel shows
 * the max-level marker. BrillantscienceId and lastItem hold the selection state that these paths
 * keep in step.
 */
package com.pelmebex.sanguo.view.brilliantHouse.shenwuTang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.FlickerText;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.brilliantHouse.BrilliantHouseScienceModelData;
import com.pelmebex.sanguo.rawdata.BrillantScienceImageMgr;
import com.pelmebex.sanguo.rawdata.common.BrillantScienceRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.BrilliantScienceRaw;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.ToastMgr;

import java.util.ArrayList;
import java.util.List;

public class ShenWuTangView extends GameViewBase<IShenWuTangView> implements IShenWuTangView {
	private ImageView shenwu_weapon;
	private ImageView shenwu_warcraft;
	private ImageView shenwu_horse;
	private ImageView shenwu_armour = null;
	private ImageView shenwu_cloak;
	private ImageView shenwu_order;
	private ImageView shenwu_lift = null;
	private ImageView shenwu_lower = null;

	private ImageView shenwu_equip_icon = null;
	private TextView shenwu_equip_name = null;
	private FlickerText shenwu_equip_leve = null;
	private FlickerText shenwu_equip_need = null;
	private FlickerText shenwu_equip_now = null;
	private TextView shenwu_equip_nowproperty = null;
	private TextView shenwu_equip_nextproperty = null;
	
	/**
	 * The icon currently drawn with the highlight background; it is cleared when another icon is
	 * tapped.
	 */
	private ImageView lastItem = null;
	private Button upgrade = null;

	private List<ImageView> list = null;
	/**
	 * Index of the selected item, 0–7 after initView; -1 means none, and showScienceInfo skips
	 * that case.
	 */
	private short BrillantscienceId = -1;
	private BrilliantHouseScienceModelData brilliantHouseScienceModelData = null;
	BrillantScienceImageMgr scienceImage = null;

	public ShenWuTangView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views that setScienceLevel and showScienceInfo use are looked up here, so this runs
		// before the controller is attached.
		initView();
		ShowScienceList();
		setController(new ShenWuTangViewController(this));

	}

	private void ShowScienceList() {
	}

	private void initView() {
		scienceImage = BrillantScienceImageMgr.getInstance();

		shenwu_weapon = (ImageView) findViewById(R.id.shenwu_weapon);
		// Each tag holds the icon's index as a boxed Integer; the click handler reads it back
		// through toString, and the same index picks the bitmap.
		shenwu_weapon.setTag(0);
		shenwu_weapon.setImageBitmap(scienceImage.getData(0));
		shenwu_warcraft = (ImageView) findViewById(R.id.shenwu_warcraft);
		shenwu_warcraft.setTag(1);
		shenwu_warcraft.setImageBitmap(scienceImage.getData(1));
		shenwu_horse = (ImageView) findViewById(R.id.shenwu_horse);
		shenwu_horse.setTag(2);
		shenwu_horse.setImageBitmap(scienceImage.getData(2));
		shenwu_armour = (ImageView) findViewById(R.id.shenwu_armour);
		shenwu_armour.setTag(3);
		shenwu_armour.setImageBitmap(scienceImage.getData(3));
		shenwu_cloak = (ImageView) findViewById(R.id.shenwu_cloak);
		shenwu_cloak.setTag(4);
		shenwu_cloak.setImageBitmap(scienceImage.getData(4));
		shenwu_order = (ImageView) findViewById(R.id.shenwu_order);
		shenwu_order.setTag(5);
		shenwu_order.setImageBitmap(scienceImage.getData(5));
		shenwu_lift = (ImageView) findViewById(R.id.shenwu_lift);
		shenwu_lift.setTag(6);
		shenwu_lift.setImageBitmap(scienceImage.getData(6));
		shenwu_lower = (ImageView) findViewById(R.id.shenwu_lower);
		shenwu_lower.setTag(7);
		shenwu_lower.setImageBitmap(scienceImage.getData(7));

		shenwu_equip_icon = (ImageView) findViewById(R.id.shenwu_equip_icon);

		shenwu_equip_name = (TextView) findViewById(R.id.shenwu_equip_name);
		shenwu_equip_leve = (FlickerText) findViewById(R.id.shenwu_equip_leve);
		shenwu_equip_need = (FlickerText) findViewById(R.id.shenwu_equip_need);
		shenwu_equip_now = (FlickerText) findViewById(R.id.shenwu_equip_now);
		shenwu_equip_nowproperty = (TextView) findViewById(R.id.shenwu_equip_nowproperty);
		shenwu_equip_nextproperty = (TextView) findViewById(R.id.shenwu_equip_nextproperty);
		upgrade = (Button) findViewById(R.id.upgrade);

		// List order matches the tags, so list index i is the icon tagged i.
		list = new ArrayList<ImageView>();
		list.add(shenwu_weapon);
		list.add(shenwu_warcraft);
		list.add(shenwu_horse);
		list.add(shenwu_armour);
		list.add(shenwu_cloak);
		list.add(shenwu_order);
		list.add(shenwu_lift);
		list.add(shenwu_lower);

		// Highlight the initially selected science item
		BrillantscienceId = 0;
		// On this first pass lastItem is null and BrillantscienceId is 0. So only the icon at
		// index 0 gets the highlight and becomes lastItem, and the other seven get the none
		// background.
		for (int i = 0; i < list.size(); i++) {
			if ((BrillantscienceId == i)
					|| (lastItem != null && lastItem.getTag().equals(
							list.get(i).getTag()))) {
				list.get(i).setBackgroundResource(R.drawable.kuan_inside);
				lastItem = list.get(i);
			} else {
				list.get(i).setBackgroundResource(R.drawable.none);
			}
		}
	}

	
	@Override
	public void setScienceLevel(Object object) {
		brilliantHouseScienceModelData = (BrilliantHouseScienceModelData) object;
		// The first render passes true, so the level, cost and point values flicker; renders from
		// taps do not.
		showScienceInfo(BrillantscienceId, brilliantHouseScienceModelData, true);
		for (int i = 0; i < list.size(); i++) {
			// setOnClickListener replaces any earlier listener, so repeated calls rebind rather
			// than stack. Each listener reads the field, so it always uses the latest data.
			list.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tag of 5 becomes "5" and then short 5; showScienceInfo also stores it in
					// BrillantscienceId.
					showScienceInfo(Short.valueOf(v.getTag().toString()),
							brilliantHouseScienceModelData);
					ImageView view = (ImageView) v;
					if (lastItem != null) {
						lastItem.setBackgroundResource(R.drawable.none);
					}
					lastItem = view;
					view.setBackgroundResource(R.drawable.kuan_inside);
				}
			});
		}
		upgrade.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Relies on showScienceInfo writing the max-level marker into this field when the
				// level equals the raw max level; otherwise it sends the selected index.
				if (shenwu_equip_need.getText().toString().equals("已上限")) {
					ToastMgr.getInstance().showToast("已达到等级上限");
				} else {
					GameMain.getInstance().sendMsgToServer(
							ProtocolDefine.makeProtocolMsg(
									6907,BrillantscienceId),
							16908);
				}
			}
		});
	}

	/**
	 * Non-flicker render used by icon taps.
	 */
	protected void showScienceInfo(short scienceId,
			BrilliantHouseScienceModelData brilliantHouseScienceModelData) {
		showScienceInfo(scienceId, brilliantHouseScienceModelData, false);
	}

	private void showScienceInfo(short scienceId,
			BrilliantHouseScienceModelData brilliantHouseScienceModelData,
			boolean isFlash) {
		if (scienceId != -1) {
			BrillantscienceId = scienceId;
			BrilliantScienceRaw brilliantScienceRaw = BrillantScienceRawDataMgr
					.getInstance().getData((short) (scienceId + 1));
			shenwu_equip_icon.setImageBitmap(scienceImage.getData((int) scienceId));
			shenwu_equip_name.setText(brilliantScienceRaw.getName());
			// The stored level indexes both the effect-rate and cost arrays, so those arrays need
			// at least level+1 entries.
			int level = brilliantHouseScienceModelData.getScienceList()[scienceId];
			// Rates are stored in hundredths: a raw value of 250 prints as 2.5 followed by a
			// percent sign.
			shenwu_equip_nowproperty.setText(String.format("%1s%2s",
					getBrillantScienceName(scienceId),
					((float) brilliantScienceRaw
							.getlevel_match_effect_rate_array()[level]) / 100)
					+ "%");
			// At max level the next-level rate is not read, so index level+1 is accessed only
			// below the maximum.
			if(level==brilliantScienceRaw.getmaxLevel()){
				shenwu_equip_nextproperty.setText("已达到等级上限");
			}else{
			shenwu_equip_nextproperty.setText(String.format("%1s%2s",
					getBrillantScienceName(scienceId),
					((float) brilliantScienceRaw
							.getlevel_match_effect_rate_array()[level + 1]) / 100)
					+ "%");
			}
			// Both branches write the same values; isFlash only chooses the flicker flag passed to
			// setFlicker.
			if (!isFlash) {
				shenwu_equip_leve.setFlicker("" + brilliantHouseScienceModelData.getScienceList()[scienceId], false);
				if(level==brilliantScienceRaw.getmaxLevel()){
					// The upgrade listener compares against this plain-text marker to block
					// requests at max level.
					shenwu_equip_need.setText("已上限");
				}else{
				shenwu_equip_need.setFlicker(""
						+ brilliantScienceRaw.getupgrade_point_cost_array()[level], false);
				}
				shenwu_equip_now.setFlicker(""
						+ brilliantHouseScienceModelData.getPoint(), false);
			} else {
				shenwu_equip_leve.setFlicker("" + brilliantHouseScienceModelData.getScienceList()[scienceId], true);
				if(level==brilliantScienceRaw.getmaxLevel()){
					shenwu_equip_need.setText("已上限");
				}else{
				shenwu_equip_need.setFlicker(""
						+ brilliantScienceRaw.getupgrade_point_cost_array()[level], true);
				}
				shenwu_equip_now.setFlicker(""
						+ brilliantHouseScienceModelData.getPoint(), true);
			}
		}

	}

	@Override
	public void sendToastErr(String str) {
		ToastMgr.getInstance().showToast(str);
	}

	@Override
	public void upGradeBrillant(Object o) {
	}

	/**
	 * Maps an index 0–7 to the label shown before the rate; any other index returns null.
	 */
	public String getBrillantScienceName(int i) {
		String str = null;
		switch (i) {
		case 0:
			str = "武器主属性增加";
			break;
		case 1:
			str = "兵书主属性增加";
			break;
		case 2:
			str = "战马主属性增加";
			break;
		case 3:
			str = "战甲主属性增加";
			break;
		case 4:
			str = "披风主属性增加";
			break;
		case 5:
			str = "兵牌主属性增加";
			break;
		case 6:
			str = "提升造成伤害";
			break;
		case 7:
			str = "降低受到伤害";
			break;
		}
		return str;
	}
}
