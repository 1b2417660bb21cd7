/*
 * Adapts the list of saved role records to a ListView, one text row per role showing its custom
 * text, name, level and a bound or unbound label. The label comes from the private bindsucid
 * preferences, where a role counts as bound when the value stored under its openId is "suc".
 */
package com.zalrilin.fytx.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SelectRoleAdapter extends BaseAdapter {

	private List<UserInfo> list;
    /**
     * Label for the row currently being built; getView recomputes it for every position before
     * using it.
     */
    private String  aString;
	private Context context;
	private SharedPreferences preferences ;
	
	public SelectRoleAdapter(Context context, List<UserInfo> list) {
		this.context = context;
		this.list = list;
		preferences = context.getSharedPreferences("bindsucid", context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int ItemId) {
		return ItemId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(preferences.getString(list.get(position).getOpenId(), "").equals("suc")){
			aString = "已绑定";
		}else{
			aString ="未绑定";
		}
		final SelectRoleAdapterHolder holder;
		// Recycled rows already carry their holder in the tag, so the layout and TextView are
		// looked up by name only when a new row is inflated.
		if (convertView == null) {
			holder = new SelectRoleAdapterHolder();
			convertView = LayoutInflater.from(context).inflate(this.context.getResources().getIdentifier("zalrilin_item_role", "layout", this.context.getPackageName()), null);
			holder.mTextView = (TextView) convertView.findViewById(this.context.getResources().getIdentifier("role_item", "id", this.context.getPackageName()));
			convertView.setTag(holder);
		} else {
			holder = (SelectRoleAdapterHolder) convertView.getTag();
		}
		holder.mTextView.setText(list.get(position).getCustom()+"  角色名:"+list.get(position).getUserName()+" "+list.get(position).getLevel()+"级  "+aString);
		return convertView;
	}

	class SelectRoleAdapterHolder {
		public TextView mTextView;
	}
}
