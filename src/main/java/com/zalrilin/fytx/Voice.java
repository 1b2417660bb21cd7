/*
 * Records microphone audio into one AMR file under the Cocos2d-x writable folder and reports its
 * length in seconds. A single MediaRecorder is held at a time: recordVoice replaces both the file
 * and any running recorder, stopRecordVoice ends it, and getDuration counts frames in the file
 * that is left. Every path comes from getVoicePath.
 */
package com.zalrilin.fytx;

import android.app.Activity;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Voice {
	static private Activity m_activity = null;
	static private Voice m_Voice = null;
	private MediaRecorder _mRecorder;
	boolean _isRecordering = false;

	public static void setActivity(Activity m_ac) {
		m_activity = m_ac;
		Log.e("Voice", "setActivity");
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static Object getVoice() {
		if (m_Voice == null) {
			m_Voice = new Voice();
		}
		Log.e("Voice", "创建实现");
		return m_Voice;
	}

	public boolean prepare(String path) {
		Log.e("Voice", "设置文件路径");
		return true;
	}

	public float getDuration() {
		long time = 0;
		File file = new File(getVoicePath() + "recording.amr");
		try {
			time = getAmrDuration(file);// 获得时长，单位为毫秒
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both operands are integers, so only whole seconds remain: 2500 ms becomes 2.0.
		float duration = time / 1000;
		System.out.println("getDuration:" + duration);
		return duration;
	}

	public void delAllVoiceFile() {
		File file = new File(getVoicePath());
		delete(file);
	}

	/**
	 * A directory that had children keeps itself and loses only its contents; it is removed only
	 * if it was empty when listed, so delAllVoiceFile leaves the voice folder in place.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
		}
	}

	public boolean recordVoice() {
		File file = new File(getVoicePath() + "recording.amr");
		if (file != null) {
			file.delete();
		}
		// A recorder left from an earlier call is stopped and released before a new one takes the
		// microphone.
		if (_mRecorder != null) {
			stop();
			_mRecorder.release();
		}

		System.out.println("record init");
		// MediaRecorder needs source, format, encoder and output file set in this order before
		// prepare, and prepare before start.
		_mRecorder = new MediaRecorder();
		_mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		_mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		_mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		_mRecorder.setOutputFile(getVoicePath() + "recording.amr");
		try {
			_mRecorder.prepare();
			System.out.println("record prepare");
			_mRecorder.start();
			System.out.println("record prepare  start");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			_mRecorder.release();
			_mRecorder = null;
			_isRecordering = false;
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			_mRecorder.release();
			_mRecorder = null;
			_isRecordering = false;
			return false;
		}
		_isRecordering = true;
		return true;
	}

	public boolean stopRecordVoice() {
		if (_mRecorder != null) {
			stop();
			_mRecorder.release();
		}
		_isRecordering = false;
		_mRecorder = null;
		return true;
	}

	/**
	 * Swallows any exception from MediaRecorder.stop, such as when no audio data was captured.
	 */
	public void stop() {
		try {
			_mRecorder.stop();
		} catch (Exception e) {
		}
	}

	public void destory() {
		if (_mRecorder != null) {
			stop();
			_mRecorder.release();
		}
	}

	/**
	 * Creates the folder if absent, so callers can append a file name and write at once.
	 */
	public String getVoicePath() {
		String _FileNamePath = "";
		_FileNamePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/voice/";
		File file = new File(_FileNamePath);

		try {

			if (!file.exists()) {
				file.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return _FileNamePath;

	}

	/**
	 * 获得指定音频文件的时长，单位为毫秒
	 * 
	 * @param file
	 *            指定的音频文件，必须是AMR格式
	 * @throws IOException
	 */
	private long getAmrDuration(File file) throws IOException {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();// 文件的长度
			// Skips the first 6 bytes, then walks frame by frame: bits 3 to 6 of a frame's first
			// byte index packedSize, and that size plus one moves pos to the next frame.
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// Reached when a read falls past the end; for a 6-byte file this gives (6 - 6)
					// / 650 = 0 with no frames counted.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			duration += frameCount * 20;// 帧数*20
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}
}
