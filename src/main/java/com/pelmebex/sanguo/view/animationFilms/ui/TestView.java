/*
 * A test screen that lists bundled script names and offers a Uri field. Picking a non-empty name,
 * or pressing the open button, inflates an animation_films layout. It installs that as the stage's
 * animate window and calls play with the name or the parsed Uri. The last Uri text is saved to
 * PreferenceManager under a fixed key and restored into the edit text on inflation. The
 * controller's attach and detach hooks are empty.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.PreferenceManager;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.IGameViewBase;

public class TestView extends GameViewBase<TestView> implements IGameViewBase {

	/**
	 * 视图Controller部分。
	 * */
	GameViewControllerBase<TestView> _controller = null;
	private ListView _listView = null;

	// Constructors
	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestView(Context context) {
		super(context);
	}

	private void initListView() {

		// Empty entries appear as blank rows that the click listener ignores.
		final String[] _scripts = {
				"test1.json",
				"test2.json",
				"test3.json",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
		};

		AdapterView.OnItemClickListener _onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value comes from the adapter, so the empty-string check skips the blank
				// rows.
				String value = _listView.getAdapter().getItem(position).toString();
				if (!value.equals("")) {
					try {
						// Any exception from inflation, window setup or play is shown as a long
						// toast and logged.
						AnimationFilmsView tView = (AnimationFilmsView) GameMain.getInstance().getActivity().getLayoutInflater().inflate(R.layout.animation_films, null);
						// Unlike the Uri button, this path does not call hideViewsForPageCard.
						GameMain.getInstance().getGameStage().setAnimateWindow(tView);

						tView.play(value);
					}
					catch (Exception ex) {
						Toast.makeText(getContext(), ex.toString(), Toast.LENGTH_LONG).show();
						Log.e("TestView", ex.toString(), ex);
					}
				}
			}
		};

		_listView.setOnItemClickListener(_onItemClickListener);
		_listView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A new TextView is built for every row; the recycled view argument is not used.
				TextView tv = new TextView(getContext());
				tv.setText(_scripts[position]);
				tv.setTag(_scripts[position]);
				return tv;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return _scripts[position];
			}

			@Override
			public int getCount() {
				// One less than the array length, so the last entry is never listed: 11 entries
				// give 10 rows.
				return _scripts.length - 1;
			}
		});
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		_listView = (ListView) findViewById(R.id.listView1);
		initListView();

		Button btn_Close = (Button) findViewById(R.id.btn_close);
		btn_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMain.getInstance().getGameStage().setAnimateWindow(null);
				GameMain.getInstance().getGameStage().showViewsForPageCardClose();
			}
		});

		final Button btn_Open_Url = (Button) findViewById(R.id.btn_Open_Url);
		final EditText editText_Open_Url = (EditText) findViewById(R.id.editText_Open_Url);
		// The current text is the default, so with no saved value the field keeps its layout text.
		editText_Open_Url.setText(PreferenceManager.getInstance().getString("TestView._editText_Open_Url", editText_Open_Url.getText().toString()));
		btn_Open_Url.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse(editText_Open_Url.getText().toString());

					// The text is saved before inflation, so it is kept even if inflation or play
					// throws.
					SharedPreferences.Editor pf_edit = PreferenceManager.getInstance().edit();
					pf_edit.putString("TestView._editText_Open_Url", editText_Open_Url.getText().toString());
					// commit writes the preference synchronously on this thread.
					pf_edit.commit();

					AnimationFilmsView tView = (AnimationFilmsView) GameMain.getInstance().getActivity().getLayoutInflater().inflate(R.layout.animation_films, null);
					GameMain.getInstance().getGameStage().setAnimateWindow(tView);
					GameMain.getInstance().getGameStage().hideViewsForPageCard();

					tView.play(uri);
				}
				catch (Exception ex) {
					Toast.makeText(getContext(), ex.toString(), Toast.LENGTH_LONG).show();
					Log.e("TestView", ex.toString(), ex);
				}
			}
		});

		// The controller does nothing on attach or detach, so this view binds no data or messages.
		_controller = new GameViewControllerBase<TestView>(this) {
			@Override
			public void onViewAttachedToWindow() {
			}

			@Override
			public void onViewDetachedFromWindow() {
			}
		};

		// 设置视图Controller部分
		this.setController(_controller);
	}
}
