/*
 * Keeps a BindProcessor bound to data and messages while the view is attached, and unbinds
 * everything on detach. When message 10800 arrives, it tells the view to play, resuming playback
 * deferred until general data was ready.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.view.GameViewControllerBase;

public class AnimationFilmsViewController extends GameViewControllerBase<IAnimationFilmsView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public AnimationFilmsViewController(IAnimationFilmsView viewContainer) {
		super(viewContainer);
	}
	
	@Override
	public void onViewAttachedToWindow() {
		_bindManager.bindIBindableToData(_bindProcessor);
		_bindManager.bindIBindableToMessage(_bindProcessor);
	}

	@Override
	public void onViewDetachedFromWindow() {
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {
		@Override
		public boolean isBindValid() {
			return true;
		}

		@BindToMessage(10800)
		public void general_model_update_resp(Message msg) {
			// The no-argument play() reuses the file name or Uri stored by the request that was
			// deferred.
			getViewInterface().play();
		}
	}
}
