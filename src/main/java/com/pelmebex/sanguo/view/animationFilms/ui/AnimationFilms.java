/*
 * Renders a DOMAnim onto the SurfaceView from a background thread at about one frame per 60 ms.
 * prepare() builds the DOMAnim from a script loaded by asset path or Uri, and it must run before
 * startUp(), which starts the render thread. play, pause, resume and stop only set flags, which
 * the loop applies at the start of its next frame, so the DOMAnim calls happen on the render
 * thread.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.view.animationFilms.script.ScriptDOM;
import com.pelmebex.sanguo.view.animationFilms.sprites.ControlAnim;
import com.pelmebex.sanguo.view.animationFilms.sprites.DOMAnim;

public class AnimationFilms extends SurfaceView {
	private SurfaceHolder 	_surfaceHolder;
	private Thread			_thread;
	private DOMAnim			_anim;
	private long			_lastTickStartTime = 0;
	private long			_sleepTime		   = 0;

	private AnimRunnable	_running 		   = null;

	private class AnimRunnable implements Runnable {
		private boolean _stop = false;
		private boolean _play = false;
		private boolean _pause = false;
		private boolean _resume = false;
		
		public void play() {
			_play = true;
		}
		
		public void pause() {
			_pause = true;
		}
		
		public void resume() {
			_resume = true;
		}
		
		public void stop() {
			_stop = true;
		}
		
		/**
		 * Flags are applied in a fixed order: play, pause, resume, stop; a pause and a resume set
		 * in the same frame end up resumed.
		 */
		private void opare() {
			if(_play) {
				_play = false;
				_anim.start();
			}
			
			if(_pause) {
				_pause = false;
				_anim.pause();
			}
			if(_resume) {
				_resume = false;
				_anim.resume();
			}
			if(_stop) {
				// The frame that applies stop still draws; the loop then ends, as _stop stays set.
				_anim.stop();
				_anim.reCycle();
			}
		}
		
		private void tick() {
			Canvas canvas = _surfaceHolder.lockCanvas();
			
			// lockCanvas returns null while the surface is unavailable; that frame is skipped and
			// logged.
			if(canvas == null) {
				Log.e("AnimationFilms", "drawView canvas is null !!!!");
			} else {
				_anim.preDraw();
				canvas.drawColor(Color.BLACK);
				_anim.draw(canvas);
				_surfaceHolder.unlockCanvasAndPost(canvas);
				_anim.postDraw();
			}
		}
		
		@Override
		public void run() {
			// One frame is drawn before the 200 ms wait, before any pending flags are applied.
			tick();
			
			try {
				Thread.sleep(200);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			
			while (!_stop) {
				opare();
				
				_lastTickStartTime = System.currentTimeMillis();
				
				tick();
				
				// 每帧间隔60毫秒
				_sleepTime = 60 - (System.currentTimeMillis() - _lastTickStartTime);
				
				if (_sleepTime < 0) {
					_sleepTime = 0;
				}
				
				try {
					Thread.sleep(_sleepTime);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public AnimationFilms(Context context) {
		super(context);
		_surfaceHolder = getHolder();
	}
		
	public AnimationFilms(Context context, AttributeSet attrs) {
		super(context, attrs);
		_surfaceHolder = getHolder();
	}
	
	public void prepare(String assetsJsonFilePath, ControlAnim.IControlHandle outletDialog) {
		ScriptDOM animScript = ScriptDOM.createScriptDOM(assetsJsonFilePath);
		_anim = new DOMAnim(animScript, outletDialog);
	}
	
	public void prepare(Uri jsonFilePath, ControlAnim.IControlHandle outletDialog) {
		ScriptDOM animScript = ScriptDOM.createScriptDOM(jsonFilePath);
		_anim = new DOMAnim(animScript, outletDialog);
	}
	
	public void startUp() {
		// A second call while the thread is alive and not stopped is ignored; otherwise a new
		// runnable and thread replace the old ones.
		if (_running != null && !_running._stop && _thread.isAlive()) {
			return;
		}
		_running = new AnimRunnable();
		_thread = new Thread(_running);
		_thread.start();
	}
	
	public void play() {
		_running.play();
	}
	
	public void pause() {
		_running.pause();
	}
	
	public void resume() {
		_running.resume();
	}
	
	public void stop() {
		_running.stop();
	}
}
