/*
 * Handles game messages bound by code through BindToMessage. Code -2500 shows a test view and
 * -2501 plays a fixed script in an AnimationFilmsView; each view is set as the stage's animate
 * window, with the page-card views hidden.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;

public class AnimationFilmsCreator implements IBindable {

	@Override
	public boolean isBindValid() {
		return true;
	}

	@BindToMessage(-2500)
	public void showTestAminfilms(Message msg) {
		TestView dialog = (TestView)GameMain.getInstance().getActivity().getLayoutInflater().inflate(R.layout.animation_films_test, null);
		GameMain.getInstance().getGameStage().setAnimateWindow(dialog);
		GameMain.getInstance().getGameStage().hideViewsForPageCard();
	}
	
	@BindToMessage(-2501)
	public void showAnimFilms(Message msg) {
		// The script name is fixed, and the incoming message is not read.
		String json_str = "test.json";
		AnimationFilmsView dialog = (AnimationFilmsView)GameMain.getInstance().getActivity().getLayoutInflater().inflate(R.layout.animation_films, null);
		GameMain.getInstance().getGameStage().setAnimateWindow(dialog);
		GameMain.getInstance().getGameStage().hideViewsForPageCard();
		dialog.play(json_str);
	}
	
	@BindToMessage(-2502)
	public void showAnimFilmsList(Message msg) {
		
	}
}
