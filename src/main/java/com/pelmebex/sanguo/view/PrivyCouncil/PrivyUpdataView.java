package com.pelmebex.sanguo.view.PrivyCouncil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.R;

/**
 * 枢密院部门的升级面板（privycouncil_updata_panel 的根）。
 */
public class PrivyUpdataView extends LinearLayout {

	private static final String[] NAMES = { "摇光部", "开阳部", "玉衡部", "天机部", "天旋部", "天权部", "天枢部" };

	private int deparmentId;

	public PrivyUpdataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * id must be 0 to 6 to index NAMES, and the layout must be inflated so the name TextView
	 * exists.
	 */
	public void setDeparmentId(int id) {
		deparmentId = id;
		((TextView) findViewById(R.id.privy_updata_name)).setText(NAMES[deparmentId] + " 升级");
	}
}
