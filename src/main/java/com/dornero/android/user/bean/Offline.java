/*
 * Holds a game's offline achievements and leaderboards and fetches its config file. getConfigs
 * sends an asynchronous GET to games/configs with the game id. OfflineResponseHandler reads
 * result.source from the reply and starts a thread that runs download. download fetches that URL
 * synchronously and writes the body to the path OfflineStore returns.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.ResponseCallback;
import com.dornero.android.user.impl.OfflineStore;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class Offline extends InternalMarker {

	public String game_id;
	public long time;
	public List<Achievement> achievements;
	public List<Leaderboard> leaderboards;

	public interface OfflineCallback extends ResponseCallback {

		public void onLoaded();

	}

	/**
	 * Blocks on the network, so it runs on the thread OfflineDownloadTask starts. It copies the
	 * body in 1 KB chunks and closes both streams in finally, whether or not the copy worked.
	 */
	static final void download(final String sourceUrl) {

		InputStream is = ApiClient.requestSync("GET", sourceUrl, null, 0).inputStream;
		FileOutputStream fos = null;

		if (is != null) {

			try {

				fos = new FileOutputStream(OfflineStore.getInstance()
						.getConfigPath());
				int byteCount = 0;
				byte[] buffer = new byte[1024];

				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}

				fos.flush();

			} catch (Exception e) {
				Log.w("Offline", "Config download failed", e);
				// fos is non-null only once the output file has been opened, so only then is the
				// partial file deleted, and no half-written config is left behind.
				if (fos != null) {
					new File(String.valueOf(OfflineStore.getInstance()
							.getConfigPath())).delete();
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {

				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {

				}

			}

		}

	}

	public static final void getConfigs(String game_id,
			OfflineCallback callback) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_id", game_id);

		// The reply goes to OfflineResponseHandler, which starts the download on success and
		// passes failures on to callback.
		ApiClient.requestAsync("GET", "games/configs", map, 257,
				null, new OfflineResponseHandler(callback));
	}

}
