package com.pelmebex.sanguo;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏 Activity 基类：建立 GameMain 和游戏舞台，舞台作为内容视图。
 */
public class BaseActivity extends Activity {

	private GameMain _gameMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameStage gameStage = new GameStage(this);
		// Constructing GameMain sets the static instance that the config and preference helpers
		// read through getInstance.
		_gameMain = new GameMain(this, gameStage);
		setContentView(gameStage);
		_gameMain.start();
	}

	@Override
	protected void onDestroy() {
		_gameMain.destroy();
		super.onDestroy();
	}
}
