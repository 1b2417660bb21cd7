/*
 * Shows a cross-server ranking screen with six selectable level tabs and a panel of three ranked
 * teams, each with a team name, server name, score and three members' heads and names. After
 * inflation, initViews looks up every child view, highlights the tab for the player's own team
 * area and attaches one shared click listener to all six tabs. A click moves the highlight,
 * tracked in championLevelSelected, to the tapped tab and sends a server request carrying that
 * tab's level number. The panel is filled by setChampionRankModelDatas and emptied by clearDatas,
 * both part of IChampionRankView, the interface this view hands to its ChampionRankViewController.
 */
package com.pelmebex.sanguo.view.crossServerTeam.competition.championRank;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;
import com.pelmebex.sanguo.rawdata.GeneralHeadImageMgr;
import com.pelmebex.sanguo.view.GameViewBase;

public class ChampionRankView extends  GameViewBase<IChampionRankView> implements  IChampionRankView {

	/**
	 * Tab layouts for the six levels, highest first. Each must have a third child (index 2), which
	 * serves as its selection marker.
	 */
	private RelativeLayout championLevelWushuang = null;
	private RelativeLayout championLevelDashi = null;
	private RelativeLayout championLevelZuanshi = null;
	private RelativeLayout championLevelHuangjin = null;
	private RelativeLayout championLevelBaiyin = null;
	private RelativeLayout championLevelQingtong = null;
	/**
	 * The tab whose marker is currently shown. It is set once in initViews and replaced on each
	 * click, so its marker is the one hidden before the next tab is marked.
	 */
	private RelativeLayout championLevelSelected = null;
	/**
	 * In team fields the trailing digit is the rank slot: suffixes 1, 2 and 3 are filled from
	 * entries 0, 1 and 2 of the rank array.
	 */
	private TextView championRankTeamName1 = null;
	private TextView championRankTeamName2 = null;
	private TextView championRankTeamName3 = null;
	private TextView championRankServerName1 = null;
	private TextView championRankServerName2 = null;
	private TextView championRankServerName3 = null;
	private TextView championRankScore1 = null;
	private TextView championRankScore2 = null;
	private TextView championRankScore3 = null;
	/**
	 * In player fields the word First, Second or Third names the rank slot and the trailing digit
	 * names the member within that team, so championRankSecondPlayerName3 shows entry 1's third
	 * name.
	 */
	private TextView championRankFirstPlayerName1 = null;
	private TextView championRankFirstPlayerName2 = null;
	private TextView championRankFirstPlayerName3 = null;
	private TextView championRankSecondPlayerName1 = null;
	private TextView championRankSecondPlayerName2 = null;
	private TextView championRankSecondPlayerName3 = null;
	private TextView championRankThirdPlayerName1 = null;
	private TextView championRankThirdPlayerName2 = null;
	private TextView championRankThirdPlayerName3 = null;	
	/**
	 * Heads follow the same scheme as the player names: the rank word picks the team entry and the
	 * digit picks the member.
	 */
	private ImageView championRankFirstPlayerHead1 = null;
	private ImageView championRankFirstPlayerHead2 = null;
	private ImageView championRankFirstPlayerHead3 = null;
	private ImageView championRankSecondPlayerHead1 = null;
	private ImageView championRankSecondPlayerHead2 = null;
	private ImageView championRankSecondPlayerHead3 = null;
	private ImageView championRankThirdPlayerHead1 = null;
	private ImageView championRankThirdPlayerHead2 = null;
	private ImageView championRankThirdPlayerHead3 = null;

	
	public ChampionRankView(Context context) {
		super(context);
	}

	public ChampionRankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChampionRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// Child views can only be found once inflation has finished, so the lookup waits until
		// here.
		super.onFinishInflate();
		// initViews runs before the controller is constructed, so every field is already bound
		// when the controller receives this view.
		initViews();
		this.setController(new ChampionRankViewController(this));
	}

	/**
	 * The same six tabs, indexed 0 to 5 from highest to lowest level, used to turn the team's area
	 * number into a tab.
	 */
	private RelativeLayout[] championLevelParents = null;
	
	private void initViews() {
		this.championLevelWushuang = (RelativeLayout)findViewById(R.id.champion_rank_level_wushuang);
		this.championLevelDashi = (RelativeLayout)findViewById(R.id.champion_rank_level_dashi);
		this.championLevelZuanshi = (RelativeLayout)findViewById(R.id.champion_rank_level_zuanshi);
		this.championLevelHuangjin = (RelativeLayout)findViewById(R.id.champion_rank_level_huangjin);
		this.championLevelBaiyin = (RelativeLayout)findViewById(R.id.champion_rank_level_baiyin);
		this.championLevelQingtong = (RelativeLayout)findViewById(R.id.champion_rank_level_qingtong);
		this.championLevelParents = new RelativeLayout[6];
		this.championLevelParents[0] = this.championLevelWushuang;
		this.championLevelParents[1] = this.championLevelDashi;
		this.championLevelParents[2] = this.championLevelZuanshi;
		this.championLevelParents[3] = this.championLevelHuangjin;
		this.championLevelParents[4] = this.championLevelBaiyin;
		this.championLevelParents[5] = this.championLevelQingtong;

		this.championRankTeamName1 = (TextView)findViewById(R.id.champion_rank_team_name1);
		this.championRankTeamName2 = (TextView)findViewById(R.id.champion_rank_team_name2);
		this.championRankTeamName3 = (TextView)findViewById(R.id.champion_rank_team_name3);	
		this.championRankServerName1 = (TextView)findViewById(R.id.champion_rank_server_name1);
		this.championRankServerName2 = (TextView)findViewById(R.id.champion_rank_server_name2);
		this.championRankServerName3 = (TextView)findViewById(R.id.champion_rank_server_name3);
		this.championRankScore1 = (TextView)findViewById(R.id.champion_rank_score1);
		this.championRankScore2 = (TextView)findViewById(R.id.champion_rank_score2);
		this.championRankScore3 = (TextView)findViewById(R.id.champion_rank_score3);
		this.championRankFirstPlayerName1 = (TextView)findViewById(R.id.champion_rank_first_player_name1);
		this.championRankFirstPlayerName2 = (TextView)findViewById(R.id.champion_rank_first_player_name2);
		this.championRankFirstPlayerName3 = (TextView)findViewById(R.id.champion_rank_first_player_name3);
		this.championRankSecondPlayerName1 = (TextView)findViewById(R.id.champion_rank_second_player_name1);
		this.championRankSecondPlayerName2 = (TextView)findViewById(R.id.champion_rank_second_player_name2);
		this.championRankSecondPlayerName3 = (TextView)findViewById(R.id.champion_rank_second_player_name3);
		this.championRankThirdPlayerName1 = (TextView)findViewById(R.id.champion_rank_third_player_name1);
		this.championRankThirdPlayerName2 = (TextView)findViewById(R.id.champion_rank_third_player_name2);
		this.championRankThirdPlayerName3 = (TextView)findViewById(R.id.champion_rank_third_player_name3);
		this.championRankFirstPlayerHead1 = (ImageView)findViewById(R.id.champion_rank_first_player_head1);
		this.championRankFirstPlayerHead2 = (ImageView)findViewById(R.id.champion_rank_first_player_head2);
		this.championRankFirstPlayerHead3 = (ImageView)findViewById(R.id.champion_rank_first_player_head3);
		this.championRankSecondPlayerHead1 = (ImageView)findViewById(R.id.champion_rank_second_player_head1);
		this.championRankSecondPlayerHead2 = (ImageView)findViewById(R.id.champion_rank_second_player_head2);
		this.championRankSecondPlayerHead3 = (ImageView)findViewById(R.id.champion_rank_second_player_head3);
		this.championRankThirdPlayerHead1 = (ImageView)findViewById(R.id.champion_rank_third_player_head1);
		this.championRankThirdPlayerHead2 = (ImageView)findViewById(R.id.champion_rank_third_player_head2);
		this.championRankThirdPlayerHead3 = (ImageView)findViewById(R.id.champion_rank_third_player_head3);
		
		// Levels are stored highest first, while the team's area counts up from the lowest level
		int area = 5 - GameModel.getInstance().getModelDataRoot().getFormTeamSelfInfoModelData().getArea();
		// Example: an area of 2 gives 5 - 2 = 3, the huangjin tab, and clicking that tab later
		// sends 2, so the number sent for a tab matches the area that selects it. The area must
		// lie in 0 to 5, or this array index throws.
		this.championLevelSelected = this.championLevelParents[area];
		// Marks the starting tab by showing its third child. The listener hides this same child
		// before it marks another tab.
		this.championLevelSelected.getChildAt(2).setVisibility(View.VISIBLE);
		
		// One listener serves all six tabs and tells them apart by view id.
		ClickListener listener = new ClickListener();
		this.championLevelWushuang.setOnClickListener(listener);
		this.championLevelDashi.setOnClickListener(listener);
		this.championLevelZuanshi.setOnClickListener(listener);
		this.championLevelHuangjin.setOnClickListener(listener);
		this.championLevelBaiyin.setOnClickListener(listener);
		this.championLevelQingtong.setOnClickListener(listener);
	}
	
	@Override
	public void clearDatas() {
		// Blanks all three slots: text is set to empty and head backgrounds are removed, so no
		// earlier team's images stay behind.
		this.championRankTeamName1.setText("");
		this.championRankServerName1.setText("");
		this.championRankScore1.setText("");
		this.championRankFirstPlayerHead1.setBackgroundDrawable(null);
		this.championRankFirstPlayerHead2.setBackgroundDrawable(null);
		this.championRankFirstPlayerHead3.setBackgroundDrawable(null);
		this.championRankFirstPlayerName1.setText("");
		this.championRankFirstPlayerName2.setText("");
		this.championRankFirstPlayerName3.setText("");
		this.championRankTeamName2.setText("");
		this.championRankServerName2.setText("");
		this.championRankScore2.setText("");
		this.championRankSecondPlayerHead1.setBackgroundDrawable(null);
		this.championRankSecondPlayerHead2.setBackgroundDrawable(null);
		this.championRankSecondPlayerHead3.setBackgroundDrawable(null);
		this.championRankSecondPlayerName1.setText("");
		this.championRankSecondPlayerName2.setText("");
		this.championRankSecondPlayerName3.setText("");
		this.championRankTeamName3.setText("");
		this.championRankServerName3.setText("");
		this.championRankScore3.setText("");
		this.championRankThirdPlayerHead1.setBackgroundDrawable(null);
		this.championRankThirdPlayerHead2.setBackgroundDrawable(null);
		this.championRankThirdPlayerHead3.setBackgroundDrawable(null);
		this.championRankThirdPlayerName1.setText("");
		this.championRankThirdPlayerName2.setText("");
		this.championRankThirdPlayerName3.setText("");
	}

	@Override
	public void setChampionRankModelDatas(CompetitionRankModelData[] championRankModelDatas) {
		// Expects at least three entries, each with head and name lists of at least three. A
		// shorter array throws ArrayIndexOutOfBoundsException and a null entry throws
		// NullPointerException, leaving the slots set before the failure already updated.
		this.championRankTeamName1.setText(championRankModelDatas[0].getTeamName());
		this.championRankServerName1.setText(championRankModelDatas[0].getServerName());
		// The score is inserted through %s into an HTML font tag so only the number takes the
		// color. Html.fromHtml then parses the tag into styled text.
		this.championRankScore1.setText(Html.fromHtml(String.format("积分:<font color='#e0a338'>%s</font>", championRankModelDatas[0].getScore())));
		// Each head id is looked up in GeneralHeadImageMgr and wrapped in a new drawable that
		// becomes the view's background, not its image source. clearDatas removes it the same way.
		this.championRankFirstPlayerHead1.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[0].getHeadList()[0])));
		this.championRankFirstPlayerHead2.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[0].getHeadList()[1])));
		this.championRankFirstPlayerHead3.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[0].getHeadList()[2])));
		this.championRankFirstPlayerName1.setText(championRankModelDatas[0].getNameList()[0]);
		this.championRankFirstPlayerName2.setText(championRankModelDatas[0].getNameList()[1]);
		this.championRankFirstPlayerName3.setText(championRankModelDatas[0].getNameList()[2]);
		// Slot 2 repeats the steps of slot 1, reading entry 1.
		this.championRankTeamName2.setText(championRankModelDatas[1].getTeamName());
		this.championRankServerName2.setText(championRankModelDatas[1].getServerName());
		this.championRankScore2.setText(Html.fromHtml(String.format("积分:<font color='#e0a338'>%s</font>", championRankModelDatas[1].getScore())));
		this.championRankSecondPlayerHead1.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[1].getHeadList()[0])));
		this.championRankSecondPlayerHead2.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[1].getHeadList()[1])));
		this.championRankSecondPlayerHead3.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[1].getHeadList()[2])));
		this.championRankSecondPlayerName1.setText(championRankModelDatas[1].getNameList()[0]);
		this.championRankSecondPlayerName2.setText(championRankModelDatas[1].getNameList()[1]);
		this.championRankSecondPlayerName3.setText(championRankModelDatas[1].getNameList()[2]);
		// Slot 3 repeats the same steps, reading entry 2.
		this.championRankTeamName3.setText(championRankModelDatas[2].getTeamName());
		this.championRankServerName3.setText(championRankModelDatas[2].getServerName());
		this.championRankScore3.setText(Html.fromHtml(String.format("积分:<font color='#e0a338'>%s</font>", championRankModelDatas[2].getScore())));
		this.championRankThirdPlayerHead1.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[2].getHeadList()[0])));
		this.championRankThirdPlayerHead2.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[2].getHeadList()[1])));
		this.championRankThirdPlayerHead3.setBackgroundDrawable(new BitmapDrawable(GeneralHeadImageMgr.getInstance().getData(championRankModelDatas[2].getHeadList()[2])));
		this.championRankThirdPlayerName1.setText(championRankModelDatas[2].getNameList()[0]);
		this.championRankThirdPlayerName2.setText(championRankModelDatas[2].getNameList()[1]);
		this.championRankThirdPlayerName3.setText(championRankModelDatas[2].getNameList()[2]);
	}


	
	/**
	 * An inner class, so it can read and replace the outer view's tab fields directly.
	 */
	class ClickListener implements View.OnClickListener  {

		@Override
		public void onClick(View v) {
			// Stays 0 unless an id matches. Tab ids map to 5 down to 0 from highest to lowest
			// level, the reverse of the array order.
			int index = 0;
			int vid = v.getId();
			// The previous marker is hidden first. Clicking the already-selected tab therefore
			// hides and then shows the same marker, and it still sends a request.
			championLevelSelected.getChildAt(2).setVisibility(View.INVISIBLE);
			if (R.id.champion_rank_level_wushuang ==  vid) {
				index = 5;
				championLevelSelected = championLevelWushuang;
				championLevelWushuang.getChildAt(2).setVisibility(View.VISIBLE);
			} else if (R.id.champion_rank_level_dashi == vid) {
				index = 4;
				championLevelSelected = championLevelDashi;
				championLevelDashi.getChildAt(2).setVisibility(View.VISIBLE);
			} else if (R.id.champion_rank_level_zuanshi == vid) {
				index = 3;
				championLevelSelected = championLevelZuanshi;
				championLevelZuanshi.getChildAt(2).setVisibility(View.VISIBLE);
			} else if (R.id.champion_rank_level_huangjin == vid) {
				index = 2;
				championLevelSelected = championLevelHuangjin;
				championLevelHuangjin.getChildAt(2).setVisibility(View.VISIBLE);
			} else if (R.id.champion_rank_level_baiyin == vid) {
				index = 1;
				championLevelSelected = championLevelBaiyin;
				championLevelBaiyin.getChildAt(2).setVisibility(View.VISIBLE);
			} else if (R.id.champion_rank_level_qingtong == vid) {
				index = 0;
				championLevelSelected = championLevelQingtong;
				championLevelQingtong.getChildAt(2).setVisibility(View.VISIBLE);
			}
			
			// Every click, including one on the current tab, passes the level index with 7821 to
			// ProtocolDefine.makeProtocolMsg and gives 17821 as the second argument of
			// sendMsgToServer. The panel is not cleared or refilled here.
			GameMain.getInstance().sendMsgToServer(
					ProtocolDefine.makeProtocolMsg(7821, index), 
					17821);
		}
	}
}
