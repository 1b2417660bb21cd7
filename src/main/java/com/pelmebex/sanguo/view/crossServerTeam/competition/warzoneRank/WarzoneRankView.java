/*
 * Custom Android view that shows a warzone ranking with six level panels above a ranking list.
 * When inflation finishes it binds the panels, marks the panel for the player's own area from the
 * game model, wires an adapter and one shared click listener, then attaches its controller.
 * Tapping a panel moves the visible marker to it and sends a server message carrying that level's
 * index. Rows change only when setWarzoneRankModelDatas hands new data to the adapter.
 */
package com.pelmebex.sanguo.view.crossServerTeam.competition.warzoneRank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;
import com.pelmebex.sanguo.view.GameViewBase;

public class WarzoneRankView extends GameViewBase<IWarzoneRankView> implements IWarzoneRankView
{
	private RelativeLayout		warzoneLevelWushuang			= null;
	private RelativeLayout		warzoneLevelDashi				= null;
	private RelativeLayout		warzoneLevelZuanshi				= null;
	private RelativeLayout		warzoneLevelHuangjin			= null;
	private RelativeLayout		warzoneLevelBaiyin				= null;
	private RelativeLayout		warzoneLevelQingtong			= null;
	/**
	 * Panel whose third child is currently shown as the selection marker; onClick hides that child
	 * before reassigning this field.
	 */
	private RelativeLayout		warzoneLevelSelected 			= null;
	/**
	 * Used only during initViews to pick the starting panel from the area value.
	 */
	private RelativeLayout[] 	warzoneLevelParents				= null;

	private ListView			warzoneRankList					= null;

	private WarzoneRankAdapter	adapter							= null;

	public WarzoneRankView(Context context)
	{
		super(context);
	}

	public WarzoneRankView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WarzoneRankView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
    protected void onFinishInflate()
    {
    	super.onFinishInflate();
    	initViews();
    	// initViews runs first so the panels, list and adapter already exist when the controller
    	// is attached.
    	setController(new WarzoneRankViewController(this));    	
    }
	
	private void initViews()
	{
		warzoneLevelWushuang = (RelativeLayout)findViewById(R.id.warzone_rank_level_wushuang);
		warzoneLevelDashi = (RelativeLayout)findViewById(R.id.warzone_rank_level_dashi);
		warzoneLevelZuanshi = (RelativeLayout)findViewById(R.id.warzone_rank_level_zuanshi);
		warzoneLevelHuangjin = (RelativeLayout)findViewById(R.id.warzone_rank_level_huangjin);
		warzoneLevelBaiyin = (RelativeLayout)findViewById(R.id.warzone_rank_level_baiyin);
		warzoneLevelQingtong = (RelativeLayout)findViewById(R.id.warzone_rank_level_qingtong);
		warzoneRankList = (ListView)findViewById(R.id.warzone_rank_list);
		
		// Ordered from highest level to lowest; the area value counts upward from the lowest
		warzoneLevelParents = new RelativeLayout[6];
		warzoneLevelParents[0] = warzoneLevelWushuang;
		warzoneLevelParents[1] = warzoneLevelDashi;
		warzoneLevelParents[2] = warzoneLevelZuanshi;
		warzoneLevelParents[3] = warzoneLevelHuangjin;
		warzoneLevelParents[4] = warzoneLevelBaiyin;
		warzoneLevelParents[5] = warzoneLevelQingtong;
		int area = GameModel.getInstance().getModelDataRoot().getFormTeamSelfInfoModelData().getArea();
		// Index is 5 - area, so area 0 selects parents[5] (Qingtong) and area 5 selects parents[0]
		// (Wushuang); an area outside 0..5 throws ArrayIndexOutOfBoundsException.
		warzoneLevelSelected = warzoneLevelParents[5 - area];
		// The marker is the child at position 2, so each panel layout needs at least three
		// children.
		warzoneLevelSelected.getChildAt(2).setVisibility(View.VISIBLE);
		
		// One listener instance serves all six panels and tells them apart by view id.
		ClickListener listener = new ClickListener();
		adapter = new WarzoneRankAdapter(getContext(), this);
		warzoneRankList.setAdapter(adapter);
		warzoneLevelWushuang.setOnClickListener(listener);
		warzoneLevelDashi.setOnClickListener(listener);
		warzoneLevelZuanshi.setOnClickListener(listener);
		warzoneLevelHuangjin.setOnClickListener(listener);
		warzoneLevelBaiyin.setOnClickListener(listener);
		warzoneLevelQingtong.setOnClickListener(listener);
	}

	@Override
	public void setWarzoneRankModelDatas(
			CompetitionRankModelData[] warzoneRankModelDatas) 
	{
		adapter.setWarzoneRankData(warzoneRankModelDatas);
		// The adapter's data is swapped first, then the notification makes the ListView rebuild
		// its visible rows.
		adapter.notifyDataSetChanged();
	}

	class ClickListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			// Index follows the same counting as area, Qingtong 0 up to Wushuang 5, the reverse of
			// the warzoneLevelParents order.
			int index = 0;
			// Hiding the old marker before showing the new one keeps exactly one marker visible,
			// even when the same panel is tapped again.
			warzoneLevelSelected.getChildAt(2).setVisibility(View.INVISIBLE);
			if(R.id.warzone_rank_level_wushuang==id)
			{
				index = 5;
				warzoneLevelSelected = warzoneLevelWushuang;
				warzoneLevelWushuang.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else if(R.id.warzone_rank_level_dashi==id)
			{
				index = 4;
				warzoneLevelSelected = warzoneLevelDashi;
				warzoneLevelDashi.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else if(R.id.warzone_rank_level_zuanshi==id)
			{
				index = 3;
				warzoneLevelSelected = warzoneLevelZuanshi;
				warzoneLevelZuanshi.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else if(R.id.warzone_rank_level_huangjin==id)
			{
				index = 2;
				warzoneLevelSelected = warzoneLevelHuangjin;
				warzoneLevelHuangjin.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else if(R.id.warzone_rank_level_baiyin==id)
			{
				index = 1;
				warzoneLevelSelected = warzoneLevelBaiyin;
				warzoneLevelBaiyin.getChildAt(2).setVisibility(View.VISIBLE);
			}
			else if(R.id.warzone_rank_level_qingtong==id)
			{
				index = 0;
				warzoneLevelSelected = warzoneLevelQingtong;
				warzoneLevelQingtong.getChildAt(2).setVisibility(View.VISIBLE);
			}

			// The message is built from 7820 and the chosen index, with 17820 as the second
			// argument; nothing in the list changes here until data comes back through
			// setWarzoneRankModelDatas.
			GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(7820, index),
					17820);
		}
	}
}
