/*
 * Turns a list of strings into simple rows, each a single centered TextView inside a LinearLayout.
 * A row is built in code only when the ListView has none to reuse; after that, every call only
 * looks up the text view by its fixed id and sets the string for that position. There is a single
 * view type, so any reused row fits any position.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.utils.DeviceInfo;

import java.util.List;

/**
 * 字符串列表适配器
 * 
 */
public final class StringListAdapter extends BaseAdapter {

	private Context context;	
	private List<String> items;
	
	private StringListAdapter(Context context, List<String> items) {
		this.context = context;		
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position serves as the id, so ids move whenever items are inserted or removed.
		return position;
	}

    public final View getView(int position, View convertView, ViewGroup parent) {
        
        // Layout and styling are done once per row here; reused rows keep them and get only new
        // text below.
        if (convertView == null) {
        	LinearLayout itemRoot = new LinearLayout(context);        	        	
        	TextView textView = new TextView(context);        	
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextColor(Color.parseColor("#FF333333"));        	
        	// Fixed id so findViewById can find the text view on a reused row; it only needs to be
        	// unique inside that row.
        	textView.setId(1000);
        	LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
        			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	textViewLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;        	
        	// 10dp in pixels, used as the margin on all four sides of the text.
        	int margin = DeviceInfo.dpToPx(context, 10);
        	textViewLp.leftMargin = margin;
        	textViewLp.rightMargin = margin;
        	textViewLp.topMargin = margin;
        	textViewLp.bottomMargin = margin;
			itemRoot.addView(textView, textViewLp);
        	convertView = itemRoot;
        }
        // Runs on every call, whether the row is new or reused, so it always shows the string at
        // this position.
        TextView titleLabel = (TextView) convertView.findViewById(1000);
        titleLabel.setText(items.get(position));
        return convertView;
    }

}
