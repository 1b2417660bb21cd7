/*
 * Keeps a list of saved accounts as a JSON array of Gson-serialized LedouAccounts strings, held in
 * two stores. One is a file in the SD card root whose whole content is encrypted; the other is a
 * plain JSON file in app-private storage where only each secret field is encrypted. Saving to
 * either store puts the new entry first and drops any stored entry with the same username, so
 * saves keep one entry per username with the newest at the front. A legacy SD card file, encrypted
 * with a device-derived key, can be migrated. Its usernames go to the new SD card file, and tokens
 * found in plain shared preferences go to the private file. The single instance is created lazily.
 */
package com.dorribex.android.noui.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorribex.android.noui.bean.LedouAccounts;
import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public final class LedouAccountManager {
	private static LedouAccountManager instance;
	private static final String LEGACY_FILE_NAME = "ledou.data";
	/**
	 * The same name is used for the SD card file and for the app-private file; the two are reached
	 * through File and Context APIs respectively.
	 */
	private static final String FILE_NAME = "ledou_new.data";
	private static Object LOCK = new Object();

	/**
	 * Holds username to "token;secret" strings in plain text, read during migration.
	 */
	public static String SHARE_PREF_NAME = "multi_accounts_share_content";

	private String TAG = "LD_MultiUserManager";

	private File legacyFile;
	/**
	 * Keyed by the device UDID plus a suffix, so legacy content can be decrypted only on the
	 * device that wrote it.
	 */
	private ConfigCipher legacyCipher;

	private File file;
	private ConfigCipher cipher;

	private SharedPreferences sharePrefs;

	private LedouAccountManager() {
		legacyFile = new File(SkynetConfig.SDCARD_ROOT_DIR, LEGACY_FILE_NAME);
		String deviceId = SkynetCache.get().getNewUDID();
		legacyCipher = new ConfigCipher(deviceId + "ledou_accounts");

		file = new File(SkynetConfig.SDCARD_ROOT_DIR, FILE_NAME);
		// The current key is a fixed string built piece by piece, so unlike legacyCipher it does
		// not depend on the device id; both new stores use this cipher.
		StringBuilder builder = new StringBuilder();
		builder.append("KEY_").append("PLACE").append("_");
		builder.append("HOL").append("DER").append("__");
		builder.append("XX").append("XXX").append("XX");
		cipher = new ConfigCipher(builder.toString());

		// 没有加密
		sharePrefs = SkynetCache.get().getApplicationContext().getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Double-checked lazy creation under LOCK; the constructor reads SkynetCache, so that cache
	 * must be ready before the first call.
	 */
	public static LedouAccountManager getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new LedouAccountManager();
				}
			}
		}
		return instance;
	}

	public static final class Constants {
		public static final int DEFAULT = 1;

		public static void init() {
		}

		private Constants() {
		}
	}

	/**
	 * Rebuilds the array with the new entry at index 0, followed by every stored entry with
	 * another username, then rewrites the whole file. For example, stored [A, B] and saving B'
	 * gives [B', A]. Any exception is swallowed and printed only in debug builds.
	 */
	public final void saveAccount(LedouAccounts ledouAccounts) {
		LogUtil.d(TAG, "saveLedouAccounts"+ledouAccounts.username);
		try {
			JSONArray accounts = readAccountsFile();
			JSONArray newAccounts = new JSONArray();
			Gson gson = new Gson();
			String newAccount = gson.toJson(ledouAccounts);
			newAccounts.put(newAccount);

			// accounts is null when the file is missing or cannot be decrypted or parsed; the file
			// is then rewritten holding only the new entry.
			if (accounts != null) {
				for (int i = 0; i < accounts.length(); i++) {
					LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
					if (!account.username.equals(ledouAccounts.username)) {
						newAccounts.put(gson.toJson(account));
					}
				}
			}

			
			writeAccountsFile(newAccounts);

		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns entries in file order, newest save first, with secrets exactly as stored; the result
	 * is empty, not null, when the file is absent or unreadable.
	 */
	public final List<LedouAccounts> getAccounts() {
		List<LedouAccounts> accountInfoList = new ArrayList<LedouAccounts>();

		JSONArray accounts = readAccountsFile();

		if (accounts != null) {
			Gson gson = new Gson();
			for (int i = 0; i < accounts.length(); i++) {
				LedouAccounts accountInfo = gson.fromJson(accounts.optString(i), LedouAccounts.class);
				accountInfoList.add(accountInfo);
			}
		}

		return accountInfoList;
	}
	
	/**
	 * Drops each entry matching username and rewrites the file. When the file holds one entry or
	 * none, the file is deleted whatever that entry's username is.
	 */
	private void removeAccount(String username, Constants constants) {

		try {
			JSONArray accounts = readAccountsFile();

			if (accounts != null) {
				JSONArray newAccounts = new JSONArray();
				if (accounts.length() > 1) {

					Gson gson = new Gson();
					for (int i = 0; i < accounts.length(); i++) {
						LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
						if (!account.username.equals(username)) {
							// Putting at index length() appends, so the remaining entries keep
							// their original order.
							newAccounts.put(newAccounts.length(), gson.toJson(account));
						}
					}
					writeAccountsFile(newAccounts);
				} else {
					file.delete();
				}
			} else {
				LogUtil.e("MulLoginDialog","file does not exist");
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the entry with the same username at its current position and rewrites the file
	 * after each match; a name that is not found leaves the file untouched.
	 */
	private void updateAccount(LedouAccounts ledouAccounts) {

		try {
			JSONArray accounts = readAccountsFile();
			if (accounts != null) {
				Gson gson = new Gson();
				for (int i = 0; i < accounts.length(); i++) {
					LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
					if (account.username.equals(ledouAccounts.username)) {
						accounts.put(i, gson.toJson(ledouAccounts));
						writeAccountsFile(accounts);
					}
				}
			}else{
				LogUtil.e("MulLoginDialog", "file does not exist");
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Linear search in file order that returns the first match. It returns null when nothing
	 * matches or the file is missing or unreadable.
	 */
	public final LedouAccounts findAccount(String username) {
		JSONArray accounts = readAccountsFile();
		if (accounts != null) {
			Gson gson = new Gson();
			for (int i = 0; i < accounts.length(); i++) {
				LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
				if (account.username.equals(username)) {
					return account;
				}
			}
		}
		return null;
	}

	/**
	 * Decrypts the entire file content with cipher and parses it as a JSON array. Returns null
	 * when the file does not exist or when decrypting or parsing throws.
	 */
	private JSONArray readAccountsFile() {
		JSONArray accounts = null;
		if (file.exists()) {
			String stream = FileUtil.readString(file);
			try {
				String json = cipher.decrypt(stream);
				accounts = new JSONArray(json);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} 
		
		return accounts;
	}

	private void writeAccountsFile(JSONArray accounts) {
		// The existing file is removed first, so afterwards the file holds only the newly
		// encrypted array.
		file.delete();
		String jsonStr = accounts.toString();
		String encodedContent = cipher.encrypt(jsonStr);
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		FileUtil.writeBytes(file, encodedContent.getBytes());

	}
	
	
	/**
	 * 转移旧版的账号信息到新版的文件中来
	 */
	private void migrateLegacyAccounts(Context context) {
		// The legacy file is only read here, never deleted or rewritten, so each call repeats the
		// migration.
		if (legacyFile.exists()) {
			LogUtil.d(TAG, "转移账号信息");

			String accountsJson = FileUtil.readString(legacyFile);

			try {
				// Legacy content uses the device-keyed legacyCipher, not the fixed-key cipher used
				// for the new file.
				accountsJson = legacyCipher.decrypt(accountsJson);

				JSONArray accounts = new JSONArray(accountsJson);
				ArrayList<LedouAccounts> newAccounts = new ArrayList<LedouAccounts>();
				Gson gson = new Gson();

				for (int i = 0; i < accounts.length(); i++) {

					LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
					String username = account.username;

					// 取出token和secret
					String strToken = sharePrefs.getString(username, null);
					String token =null;
					String secret = null;

					String[] parts = null;
					if(strToken!=null){
						// Values are written by saveTokenPrefs as "token;secret"; e.g. "t1;s1"
						// gives token "t1" and secret "s1".
						parts = strToken.split(";");
					}

					if (parts != null) {
						token = parts[0];
						secret = parts[1];
					}

					// The new SD card file is written only after this loop, so this check gives
					// the same answer for every entry. Queued entries carry the username and the
					// consumer key, with no token or openid.
					if (!file.exists()) {
						LedouAccounts ledouAccounts = new LedouAccounts();
						ledouAccounts.username = account.username;
						ledouAccounts.appkey = SkynetCache.get().getConsumerKey();
						ledouAccounts.openid = null;
						ledouAccounts.token = null;
						newAccounts.add(ledouAccounts);
					} else {
						LogUtil.d(TAG, "新版账号文件已存在");
					}

					// Only usernames with both parts in the preferences reach the private file,
					// where saveAccountToNewFile encrypts the secret.
					if(token!=null && secret!=null){
						LedouAccounts ledouAccounts = new LedouAccounts();
						ledouAccounts.username = account.username;
						ledouAccounts.token = token;
						ledouAccounts.secret = secret;
						//最后保存到私有文件
						saveAccountToNewFile(context,ledouAccounts);
					}
				}

				// saveAccount prepends, so saving legacy [A, B] in turn gives [B, A]: the new SD
				// card file lists migrated accounts in reverse order.
				if (!newAccounts.isEmpty()) {
					for (LedouAccounts ledouAccounts : newAccounts) {
						// 更新共享中的信息到外部文件
						saveAccount(ledouAccounts);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			LogUtil.d(TAG, "旧版账号文件不存在");
		}
	}
	
	
	/**
	 * 保存username和token,secret的对应关系到共享字符串中
	 */
	private void saveTokenPrefs(String username, String token, String secret) {
		// Nothing is stored unless both values are non-null; ";" is the separator that migration
		// and getTokenPrefs split on.
		if (token != null && secret != null) {
			SharedPreferences.Editor editor = sharePrefs.edit();
			String value = token + ";" + secret;
			editor.putString(username, value);
			editor.commit();
		} else {
			LogUtil.e(TAG, "token或者secret为空");
		}
	}
	
	/**
	 * 从共享字符串中移除username对应的token和secret
	 */
	private void removeTokenPrefs(String username) {
		SharedPreferences.Editor editor = sharePrefs.edit();
		editor.remove(username);
		editor.commit();
	}

	/**
	 * @return 返回该username对应的token和secret
	 */
	private String[] getTokenPrefs(String username) {
		String strToken = sharePrefs.getString(username, null);
		String[] parts = null;
		if(strToken!=null){
			// parts stays null when username has no entry.
			parts = strToken.split(";");
		}
		
		return parts;
		
	}
	
	/**
	 * 解密
	 */
	private String decrypt(String data) {
		return cipher.decrypt(data);
	}

	/**
	 * 加密
	 */
	private String encrypt(String data) {
		return cipher.encrypt(data);
	}
	
	/**
	 * Applies the same prepend-and-dedupe rule as saveAccount, but to the app-private file, with
	 * the array kept as plain JSON and only the secret encrypted. The secret field of the passed
	 * object is replaced by its encrypted form and stays that way after the call. Exceptions are
	 * swallowed.
	 */
	public final void saveAccountToNewFile(Context context, LedouAccounts ledouAccounts) {
		LogUtil.d(TAG, "savePrivateCache" + ledouAccounts.username);
		try {
			JSONArray accounts = null;

			String accountsJson = readFile(context, FILE_NAME);

			// readFile returns null when the private file is missing, and the array then starts
			// empty.
			if (accountsJson != null) {
				accounts = new JSONArray(accountsJson);
			}

			JSONArray newAccounts = new JSONArray();

			// 对密码进行加密存储
			String encryData = ledouAccounts.secret;
			encryData = encrypt(encryData);
			ledouAccounts.secret = encryData;

			Gson gson = new Gson();
			String newAccount = gson.toJson(ledouAccounts);
			newAccounts.put(newAccount);

			if (accounts != null) {
				for (int i = 0; i < accounts.length(); i++) {
					LedouAccounts account = gson.fromJson(accounts.optString(i), LedouAccounts.class);
					if (!account.username.equals(ledouAccounts.username)) {
						newAccounts.put(gson.toJson(account));
					}
				}
			}

			writeFile(context, FILE_NAME, newAccounts.toString());

		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Follows the same rule as removeAccount, applied to the private file: a file with at most one
	 * entry is deleted outright. A missing file ends in a swallowed FileNotFoundException.
	 */
	private void removeAccountFromNewFile(Context context, String username,
			Constants constants) {

		try {
			String accountsJson = FileUtil.readStream(context.openFileInput(FILE_NAME));
			JSONArray accounts = new JSONArray(accountsJson);
			JSONArray newAccounts = new JSONArray();

			if (accounts.length() > 1) {

				Gson gson = new Gson();
				for (int i = 0; i < accounts.length(); i++) {
					LedouAccounts account = gson.fromJson(
							accounts.optString(i), LedouAccounts.class);
					if (!account.username.equals(username)) {
						newAccounts.put(gson.toJson(account));
					}
				}

				writeFile(context, FILE_NAME, newAccounts.toString());
			} else {
				context.deleteFile(FILE_NAME);
			}

		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns the matching entry with its secret decrypted. It returns null when no entry matches,
	 * when the file is missing (the message is logged), or after any other swallowed error.
	 */
	public final LedouAccounts findAccountInNewFile(Context context, String username) {
		try {
			String accountsJson = FileUtil.readStream(context.openFileInput(FILE_NAME));
			JSONArray accounts = new JSONArray(accountsJson);

			Gson gson = new Gson();
			for (int i = 0; i < accounts.length(); i++) {
				LedouAccounts account = gson.fromJson(accounts.optString(i),
						LedouAccounts.class);
				if (account.username.equals(username)) {
					// 解密
					String decrypData = decrypt(account.secret);
					account.secret = decrypData;
					return account;
				}
			}

		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * 从私有缓存中取得所有账号信息
	 */
	private List<LedouAccounts> loadAllFromNewFile(Context context) {
		// Each entry's secret is decrypted. A failure midway stops the loop and returns the
		// entries collected so far, which may be none.
		List<LedouAccounts> list = new ArrayList<LedouAccounts>();
		try {
			String accountsJson = FileUtil.readStream(context.openFileInput(FILE_NAME));
			JSONArray accounts = new JSONArray(accountsJson);

			Gson gson = new Gson();
			for (int i = 0; i < accounts.length(); i++) {
				LedouAccounts account = gson.fromJson(accounts.optString(i),
						LedouAccounts.class);
				// 解密
				String decrypData = decrypt(account.secret);
				account.secret = decrypData;
				list.add(account);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Opening with MODE_PRIVATE replaces any existing content; failures are printed and ignored.
	 */
	private static void writeFile(Context context, String path, String content) {
		try {
			FileOutputStream fos = context.openFileOutput(path,
					Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads as many bytes as available() reports, in one read call, and decodes them as UTF-8.
	 * Returns null when opening or reading throws, as it does when the file does not exist.
	 */
	private static String readFile(Context context, String path) {
		String content = null;
		try {
			FileInputStream inputStream = context.openFileInput(path);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);

			content = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}
}
