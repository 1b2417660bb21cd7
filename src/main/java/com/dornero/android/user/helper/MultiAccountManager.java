/*
 * Keeps the list of saved accounts in two stores plus a legacy source. The SD-card store is an
 * encrypted file of the whole JSON array, handled by saveAccount, getAccounts, removeAccount,
 * updateAccount and findAccount. The private store is an app-private file with the same name,
 * where only each account's secret field is encrypted; it is handled by the *PrivateAccount
 * methods. In both stores, each array element is a Gson-serialized LedouAccounts string, and
 * saving puts the newest account first. migrateLegacyAccounts reads the old SD file and the
 * "token;secret" preference values, then fills both stores. Failures are mostly caught, so callers
 * see null, an empty list, or no change.
 */
package com.dornero.android.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.LedouAccounts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public final class MultiAccountManager {
    public class ChangeListener {
    	public static final int   ACTION_DEFAULT = 1;

        public void onAction(int actionType) {
        }
    }
    
	private String TAG = "MultiUserManager";
    private File legacyFile;//文件保存地址
    /**
     * Decrypts only the old "ledou.data" file. It is keyed on the device UDID plus a fixed suffix.
     */
    private ConfigCipher legacyCipher;
    private File dataFile;//文件保存地址
    private SharedPreferences prefs;
    /**
     * Keyed on a fixed string, so it does not depend on the device. It encrypts the whole SD data
     * file and the secret field in the private file.
     */
    private ConfigCipher cipher;
    
    /** 存储账号信息的文件名称	 */
    private final static String LEGACY_DATA_FILE = "ledou.data";
    /**
     * The same name is used for the SD-card file and for the app-private file created with
     * openFileOutput.
     */
    private final static String DATA_FILE = "ledou_new.data";
	/** 账号信息保存于本地 SharedPreferences 时的文件名	 */
	public static String PREFS_NAME = "multi_accounts_share_content";
    
    private static MultiAccountManager instance;
    private static Object lock = new Object();

    public static MultiAccountManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MultiAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 防止直接 new
     */
    private MultiAccountManager() {
    	// Both SD paths come from SkynetConfig.SDCARD_ROOT_DIR and are fixed when the singleton is
    	// first created.
    	legacyFile = new File(SkynetConfig.SDCARD_ROOT_DIR,
				LEGACY_DATA_FILE);
    	legacyCipher = new ConfigCipher(SkynetCache.get().getNewUDID() + "LEGACY_CIPHER_SALT_PLACEHOLDER");
    	
    	dataFile = new File(SkynetConfig.SDCARD_ROOT_DIR, DATA_FILE);
    	// Holds legacy per-username values of the form "token;secret".
    	prefs = SkynetCache.get().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	StringBuilder buffer = new StringBuilder();
    	buffer.append("CIPHER_KEY_PLACEHOLDER");
    	cipher = new ConfigCipher(buffer.toString());
    }
	
	public final void saveAccount(LedouAccounts account) {
		LogUtil.d(TAG, "saveLedouAccounts" + account.username);
		try {
			
			JSONArray jsonArray = readAccountsFile();
			JSONArray array = new JSONArray();
			Gson gson = new Gson();
			// The new account is added at index 0, and older entries with the same username are
			// skipped. Saving "b" into [a, b] gives [b, a].
			array.put(gson.toJson(account));
			
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					LedouAccounts tmp = gson.fromJson(jsonArray.optString(i),
							LedouAccounts.class);
					if (!tmp.username.equals(account.username))
						array.put(gson.toJson(tmp));
				}
			}
			
			// Also runs when the file was missing or unreadable (null), so the file is then
			// rewritten with just this account.
			writeAccountsFile(array);

		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
	}
	
	public final List<LedouAccounts> getAccounts() {
		List<LedouAccounts> accounts = new ArrayList<LedouAccounts>();
		JSONArray jsonArray = readAccountsFile();
		if (jsonArray != null) {
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++)
				accounts.add(gson.fromJson(jsonArray.optString(i), LedouAccounts.class));
		}
		return accounts;
	}
	
	public final void removeAccount(String username, ChangeListener listener) {
		try {
			JSONArray jsonArray = readAccountsFile();
			if (jsonArray != null) {
				JSONArray array = new JSONArray();
				
				// With one entry or fewer, the whole file is deleted without comparing the
				// username.
				if (jsonArray.length() > 1) {
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						LedouAccounts item = gson.fromJson(jsonArray.optString(i), LedouAccounts.class);
						if (!item.username.equals(username))
							array.put(array.length(), gson.toJson(item));
					}
					writeAccountsFile(array);
				} else {
					dataFile.delete();
				}
			} else {
				LogUtil.e("MulLoginDialog", "file does not exist");
				
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
	}
	
	public final void updateAccount(LedouAccounts account) {
		try {
			JSONArray jsonArray = readAccountsFile();
			if (jsonArray != null) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					LedouAccounts item = gson.fromJson(jsonArray.optString(i),
							LedouAccounts.class);
					if (item.username.equals(account.username)) {
						// Replaces the entry in place, so its position is kept; saveAccount
						// instead moves the account to the front. The file is rewritten after each
						// matching entry.
						jsonArray.put(i, gson.toJson(account));
						writeAccountsFile(jsonArray);
					}
				}
			} else {
				LogUtil.e("MulLoginDialog", "file does not exist");
				
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
	}
	
	public final LedouAccounts findAccount(String username) {
		JSONArray jsonArray = readAccountsFile();
		if (jsonArray != null) {
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				LedouAccounts item = gson.fromJson(jsonArray.optString(i), LedouAccounts.class);
				// Returns the first entry in stored order whose username matches. Because saves go
				// to the front, that is the most recently saved one.
				if (item.username.equals(username))
					return item;
			}
		}
		return null;
	}
	
	/**
	 * 从{@link #dataFile}文件中读取内容并解析为JSONArray
	 * @return 存放有关账号信息的JSONArray
	 */
	public final JSONArray readAccountsFile(){
		JSONArray json = null;
		// Returns null when the file is missing, and also when decryption or JSON parsing fails.
		if (dataFile.exists()) {
			String accounts = FileUtil.readFileContent(dataFile);
			try {
				json = new JSONArray(decrypt(accounts));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 加密后并写入{@link #dataFile}
	 * @param jsonArray
	 */
	public final void writeAccountsFile(JSONArray jsonArray){
		// The old file is deleted before the new encrypted text is written, so that text fully
		// replaces it.
		dataFile.delete();
    	String encodedString = encrypt(jsonArray.toString());
    	FileUtil.writeFileContent(dataFile, encodedString.getBytes());
	}
	
	//migrate
	
	/**
	 * 转移账号相关缓存信息.
	 * <p>
	 * 读取旧版 "ledou.data" 文件中的账号及 SharedPreferences 中的 token 和 secret，
	 * 若有相关信息，则将其转存到新文件
	 * @param context
	 */
	public final void migrateLegacyAccounts(Context context) {
		if (legacyFile.exists()) {
			LogUtil.d(TAG, "转移账号信息");
			String accounts = FileUtil.readFileContent(legacyFile);

			try {
				// If decrypting or parsing the legacy file fails, the catch below ends the
				// migration without changes.
				JSONArray jArray = new JSONArray(legacyCipher.decrypt(accounts));
				List<LedouAccounts> localAccounts = new ArrayList<LedouAccounts>();
				Gson gson = new Gson();
				for (int i = 0; i < jArray.length(); i++) {
					LedouAccounts item = gson.fromJson(jArray.optString(i),
							LedouAccounts.class);
					String accountName = item.username;
					// Looks up the legacy "token;secret" value stored under the username, as
					// written by saveTokenPrefs.
					String token = prefs.getString(accountName, null);
					String[] tmp = null;
					if (token != null) {
						tmp = token.split(";");
					}
					String dgToken = null;
					String dgSecret = null;
					if (tmp != null) {
						dgToken = tmp[0];
						dgSecret = tmp[1];
					}
					// Stubs holding only the username and consumer key are collected only when the
					// new SD file does not exist yet. The file is first written after the loop, so
					// this check gives the same answer for every entry.
					if (!dataFile.exists()) {
						LedouAccounts temp = new LedouAccounts();
						temp.username = item.username;
						temp.appkey = SkynetCache.get().getConsumerKey();
						temp.openid = null;
						temp.token = null;
						localAccounts.add(temp);
					} else{
						LogUtil.d(TAG, "新版账号文件已存在");
					}
					// The token and secret go only to the private store, never to the SD-card
					// file.
					if (dgToken != null && dgSecret != null) {
						LedouAccounts temp = new LedouAccounts();
						temp.username = item.username;
						temp.token = dgToken;
						temp.secret = dgSecret;
						savePrivateAccount(context, temp);
					}
				}
				if (!localAccounts.isEmpty()) {
					for (LedouAccounts temp : localAccounts) {
						// Each saveAccount puts its account first, so the legacy order ends up
						// reversed: [a, b] is saved as [b, a].
						saveAccount(temp);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			LogUtil.d(TAG, "旧版账号文件不存在");
		}
	}
	
	/**
	 * 将 token 和 secret 存于 SharedPreferences
	 * 
	 * @param key
	 *            用户名
	 * @param token
	 * @param secret
	 */
	private void saveTokenPrefs(String key, String token, String secret) {
		if (token != null && secret != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Same "token;secret" format that migrateLegacyAccounts and getTokenPrefs split on
			// ';'.
			editor.putString(key, token + ";" + secret);
			editor.commit();
		} else{
			LogUtil.e(TAG, "token或者secret为空");
		}
	}
	
	/**
	 * 按用户名删除相关token信息
	 * 
	 * @param key
	 *            用户名
	 */
	private void removeTokenPrefs(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * 按用户名获取相关token信息
	 * 
	 * @param key
	 * @return token 信息
	 */
	private String[] getTokenPrefs(String key) {
		String token = prefs.getString(key, null);
		String[] tmp = null;
		if (token != null) {
			// Returns null when nothing is stored for the key.
			tmp = token.split(";");
		}
		return tmp;
	}
	
	private String decrypt(String original) {
		return cipher.decrypt(original);
	}
	
	private String encrypt(String original) {
		return cipher.encrypt(original);
		
	}

	/**
	 * 只存储私人信息（token & secret）
	 * 
	 * 存储路径为 Context.getFilesDir() + DATA_FILE
	 * </br> 
	 * 注意： SDK账号可能有多个
	 * @param context
	 * @param account SDK账号，需要赋值的信息： username, token, secret
	 */
	public final void savePrivateAccount(Context context, LedouAccounts account) {
		LogUtil.d(TAG, "savePrivateCache" + account.username);
		// 更新文件，如果找不到关键字则直接添加
		try {
			// readFile returns null when the file does not exist yet, so the list starts empty.
			String json = readFile(context, DATA_FILE);
			JSONArray jsonArray = null;
			if (json != null) {
				jsonArray = new JSONArray(json);
			}
			JSONArray array = new JSONArray();
			// Encrypts the secret on the caller's object, so after this call account.secret holds
			// ciphertext.
			account.secret = cipher.encrypt(account.secret);
			Gson gson = new Gson();
			// As in saveAccount, the new entry goes first and an older entry with the same
			// username is dropped.
			array.put(gson.toJson(account));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					LedouAccounts item = gson.fromJson(
							jsonArray.optString(i), LedouAccounts.class);
					if (!item.username.equals(account.username)) {
						array.put(gson.toJson(item));
					}
				}
			}
			writeFile(context, DATA_FILE, array.toString());
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
	}

	/**
	 * 在最新的缓存中删除用户名为key的项
	 * 
	 * @param context
	 * @param key
	 *            用户名
	 */
	public final void removePrivateAccount(Context context, String key, ChangeListener listener) {
		try {
			// openFileInput throws when the file is missing; the catch below turns that into doing
			// nothing.
			String json = FileUtil.readStreamContent(context.openFileInput(DATA_FILE));
			JSONArray jsonArray = new JSONArray(json);
			JSONArray array = new JSONArray();
			// With one entry or fewer, the private file is deleted without comparing the key.
			if (jsonArray.length() > 1) {
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					LedouAccounts item = gson.fromJson(
							jsonArray.optString(i), LedouAccounts.class);
					if (!item.username.equals(key)) {
						array.put(gson.toJson(item));
					}
				}
				writeFile(context, DATA_FILE, array.toString());
			} else {
				 context.deleteFile(DATA_FILE);
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		} 
	}

	/**
	 * 在最新的缓存中查找用户名为key的 SDK帐号信息， 返回查找到的 SDK帐号，如果没找到则返回null
	 * 
	 * @param context
	 * @param key
	 *            用户名
	 * @return 返回查找到的 SDK帐号，如果没找到则返回null
	 */
	public final LedouAccounts findPrivateAccount(Context context, String key) {
		LedouAccounts item = null;
		try {
			String json = FileUtil.readStreamContent(context.openFileInput(DATA_FILE));
			JSONArray jsonArray = new JSONArray(json);
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				item = gson.fromJson(jsonArray.optString(i),
						LedouAccounts.class);
				if (item.username.equals(key)) {
					// Only the returned match has its secret decrypted. Not finding the key, or
					// any failure, returns null.
					item.secret = cipher.decrypt(item.secret);
					return item;
				}
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION)
				e.printStackTrace();
		}
		return null;
	}


	/**
	 * 读取私有目录 Context.getFilesDir() + DATA_FILE 中保存的所有 SDK账号，secret 已解密
	 * 
	 * @param context
	 * @return 账号列表，读取失败时为空列表
	 */
	public final List<LedouAccounts> getPrivateAccounts(Context context) {
		List<LedouAccounts> accountsList = new ArrayList<LedouAccounts>();
		try {
			String json = FileUtil.readStreamContent(context.openFileInput(DATA_FILE));
			JSONArray jsonArray = new JSONArray(json);
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				LedouAccounts item = gson.fromJson(
						jsonArray.optString(i), LedouAccounts.class);
				// If a later entry fails, the entries already added stay in the list that is
				// returned.
				item.secret = cipher.decrypt(item.secret);
				accountsList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountsList;
	}
	
	
	private static void writeFile(Context context, String fileName, String Msg) {
		FileOutputStream out;
		try {
			// MODE_PRIVATE replaces any existing file content.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(Msg.getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readFile(Context context, String fileName) {
		String retrunString = null;
		try {
			FileInputStream in = context.openFileInput(fileName);
			// Reads all available() bytes in a single read and decodes them as UTF-8. Returns null
			// if the file cannot be opened.
			byte[] b = new byte[in.available()];
			in.read(b);
			retrunString = EncodingUtils.getString(b, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retrunString;
	}
}
