/*
 * Hosts the animation playback window: it wires the close and replay buttons, installs a
 * controller, and drives the AnimationFilms child through prepare, startUp and play. A play
 * request first stores either a script file name or a Uri. If the player is connected with a
 * positive id but no active generals are loaded yet, it shows a waiting panel for message 10800
 * and returns; otherwise it plays at once. The controller calls play() again when message 10800
 * arrives. Script commands come back through ControlHandle, which passes title and dialog commands
 * to child views and posts end and error handling onto a Handler.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.animationFilms.commands.Command;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Dialog;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_End;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Hide;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Layer;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Move;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Show;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Title;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Trans;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Wait;
import com.pelmebex.sanguo.view.animationFilms.sprites.ControlAnim;

/**
 * 
 * 负责动画视频播放窗口。
 * */
public class AnimationFilmsView extends GameViewBase<IAnimationFilmsView> implements IAnimationFilmsView {

	public AnimationFilmsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationFilmsView(Context context) {
		super(context);
	}

	/**
	 * Assigned only in onFinishInflate. ControlHandle callbacks dereference these fields, so they
	 * rely on inflation having finished before a script runs.
	 */
	private AnimationDialog _dialog;
	private AnimationTitle _title;
	private Handler _handler;

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Button btnClose = (Button) findViewById(R.id.btn_close);
		Button btnRePlay = (Button) findViewById(R.id.btn_rePlay);

		_dialog = (AnimationDialog) findViewById(R.id.animationDialog);
		_title = (AnimationTitle) findViewById(R.id.animationTitle);
		// The no-argument Handler binds to the looper of the thread running onFinishInflate.
		// Posted end and error work runs there.
		_handler = new Handler();
		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike close(), this button also stops the dialog before handing the screen
				// back.
				AnimationFilms f = (AnimationFilms) findViewById(R.id.animationFilms);
				f.stop();

				AnimationDialog dialog = (AnimationDialog) findViewById(R.id.animationDialog);
				dialog.stop();

				GameMain.getInstance().getGameStage().setAnimateWindow(null);
				GameMain.getInstance().getGameStage().showViewsForPageCardClose();
			}
		});
		btnRePlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationFilms f = (AnimationFilms) findViewById(R.id.animationFilms);
				// Replay calls play on the films as they were last prepared, with no new prepare
				// or startUp.
				f.play();
			}
		});

		// The controller listens for message 10800 to resume a playback that
		// checkSpritesParametsData deferred.
		setController(new AnimationFilmsViewController(this));
	}

	/**
	 * 将要播放的动画脚本文件名。
	 * */
	private String _jsonFileName;

	/***
	 * 将要播放的动画脚本文件的Uri。
	 * */
	private Uri _jsonFileUri;

	/**
	 * 检查不播放动画的前置条件数据。
	 * 
	 * @return true:没有阻塞条件，false:有阻塞条件，不能播放动画。
	 * */
	private boolean checkSpritesParametsData() {
		// The generals check applies only when connected with playerId > 0. Offline, or with no
		// player id, this returns true and playback goes ahead.
		if (GameMain.getInstance().isConnected() && GameModel.getInstance().getModelDataRoot().getPlayerInfoData().playerId > 0) {
			if (GameModel.getInstance().getModelDataRoot().getGeneralModelData().getActiveGeneralList().isEmpty()) {
				// 武将数据尚未就绪，等待更新消息后再播放。
				GameMain.getInstance().getGameStage().showWaitingPanel(10800);
				// The file name or Uri stays stored, so the later no-argument play() can pick it
				// up.
				return false;
			}
		}

		return true;
	}

	@Override
	public void play(String jsonFileName) {
		// Stored before the check so that a deferred play() still knows what to load.
		this._jsonFileName = jsonFileName;

		if (checkSpritesParametsData()) {
			play();
		}
	}

	@Override
	public void play(Uri jsonFileUri) {
		// play() tests _jsonFileName first, so this Uri is used only while no file name has been
		// stored on this view.
		this._jsonFileUri = jsonFileUri;

		if (checkSpritesParametsData()) {
			play();
		}
	}

	@Override
	public void play() {
		// Hides the panel that a deferred request showed, since this is also the entry point the
		// controller calls.
		GameMain.getInstance().getGameStage().hideWaitingPanel();

		AnimationFilms f = (AnimationFilms) findViewById(R.id.animationFilms);
		if (this._jsonFileName != null) {
			// Each play gets a fresh ControlHandle, and prepare must come before startUp and play.
			f.prepare(_jsonFileName, new ControlHandle());
		}
		else {
			f.prepare(_jsonFileUri, new ControlHandle());
		}

		f.startUp();
		f.play();
	}

	/**
	 * 关闭动画窗口。
	 */
	@Override
	public void close() {
		AnimationFilms f = (AnimationFilms) findViewById(R.id.animationFilms);
		f.stop();
		GameMain.getInstance().getGameStage().setAnimateWindow(null);
		GameMain.getInstance().getGameStage().showViewsForPageCardClose();
	}

	/**
	 * Receives a callback per script command. Only title, dialog, end and error do anything; the
	 * other callbacks are empty.
	 */
	private class ControlHandle implements ControlAnim.IControlHandle {

		@Override
		public void onShow(ControlAnim anim, Command_Show command) {
		}

		@Override
		public void onMove(ControlAnim anim, Command_Move command) {
		}

		@Override
		public void onTitle(ControlAnim anim, Command_Title command) {
			_title.show(command);
		}

		@Override
		public void onLayer(ControlAnim anim, Command_Layer command) {
		}

		@Override
		public void onEnd(ControlAnim anim, Command_End command) {
			// Posting runs close() on the handler's thread rather than on whatever thread reported
			// the end.
			_handler.post(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
		}

		@Override
		public void onError(ControlAnim anim, final Command command, Throwable e) {
			// Only the toast is posted; the Log.e below runs on the calling thread.
			_handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), "错误脚本指令：" + command.orgCommandText + "！", Toast.LENGTH_LONG).show();
				}
			});

			Log.e("AnimationFilmsView", "错误脚本指令：" + command.orgCommandText + "！", e);
		}

		@Override
		public void onHide(ControlAnim anim, Command_Hide command) {
		}

		@Override
		public void onWait(ControlAnim anim, Command_Wait command) {
		}

		@Override
		public void onTrans(ControlAnim anim, Command_Trans command) {
		}

		@Override
		public void onDialog(ControlAnim anim, Command_Dialog command) {
			_dialog.show(anim, command);
		}
	}
}
