/*
 * Keeps high scores and achievement progress in the local database, with each stored value
 * encrypted by one shared cipher, and uploads the entries not yet posted. New rows carry a posted
 * flag of 0. The sync methods gather the best unposted score per leaderboard, or the unposted
 * achievement percentages, and post them through ApiClient; the post callbacks then set the flags
 * to 1 on success. Leaderboard order, formatters and achievement metadata come from a JSON config
 * that is copied once from the APK assets into the app's files directory and parsed again on every
 * lookup.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.google.gson.Gson;
import com.s1.lib.db.DatabaseHelper;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.FileUtil;
import com.dornero.android.user.bean.Achievement;
import com.dornero.android.user.bean.HighScore;
import com.dornero.android.user.bean.Leaderboard;
import com.dornero.android.user.bean.Offline;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.PlayerAchievement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Offline data
 */
public final class OfflineStore {

	/**
	 * Created on first use by getInstance, and then shared for the database helper and config
	 * path.
	 */
	private static OfflineStore instance;
	
	public final static String CONFIG_FILE = "skynet_offline_config.xml";
	
	private String configPath;
	
	private DatabaseHelper database;

	/**
	 * Every stored value and every query parameter goes through this cipher. WHERE clauses compare
	 * encrypted text, so lookups rely on the same plaintext always encrypting to the same text.
	 */
	private static ConfigCipher cipher = new ConfigCipher("0ffline1");
	
	/**
	 * The first call builds the store, so UserPlugin must already hold its preference cache and
	 * application context.
	 */
	public static OfflineStore getInstance() {
		if (instance == null) {
			instance = new OfflineStore();
		}
		return instance;
	}

	private OfflineStore() {
		// Uses the plugin's database helper rather than opening a separate one.
		this.database = UserPlugin.getInstance().preferenceCache;
		String applicationDir = UserPlugin.getInstance().getApplicationContext().getFilesDir() + "/";
		this.setConfigPath(applicationDir + CONFIG_FILE);
	}
	
	/**
	 * Save high scores offline, those unposted scores are for async uploading
	 */
	private void insertHighScore(final String userId, final String nickname, 
			final String identifier, float score) {
		// New rows always start unposted, and loadUnpostedHighScores picks them up for
		// syncHighScores.
		String sql = "INSERT INTO highscores(_user_id, _nickname, _idf, _score, _posted, _date) VALUES(?,?,?,?,0,?)";
		// The date is stored as plain yyyy-MM-dd text in the default time zone, unlike the
		// encrypted columns.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// The score is turned into text with Float.toString so it can be encrypted, and readers
		// decrypt it and parse it back. A null nickname is stored as null, not encrypted.
		database.execSql(sql, new Object[] {
				cipher.encrypt(userId),
				nickname != null ? cipher.encrypt(nickname) : null,
				cipher.encrypt(identifier),
				cipher.encrypt(Float.toString(score)),
				dateFormat.format(date)
		});
	}

	/**
	 * Load scores of a leaderboard, only posted ones if {@code postedOnly} is set
	 */
	private List<HighScore> queryHighScores(String userId, boolean postedOnly, 
			String identifier, boolean paging) {
        List<HighScore> result = new ArrayList<HighScore>();
		try {
            Cursor cursor = null;
            // With postedOnly, only rows already uploaded are returned; otherwise posted and
            // unposted rows for the board come back together.
            if (postedOnly) {
            	String sql = "SELECT _idf, _nickname, _score, _date FROM highscores WHERE _user_id = ? AND _posted = 1 AND _idf = ? ";
            	cursor = database.rawQuery(sql, new String[] {cipher.encrypt(userId), cipher.encrypt(identifier)});
            } else if (!postedOnly) {
            	String sql = "SELECT _idf, _nickname, _score, _date FROM highscores WHERE _user_id = ? AND _idf = ?";
            	cursor = database.rawQuery(sql,
            			new String[] {cipher.encrypt(userId), cipher.encrypt(identifier)});
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HighScore highScore = new HighScore();

                    Leaderboard l = new Leaderboard();
                    Player player = new Player();
                    l.identifier = cipher.decrypt(cursor.getString(cursor.getColumnIndex("_idf")));
                    String nickname = cursor.getString(cursor.getColumnIndex("_nickname"));
                    // The nickname is decrypted only when present, because insertHighScore stores
                    // null for a missing nickname.
                    if (nickname != null) {
                    	nickname = cipher.decrypt(nickname);
                    }
                    player.nickname = nickname;

                    highScore.player = player;
                    highScore.leaderboard = l;

                    String f = cursor.getString(cursor.getColumnIndex("_score"));
                    f = cipher.decrypt(f);
                    highScore.score = Float.parseFloat(f);
                    highScore.date = cursor.getString(cursor.getColumnIndex("_date"));

                    result.add(highScore);
                }
                cursor.close();
            }

            if (result.size() > 0) {
                // ScoreComparator calls getLeaderboardOrder on every comparison, which reads and
                // parses the config file each time.
                Collections.sort(result, new ScoreComparator(this, identifier));
            }

            // After sorting, 25 or more rows are cut to the first 24. For example, 30 rows give
            // ranks 1 to 24.
            if (result.size() >= 25) {
                result = result.subList(0, 24);
            }
		} catch (Exception e) {
			// On any failure, such as a value that will not decrypt or parse, the rows gathered so
			// far are returned, possibly unsorted.
			e.printStackTrace();
		}
        return result;	
	}

	private List<HighScore> queryHighScores(String userId, boolean firstN, 
			String identifier) {
		return queryHighScores(userId, firstN, identifier, false);
	}

	/**
	 * Reduces all unposted rows of a user to one best score per leaderboard. Returns an empty map
	 * when nothing is pending and null on any failure.
	 */
	private HashMap<String, Float> loadUnpostedHighScores(String userId) {
		HashMap<String, Float> scores = null;
		try {
			Cursor cursor = database.rawQuery("SELECT _idf, _nickname, _score FROM highscores WHERE _user_id = ? AND _posted = 0",
					new String[] { cipher.encrypt(userId) });
			scores = new HashMap<String, Float>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String identifier = cipher.decrypt(cursor.getString(cursor
							.getColumnIndex("_idf")));
					float score = Float.parseFloat(cipher.decrypt(cursor.getString(cursor.getColumnIndex("_score"))));
					// Order 0, which is also the default for boards missing from the config, keeps
					// the highest score; any other order keeps the lowest. For example, unposted
					// 10, 30 and 20 on an order-0 board leave 30.
					int order = getLeaderboardOrder(identifier);
					if (!scores.containsKey(identifier)) {
						scores.put(identifier, score);
					} else {
						float score2 = scores.get(identifier);
						if (order == 0) {
							if (score2 < score) {
								scores.put(identifier, score);
							}
						} else {
							if (score2 > score) {
								scores.put(identifier, score);
							}
						}
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			scores = null;
		}
		return scores;
	}

	/**
	 * Flags every row of the user on that board, including lower scores that were never sent,
	 * because syncHighScores posts only the best one. Errors are swallowed.
	 */
	public final void markHighScorePosted(String userId, String identifier) {
		try {
			String sql = "UPDATE highscores SET _posted = 1 WHERE _user_id = ? " +
					"and _idf = ?";
			database.execSql(sql, new Object[]{cipher.encrypt(userId), cipher.encrypt(identifier)});
		} catch (Exception e) {
		}
	}
	
	public final void saveAchievement(String userId, String identifier,
			float percentage) {
		// Deleting and then inserting keeps at most one row per user and achievement, and resets
		// it to unposted so the new percentage is uploaded again.
		database.execSql("DELETE FROM achievements WHERE user_id=? and identifier=?",
				new Object[] { cipher.encrypt(userId), cipher.encrypt(identifier) });
		String sql = "INSERT INTO achievements(user_id, identifier, percentage, isposted) VALUES(?,?,?,0)";
		database.execSql(sql, new Object[] { cipher.encrypt(userId),
				cipher.encrypt(identifier), cipher.encrypt(String.valueOf(percentage)) });
	}

	/**
	 * Lists unposted progress joined with config metadata, followed by the config achievements
	 * that have no unposted row. Returns null when no config loads.
	 */
	private List<PlayerAchievement> loadAchievements(String userId, boolean firstN) {
		Offline conf = loadOfflineConfig();
		if (conf != null && conf.achievements != null) {
			List<PlayerAchievement> playerAchievements = null;
			Cursor cursor = null;
			try {
				playerAchievements = new ArrayList<PlayerAchievement>();
				cursor = database.rawQuery("SELECT identifier, percentage FROM achievements WHERE user_id = ? AND isposted = '0' ",
						new String[] { cipher.encrypt(userId) });
				// An empty cursor skips this block, so the method returns the still-empty list
				// instead of the config defaults.
				if (cursor == null || cursor.getCount() != 0) {
					List<Achievement> offlineAchievements = conf.achievements;
					List<Integer> handled = new ArrayList<Integer>();
					while (cursor != null && cursor.moveToNext()) {
						PlayerAchievement pa = new PlayerAchievement();
						Achievement achievement = new Achievement();
						achievement.identifier = cipher.decrypt(cursor.getString(0));
						pa.percentage = Float.parseFloat(cipher.decrypt(cursor.getString(1)));
						// Looks up the row's identifier in the config, comparing the config
						// identifier as text through String.valueOf. The matched index is recorded
						// so the second pass does not add that achievement again.
						for (int i = 0; i < offlineAchievements.size(); i++) {
							Achievement oa = offlineAchievements.get(i);
							if (String.valueOf(oa.identifier).equals(achievement.identifier)) {
								achievement.title = oa.title;
								achievement.earned_desc = oa.earned_desc;
								achievement.is_hidden = oa.is_hidden;
								achievement.pre_earned_desc = oa.pre_earned_desc;
								pa.achievement = achievement;
								playerAchievements.add(pa);
								handled.add(i);
							}
						}
					}
					// Config achievements with no unposted row are appended with only the config
					// object set.
					for (int i = 0; i < offlineAchievements.size(); i++) {
						PlayerAchievement pa = new PlayerAchievement();
						if (!handled.contains(i)) {
							pa.achievement = offlineAchievements.get(i);
							playerAchievements.add(pa);
						}
					}
					return playerAchievements;
				}
			} catch (Exception e) {
				// On failure, the list built so far is returned.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return playerAchievements;
		} else {
			return null;
		}
	}

	private List<PlayerAchievement> getAchievements(String userId) {
		return mergeAchievements(userId);
	}

	/**
	 * Does the same join as loadAchievements but over all stored rows, posted or not. An empty
	 * table yields every configured achievement without progress, and any exception yields null.
	 */
	private List<PlayerAchievement> mergeAchievements(String userId) {
		Offline conf = loadOfflineConfig();
		if (conf != null && conf.achievements != null) {
			List<PlayerAchievement> playerAchievements = null;
			Cursor cursor = null;
			try {
				playerAchievements = new ArrayList<PlayerAchievement>();
				cursor = database
						.rawQuery("SELECT identifier, percentage FROM achievements WHERE user_id = ?",
								new String[] { cipher
										.encrypt(userId) });
				if (cursor == null || cursor.getCount() != 0) {
					List<Achievement> offlineAchievements = conf.achievements;
					List<Integer> handled = new ArrayList<Integer>();
					while (cursor != null && cursor.moveToNext()) {
						PlayerAchievement playerAchievement = new PlayerAchievement();
						Achievement achievement = new Achievement();
						achievement.identifier = cipher.decrypt(cursor.getString(0));
						playerAchievement.percentage = Float.parseFloat(cipher.decrypt(cursor.getString(1)));
						int length = offlineAchievements.size();
						for (int i = 0; i < length; i++) {
							Achievement offlineAchievement = offlineAchievements.get(i);
							if (String.valueOf(offlineAchievement.identifier).equals(achievement.identifier)) {
								achievement.title = offlineAchievement.title;
								achievement.earned_desc = offlineAchievement.earned_desc;
								achievement.is_hidden = offlineAchievement.is_hidden;
								achievement.pre_earned_desc = offlineAchievement.pre_earned_desc;
								playerAchievement.achievement = achievement;
								playerAchievements.add(playerAchievement);
								handled.add(i);
							}
						}
					}
					int length = offlineAchievements.size();
					for (int i = 0; i < length; i++) {
						PlayerAchievement playerAchievement = new PlayerAchievement();
						if (!handled.contains(i)) {
							playerAchievement.achievement = offlineAchievements.get(i);
							playerAchievements.add(playerAchievement);
						}
					}
				} else {
					// Nothing stored yet: every configured achievement without progress
					for (Achievement achievement : conf.achievements) {
						PlayerAchievement playerAchievement = new PlayerAchievement();
						playerAchievement.achievement = achievement;
						playerAchievements.add(playerAchievement);
					}
				}
			} catch (Exception e) {
				playerAchievements = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return playerAchievements;
		} else {
			return null;
		}
	}
	
	/**
	 * Called by AchievementPostCallback after a successful upload. Errors are swallowed, so the
	 * row simply stays unposted.
	 */
	public final void markAchievementPosted(String userId, String achievementid) {
		try {
			String sql = "UPDATE achievements SET isposted = '1' WHERE user_id = ? AND identifier = ?";
			database.execSql(sql, new Object[] { cipher.encrypt(userId), cipher.encrypt(achievementid) });
		} catch (Exception e) {
		}
	}

	/**
	 * Copies only identifier, title, default flag and formatter from each configured board.
	 * Returns null when there is no config or no boards, and the boards copied so far if reading
	 * throws.
	 */
	private List<Leaderboard> loadLeaderboards() {
		List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
		try {
			Offline config = loadOfflineConfig();
			if (config != null && config.leaderboards != null) {
				// Reads and parses the config file a second time instead of reusing config.
				List<Leaderboard> gLeaderboards = this.loadOfflineConfig().leaderboards;
				for (int i = 0; i < gLeaderboards.size(); i++) {
					Leaderboard gLeaderboard = gLeaderboards.get(i);
					Leaderboard l = new Leaderboard();
					l.identifier = gLeaderboard.identifier;
					l.title = gLeaderboard.title;
					l.is_default = gLeaderboard.is_default;
					l.formatter = gLeaderboard.formatter;
					leaderboards.add(l);
				}
			} else {
				leaderboards = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return leaderboards;
	}
	
	/**
	 * Returns a fresh parse of the config file on every call, or null on any failure.
	 */
	private Offline loadOfflineConfig() {
		Offline root = null;
		try {
			File configFile = new File(configPath);
			// The first run seeds the files directory from the bundled asset of the same name.
			// Once the file exists, later calls read it as it stands, so its content on disk takes
			// precedence over the asset.
			if (!configFile.exists()) {
				configFile.createNewFile();
				// If cache does not exist, we cache default config file from
				// the APK
				Context context = UserPlugin.getInstance().getApplicationContext();
				AssetManager am = context.getAssets();
				InputStream in = am.open(CONFIG_FILE);
				FileOutputStream out = new FileOutputStream(configFile);
				FileUtil.copyStream(in, out);
			}
			String configString = FileUtil.readFile(configFile);
			// The file content is parsed as JSON into Offline, despite the .xml name.
			root = new Gson().fromJson(configString, Offline.class);
		} catch (Exception e) {
		}
		return root;
	}
	
	private long getOfflineTime() {
		Offline config = this.loadOfflineConfig();
		// Returns 0 when the config cannot be loaded.
		return config != null ? config.time : 0L;
	}
	
	/**
	 * Posts the unposted achievement progress of the current account, or of
	 * the last user when no account is signed in.
	 */
	private void syncAchievements() {
		UserPlugin plugin = UserPlugin.getInstance();
		// The signed-in account's player id is used first; with no account, progress saved under
		// the last user id is synced.
		Player player = plugin.getAccount() != null ? 
				plugin.getAccount().player : null;
		List<PlayerAchievement> achievements = loadAchievements((player == null) ? 
				plugin.userHelper.getLastUid() : player.id, false);
		if (achievements != null && achievements.size() > 0) {
			List<String> nonZeroIds = new ArrayList<String>();
			List<Float> scores = new ArrayList<Float>();
			for (int i = 0; i < achievements.size(); i++) {
				PlayerAchievement achievement = achievements.get(i);
				// Zero-percentage entries are left out. If all entries are zero, the request is
				// still sent, with empty arrays.
				if (achievement.percentage == 0) {
					continue;
				}
				nonZeroIds.add(achievement.achievement.identifier);
				scores.add(achievement.percentage);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			// identifier and percentage are parallel JSON arrays, so index i of one pairs with
			// index i of the other.
			params.put("identifier", toJsonArray(nonZeroIds));
			params.put("percentage", toJsonArray(scores));
			// On server success, AchievementPostCallback marks exactly the sent identifiers as
			// posted. No delegate is attached.
			ApiClient.request("POST", "playerachievements/update", params,
					4353, 
					null,
					new AchievementPostCallback(this, null, nonZeroIds));
		}
	}
	
	/**
	 * Reports percentage of an specified achievement.
	 * 
	 * @param percentage
	 * 			 completed percentage, this value should be float 0-1.00
	 */
	private static void reportAchievement(String achievementId, float percentage, ResponseCallback foo) {
		// Both bounds are inclusive: 0 and 1 pass, while 1.5 or -0.1 throw before any request is
		// made.
		if (percentage > 1 || percentage < 0) {
			throw new IllegalArgumentException("percentage should between 0 and 1");
		}
		HashMap<String, Object> achievements = new HashMap<String, Object>();
        achievements.put("achievement_id", achievementId);
        // Unlike the batch posts, this sends a single achievement_id with the percentage as a
        // string, and nothing is marked posted locally.
        achievements.put("percentage", String.valueOf(percentage));
        ApiClient.request("POST", "playerachievements/update", achievements,
                4353, null,
                new ForwardingCallback(foo));
	}
	
	/**
	 * Batch upload for lists supplied by the caller, which must match in length and order. foo is
	 * never invoked; success marks the ids posted.
	 */
	private void postAchievements(List<String> nozeroIds, List<Float> percentages, ResponseCallback foo) {
		HashMap<String, Object> achievements = new HashMap<String, Object>();
		achievements.put("identifier", toJsonArray(nozeroIds));
		achievements.put("percentage", toJsonArray(percentages));
		ApiClient.request("POST", "playerachievements/update", achievements,
				4353, null,
				new AchievementPostCallback(this, null, nozeroIds));
	}
	
	private void syncHighScores() {
		UserPlugin plugin = UserPlugin.getInstance();
        UserPrefs pref = plugin.userHelper;
		Player player = plugin.getAccount() != null ? plugin.getAccount().player : null;
		HashMap<String, Float> highScores = 
				loadUnpostedHighScores(player == null ? pref.getLastUid() : player.id);
		if (highScores != null && highScores.size() > 0) {
			Iterator<String> keys = highScores.keySet().iterator();
			List<String> identifiers = new ArrayList<String>();
			List<Float> scores = new ArrayList<Float>();
			// Identifiers and scores are filled in the same iteration order, so the two arrays
			// sent line up by index.
			while (keys.hasNext()) {
				String identifier = keys.next();
				float score = highScores.get(identifier);
				identifiers.add(identifier);
				scores.add(score);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("identifier", toJsonArray(identifiers));
			params.put("score", toJsonArray(scores));
			ApiClient.request("POST", "highscores/create", params, 
					4353, 
					null,
					new HighScorePostCallback(this, player, identifiers));
		}
	}
	
	/**
	 * null or empty input gives an empty array. Elements are put unchanged, so strings stay
	 * strings and floats are sent as numbers.
	 */
	private static JSONArray toJsonArray(List<?> list) {
		JSONArray arr = new JSONArray();
		if (list == null || list.size() == 0) {
			return arr;
		}
		int length = list.size();
		for (int i = 0; i < length; i++) {
			arr.put(list.get(i));
		}
		return arr;
	}
	
	public final String getConfigPath() {
		return configPath;
	}

	private void setConfigPath(String configPath) {
		this.configPath = configPath;
	}
	
    /**
     * Returns the formatter of the first configured board whose identifier equals the given one.
     * Returns null if none matches or no config loads.
     */
    private String getLeaderboardFormatter(String identifier) {
        Offline config = this.loadOfflineConfig();
        String formatter = null;
        if (identifier != null && config != null) {
            if (config.leaderboards != null && config.leaderboards.size() != 0) {
                Iterator<Leaderboard> iterator = config.leaderboards.iterator();
                while (iterator.hasNext()) {
                	Leaderboard leaderboard = iterator.next();
                    if (identifier.equals(leaderboard.identifier)) {
                    	formatter = leaderboard.formatter;
                        break;
                    }
                }
            }
        }
        return formatter;
    }
    
	/**
	 * Defaults to 0 when the identifier is null, the config is missing or no board matches.
	 * loadUnpostedHighScores and ScoreComparator treat 0 as higher-is-better.
	 */
	public final int getLeaderboardOrder(String identifier) {
		Offline config = this.loadOfflineConfig();
		int ordering = 0;
		if (identifier != null && config != null) {
			if (config.leaderboards != null && config.leaderboards.size() != 0) {
				Iterator<Leaderboard> iterator = config.leaderboards.iterator();
				while (iterator.hasNext()) {
					Leaderboard s = (Leaderboard) iterator.next();
					if (identifier.equals(s.identifier)) {
						ordering = s.order;
						break;
					}
				}
			}
		}
		return ordering;
	}
	
}
