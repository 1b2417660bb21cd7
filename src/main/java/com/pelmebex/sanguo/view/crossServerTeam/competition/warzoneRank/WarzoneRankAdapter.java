package com.pelmebex.sanguo.view.crossServerTeam.competition.warzoneRank;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmebex.sanguo.model.crossServerTeam.CompetitionRankModelData;

/**
 * 战区排行的列表：每行一支队伍（名次、队名、服务器、积分、队员）。
 */
public class WarzoneRankAdapter extends BaseAdapter {

	private final Context _context;
	private final IWarzoneRankView _view;
	private CompetitionRankModelData[] _datas = new CompetitionRankModelData[0];

	public WarzoneRankAdapter(Context context, IWarzoneRankView view) {
		_context = context;
		_view = view;
	}

	public void setWarzoneRankData(CompetitionRankModelData[] datas) {
		// null becomes an empty array, so getCount and getView never see null. Callers must call
		// notifyDataSetChanged themselves.
		_datas = datas == null ? new CompetitionRankModelData[0] : datas;
	}

	@Override
	public int getCount() {
		return _datas.length;
	}

	@Override
	public Object getItem(int position) {
		return _datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are plain TextViews, so a recycled TextView is reused as is.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(_context);
		row.setTextColor(Color.WHITE);
		CompetitionRankModelData data = _datas[position];
		StringBuilder names = new StringBuilder();
		if (data.getNameList() != null) {
			for (String name : data.getNameList()) {
				names.append(' ').append(name);
			}
		}
		// Rank is position + 1, so server order sets the rank; e.g. "1. A  S1  900分  x y".
		row.setText(String.format("%1$s. %2$s  %3$s  %4$s分 %5$s", position + 1, data.getTeamName(),
				data.getServerName(), data.getScore(), names));
		return row;
	}
}
