/*
 * Shows a title caption in four steps, each sent as a Handler message. show() stores the command
 * and sends PRE_SHOW, which sets the text, makes the view visible and starts the show animation.
 * When that animation ends, SHOW clears it and schedules a Timer task that sends PRE_ClOSE after
 * 5000 ms. PRE_ClOSE cancels the timer and starts the close animation, and its end sends CLOSE to
 * hide the view. Routing everything through send and receive brings Timer and animation callbacks
 * onto the handler's thread before they touch the view.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Title;

import java.util.Timer;
import java.util.TimerTask;

public class AnimationTitle extends RelativeLayout {

	public AnimationTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimationTitle(Context context) {
		super(context);
		init();
	}

	/**
	 * Guards init so the layout is inflated at most once per instance.
	 */
	private boolean _init = false;
	private TextView _textView;
	private UI _ui;
	private Handler _handler;
	private Animation _animation_show, _animation_close;
	private Command_Title _command;
	private Timer _timer;

	private void init() {
		if (!_init) {
			_init = true;
			LayoutInflater.from(getContext()).inflate(R.layout.animation_title, this);

			_textView = (TextView) findViewById(R.id.textViewTitle);

			// Created in the constructor, so it binds to the looper of the constructing thread.
			_handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					_ui.receive(msg.what);
				}
			};
			_timer = new Timer();

			_ui = new UI();

			_animation_show = AnimationUtils.loadAnimation(getContext(), R.anim.animation_title_show);
			_animation_close = AnimationUtils.loadAnimation(getContext(), R.anim.animation_title_close);
			// Fill-after keeps each animation's end state applied until clearAnimation runs in
			// SHOW or CLOSE.
			_animation_show.setFillAfter(true);
			_animation_close.setFillAfter(true);
			_animation_show.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					_ui.send(UI.SHOW);

				}
			});
			_animation_close.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					_ui.send(UI.CLOSE);
				}
			});
		}
	}

	/**
	 * The four constants are message codes, and receive ignores any other value.
	 */
	private class UI {
		public static final int PRE_SHOW = 7;
		public static final int SHOW = 6;
		public static final int PRE_ClOSE = 4;
		public static final int CLOSE = 3;

		public void send(int op) {
			_handler.sendEmptyMessage(op);
		}

		public void receive(int op) {
			switch (op) {
				case PRE_SHOW:
					preShow();
					break;
				case SHOW:
					show();
					break;
				case PRE_ClOSE:
					preClose();
					break;
				case CLOSE:
					close();
					break;
			}
		}

		private void show() {
			AnimationTitle.this.clearAnimation();
			// A cancelled java.util.Timer cannot schedule again, so each show cycle makes a new
			// one.
			_timer = new Timer();
			_timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, which is why it goes through send instead of
					// touching the view.
					_ui.send(UI.PRE_ClOSE);
				}
			}, 5000);
		}

		private void preShow() {
			_textView.setText(_command.txt);
			setVisibility(View.VISIBLE);
			startAnimation(_animation_show);
		}

		private void preClose() {
			// Cancels the timer whose task led here, then purges it.
			_timer.cancel();
			_timer.purge();
			startAnimation(_animation_close);
		}

		private void close() {
			// Hidden after the close animation ends; clearAnimation then drops the filled-after
			// state.
			setVisibility(View.GONE);
			clearAnimation();
		}

	}

	public void show(Command_Title command) {
		// _command is read later in preShow, so a second call before that message is handled shows
		// the newer text.
		_command = command;
		_ui.send(UI.PRE_SHOW);
	}

	/**
	 * Only cancels any pending close timer; the view's visibility and running animation are left
	 * as they are.
	 */
	public void stop() {
		_timer.cancel();
		_timer.purge();
	}
}
