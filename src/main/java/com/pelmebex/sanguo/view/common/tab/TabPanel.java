/*
 * A lazily created single panel that inflates the tab_panel layout into its own root FrameLayout
 * and finds the page-tab and card containers in it. Showing the panel hands that root container to
 * the game stage as the main window.
 */
package com.pelmebex.sanguo.view.common.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;

public final class TabPanel {
	private static TabPanel _instance;

	/**
	 * The first call builds the panel from the game's current activity; later calls return that
	 * same instance.
	 */
	public static TabPanel get() {
		if (_instance == null)
			_instance = new TabPanel(GameMain.getInstance().getActivity());

		return _instance;
	}

	private LinearLayout panel_icons_container;
	private LinearLayout _page_tabs_container;
	private LinearLayout _card_container;
	private FrameLayout _rootContainer;

	private TabPanel(Context contextArg) {
		_rootContainer = new FrameLayout(contextArg);
		// Inflating with attachToRoot true puts the layout's views inside _rootContainer, so the
		// lookups below can find the containers there.
		LayoutInflater.from(contextArg).inflate(R.layout.tab_panel,
				_rootContainer, true);
		_page_tabs_container = (LinearLayout) _rootContainer
				.findViewById(R.id.page_tabs_container);
		_card_container = (LinearLayout) _rootContainer
				.findViewById(R.id.card_container);
	}

	private void init() {

	}

	private void build() {

	}

	public void show(ITabPage page, ITabCard card) {
		// Sets the panel's root container as the game stage's main window.
		GameMain.getInstance().getGameStage().setMainWindow(_rootContainer, true);
	}

	private void clean() {

	}

	public void close() {
	}
}
