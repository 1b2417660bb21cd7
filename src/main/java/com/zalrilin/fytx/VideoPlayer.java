package com.zalrilin.fytx;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The video screen VideoView puts over the game: once its surface is made it plays the file with
 * MediaPlayer, from the app's assets (pathType 0) or from a file path (pathType 1), tells its
 * OnFinishListener at the end of the media, and its OnClickViewListener on a touch.
 */
public class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

	private static final String TAG = "VideoPlayer";
	private static final int PATH_ASSETS = 0;

	public interface OnFinishListener {
		void onVideoFinish();
	}

	public interface OnClickViewListener {
		void onClick();
	}

	private MediaPlayer mediaPlayer;
	private OnFinishListener onFinishListener;
	private OnClickViewListener onClickViewListener;
	private String videoFileName;
	private int pathType;

	public VideoPlayer(Context context) {
		super(context);
		// Playback starts only from surfaceCreated, so setVideoFileName must be called before the
		// view is attached.
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
	}

	public void setOnClickViewListener(OnClickViewListener listener) {
		onClickViewListener = listener;
	}

	public void setVideoFileName(String name, int pathType) {
		this.videoFileName = name;
		this.pathType = pathType;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player for every surface: surfaceDestroyed releases the previous one, so returning
		// to the view plays the video from the start.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		try {
			// Any pathType other than 0 is taken as a file path.
			if (pathType == PATH_ASSETS) {
				AssetFileDescriptor file = getContext().getAssets().openFd(videoFileName);
				// An asset is a slice of the APK, so the player gets its offset and length; openFd
				// works only for assets stored uncompressed.
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The player no longer needs the descriptor once setDataSource has returned, so it
				// is closed here.
				file.close();
			} else {
				mediaPlayer.setDataSource(videoFileName);
			}
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e(TAG, "cannot play " + videoFileName, e);
			// A file that cannot be opened ends playback at once, so the finish listener still
			// hears of it.
			onCompletion(mediaPlayer);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (onFinishListener != null) {
			onFinishListener.onVideoFinish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && onClickViewListener != null) {
			onClickViewListener.onClick();
		}
		// Always consumes the touch, so taps never reach the views under the video.
		return true;
	}

	public void stop() {
		if (mediaPlayer != null) {
			// Release frees the decoder; setting null makes a second stop do nothing.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
