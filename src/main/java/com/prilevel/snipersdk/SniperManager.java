/*
 * Keeps one WebSocket connection per process to the push server and relays its messages.
 * initialize loads the installed apps from AppInfoDao, reads the exit counters from the "sniper"
 * preferences, connects, and schedules a check every 30 seconds. That check reconnects when the
 * socket is closed or silent for 3 minutes, and resends stored pushes. Binary frames are decoded
 * into Message: Join answers with device and game lists, Push broadcasts an intent and stores an
 * Arrive record, and Arrive, Display and Click acknowledgements delete stored records. The client,
 * lastActive and the counters are read and written from both the socket thread and the scheduler
 * thread.
 */
package com.prilevel.snipersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.prilevel.snipersdk.data.AppInfo;
import com.prilevel.snipersdk.data.Message;
import com.prilevel.snipersdk.data.Message.Type;
import com.prilevel.snipersdk.data.Push;
import com.prilevel.snipersdk.db.AppInfoDao;
import com.prilevel.snipersdk.db.PushDao;
import com.prilevel.snipersdk.utils.SniperUtil;
import com.prilevel.snipersdk.utils.SystemUtil;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sniper Manager
 */
public class SniperManager {

	/**
	 * Created lazily by getInstance and keeps the Context from the first call; later calls with
	 * another Context get the same object.
	 */
	private static SniperManager instance = null;
	/**
	 * Static, with two threads shared by every use, and the reconnect check runs on it.
	 */
	private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(2);
	private Context mContext;
	private WebSocketClient client;
	private ScheduledFuture<?> reConnectFuture;
	private String id;
	private String url;
	private StringBuffer mStringBuffer;
	private TextView mTextLog;
	private Activity mActivity;
	/**
	 * The number of seconds between the end of one reconnect check and the start of the next.
	 */
	private static final int delay = 30;
	
	/**
	 * 超过resetInactive没有收到心跳或者其他消息重连websocket
	 */
	private static final int resetInactive = 180000;
	/**
	 * 接收和缓存用户栏目对应channel
	 */
	private String pushId;
	private List<String> channels = new ArrayList<String>();
	/**
	 * 获取游戏数据
	 */
	private List<String> gameVersions = new ArrayList<String>();
	private List<String> gameIds = new ArrayList<String>();
	private List<String> playerIds = new ArrayList<String>();
	/**
	 * 记录正常结束的次数
	 */
	private int normalCount;
	/**
	 * 记录异常结束的次数
	 */
	private int abNormalCount;
	/**
	 * Time in milliseconds of the last open, ping or binary message. The scheduler compares it
	 * with resetInactive to force a reconnect.
	 */
	private long lastActive;
	/**
	 * Worked out once when the singleton is built and sent as the first field of Join.
	 */
	private String mod = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel();
	private String os = SystemUtil.getSystemVersion();
	/**
	 * Limits resends: the resend block runs only while this is below 5, and each check that finds
	 * no stored pushes adds 1. After 5 empty checks, resending stops until setPushSize lowers the
	 * value.
	 */
	private int pushSize = 0;
	public void setPushSize(int pushSize) {
		this.pushSize = pushSize;
	}
	/**
	 * Sent as the third field of the Join message.
	 */
	private static final String SNIPER_VERSION = "v2.1.0";
	private PushDao pushDao;
	private AppInfoDao appInfoDao;
	private SharedPreferences sp;
	private static final String TAG = "Sniper";
	/**
	 * The broadcast action becomes this prefix, a dot and the host package name.
	 */
	private static final String GET_MESSAGE_ACTION = "com.prilevel.get_message.action";
	private static final String NOTIFICATION_SERVICE_NAME = "com.prilevel.snipersdk.service.NotificationService";

	private SniperManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 单例获取对象
	 * @param context
	 * @return
	 */
	public static SniperManager getInstance(Context context) {
		// The first call creates the instance, and the outer null test lets later calls return
		// without taking the lock.
		if (instance == null)
			synchronized (SniperManager.class) {
				if (instance == null)
					instance = new SniperManager(context);
			}
		return instance;
	}

	/**
	 * 初始化并连接websocket
	 */
	public void initialize(String id, String url)
	{
		// Both must be set before startConnect builds its URI as url + "/websocket?id=" + id. For
		// example, url X and id abc give X/websocket?id=abc.
		this.id = id;
		this.url = url;
		// The log buffer is created here, so Log lines written before initialize go only to
		// logcat.
		mStringBuffer = new StringBuffer();
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The DAOs are created before getAppInfo, which reads appInfoDao, and before the
				// scheduler starts, because it reads pushDao.
				pushDao = new PushDao(mContext);
				appInfoDao = new AppInfoDao(mContext);

				getAppInfo();

				initSharedPreference();

				startConnect();
				// Setting lastActive here starts the 3-minute silence timer now. connect is
				// asynchronous, so onOpen may set it again later.
				lastActive = System.currentTimeMillis();

				reConnectService();
			}
		}).start();
	}

	/**
	 * 重连服务和发送失败消息
	 */
	private void reConnectService() {
		try {
			// 检查服务端心跳，检查心跳和断开websocket重启
			reConnectFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (!SniperUtil.checkNetworkIsConnected(mContext)) {
						Log("network error");
						return;
					}
					if (client == null || client.isClosed()) {
						Log("start reConnect 1");
						startConnect();
					} else if (System.currentTimeMillis() - lastActive > resetInactive) {
						Log("start reConnect 2");
						startConnect();
					}
					// A client that was just rebuilt is usually not OPEN yet, so resending waits
					// for the next run. onOpen also resends stored pushes itself.
					if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN && pushSize < 5) {
						Log("reSend push info");
						List<Push> pushList = pushDao.getAllData();

						// Only an empty list counts toward pushSize, so stored records keep being
						// resent every 30 seconds for as long as they exist.
						if (pushList.size() == 0) {
							pushSize++;
						}

						for (Push push : pushList) {
							send(new Message(Type.valueOf(push.getType()), push.getPushId(), push.getChannel()));
						}
					}
				}
			}, 0, delay, TimeUnit.SECONDS);

			// awaitTermination with a timeout of 0 returns at once, because the pool has not been
			// shut down.
			scheduledExecutorService.awaitTermination(0, TimeUnit.SECONDS);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化SP
	 */
	private void initSharedPreference() {
		try {
			sp = mContext.getSharedPreferences("sniper", Context.MODE_PRIVATE);
			// The counters start from their stored values. isNormal defaults to 2 when it was
			// never written, and 2 counts toward neither counter. destroy writes 1.
			normalCount = sp.getInt("normalCount", 0);
			abNormalCount = sp.getInt("abNormalCount", 0);

			int isNormal = sp.getInt("isNormal", 2);

			if (isNormal == 1) {
				normalCount = normalCount + 1;
			} else if (isNormal == 0) {
				abNormalCount = abNormalCount + 1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为wss连接设置使用系统默认证书校验的SSL socket
	 *
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.security.KeyManagementException
	 */
	private static void setSecureSocket(WebSocketClient mWebSocketClient) throws NoSuchAlgorithmException,
			KeyManagementException, IOException {

		// Passing null for the key managers, trust managers and random source gives the defaults,
		// so the handshake checks the server certificate against the system trust store.
		SSLContext sc = SSLContext.getInstance("TLS");

		sc.init(null, null, null);

		URI uri = mWebSocketClient.getURI();
		// A port of -1 means the URI gave none, so the TLS default 443 is used.
		int port = uri.getPort() == -1 ? 443 : uri.getPort();
		SSLSocket socket = (SSLSocket) sc.getSocketFactory().createSocket(uri.getHost(), port);
		socket.startHandshake();
		// The handshake's certificate check does not cover the host name. On a mismatch the socket
		// is closed and the exception reaches startConnect's catch, which leaves the connection
		// for later checks to retry.
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.getHost(), socket.getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("host name mismatch");
		}
		// The socket has to be set before connect is called, so that the client uses this already
		// verified TLS socket.
		mWebSocketClient.setSocket(socket);
	}

	/**
	 * 连接websocket
	 */
	public void startConnect() {
		try {

			Log("init client " + "id=" + id);

			if (client != null) {
				// closeBlocking waits for the old connection to close before the new client is
				// built, so two connections never run at once. It blocks the calling thread while
				// it waits.
				client.closeBlocking();
			}

			URI uri = new URI(url + "/websocket?id=" + id);

			client = new WebSocketClient(uri) {
				@Override
				public void onOpen(ServerHandshake handshakedata) {

					lastActive = System.currentTimeMillis();

					Log("connect success ");

					//重发push消息
					reSendMessage();

					// The counters are sent as strings, normal first and then abnormal. The
					// server's ServFail reply resets them to zero.
					if (normalCount != 0 || abNormalCount != 0) {
						//标记发送失败（ServFail）的时候至少有一次finish事件
						instance.send(new Message(Type.ServFail, normalCount + "", abNormalCount + ""));
					}
				}

				@Override
				public void onMessage(String s) {
					// Text frames are only logged and do not update lastActive, so only binary
					// frames and pings count as activity.
					android.util.Log.i(TAG, "receiver message = " + s);
				}

				@Override
				public void onWebsocketPing(WebSocket conn, Framedata f) {

					Log("Ping");

					// The base class handles the ping before the activity time is refreshed.
					super.onWebsocketPing(conn, f);

					lastActive = System.currentTimeMillis();
				}

				@Override
				public void onMessage(ByteBuffer bytes) {

					lastActive = System.currentTimeMillis();

					// decode is given the whole backing array of the buffer.
					Message msg = new Message().decode(bytes.array());

					switch (msg.getType()) {
						case Join:
							getJoinMessage();
							break;
						case Push:
							getPushMessage(msg);
							break;
						case Arrive:
							// Acknowledgements carry pushId and then channel. Deleting the
							// matching stored record stops it from being resent, and the pushId
							// field is overwritten each time.
							pushId = msg.getFields()[0];
							String arrChannel = msg.getFields()[1];
							Log("get arrive");
							deleteData(Type.Arrive, pushId, arrChannel);
							break;
						case Display:
							pushId = msg.getFields()[0];
							String disChannel = msg.getFields()[1];
							Log("get display");
							deleteData(Type.Display, pushId, disChannel);
							break;
						case Click:
							pushId = msg.getFields()[0];
							String clickChannel = msg.getFields()[1];
							Log("get click");
							deleteData(Type.Click, pushId, clickChannel);
							break;
						case ServFail:
							// A ServFail reply means the server has received the counters, so
							// zeros are stored to keep them from being reported again.
							normalCount = 0;
							abNormalCount = 0;
							SharedPreferences.Editor commit = sp.edit();
							commit.putInt("normalCount", 0);
							commit.putInt("abNormalCount", 0);
							commit.apply();
							break;
					}
				}

				// onClose and onError only log, and reconnecting is left to the scheduled check,
				// up to 30 seconds later.
				@Override
				public void onClose(int code, String reason, boolean remote) {
					Log("connect close");
				}

				@Override
				public void onError(Exception ex) {
					Log("connect error " + "ex=" + ex);
				}
			};

			// 当是wss的时候验证服务器证书
			if ("wss".equalsIgnoreCase(uri.getScheme())) {
				setSecureSocket(client);
			}

			// connect returns at once and the connection opens on the library's own thread.
			client.connect();

		} catch (Throwable e) {
			// Any failure here, such as a bad URI or a TLS error, is printed and not rethrown, and
			// later scheduled checks try again.
			e.printStackTrace();
		}
	}

	/**
	 * 重新发送本地存储
	 */
	private void reSendMessage() {
		try {
			// Resends every stored record, whatever the value of pushSize.
			List<Push> list = pushDao.getAllData();
			for (Push push : list) {
				send(new Message(Type.valueOf(push.getType()), push.getPushId(), push.getChannel()));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds four parallel lists where index i in each list belongs to the same app, which
	 * getJoinMessage depends on. Apps that are no longer installed are skipped.
	 */
	public void getAppInfo() {
		gameVersions.clear();
		gameIds.clear();
		channels.clear();
		playerIds.clear();
		List<AppInfo> list = appInfoDao.getAllAppInfo();
		for (AppInfo appInfo : list) {
			String packageName = appInfo.getPackageName();
			boolean pkgInstalled = isPkgInstalled(packageName);
			if (pkgInstalled) {
				gameIds.add(appInfo.getGameId());
				gameVersions.add(appInfo.getGameVersion());
				channels.add(appInfo.getChannel());
				playerIds.add(appInfo.getPlayerId());
			}

		}
	}

	/**
	 * getPackageInfo throws for an unknown package. The catch leaves pi null, so the method
	 * returns false.
	 */
	private boolean isPkgInstalled(String pkgName) {
		PackageInfo pi = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return pi != null;
	}

	/**
	 * 发送join消息
	 */
	public void getJoinMessage() {
		try {
			Log("get join");

			// The header holds the device model, OS version, SDK version and a null value, and
			// each installed game then adds four values: id, version, channel and player.
			Message msg = new Message(Type.Join, mod, os, SNIPER_VERSION, null);

			for (int i = 0; i < gameIds.size(); i++) {
				msg.add(gameIds.get(i)).add(gameVersions.get(i)).add(channels.get(i)).add(playerIds.get(i));
			}

			// Sending needs at least 8 fields in a multiple of 4. Each game adds 4, so with no
			// installed game the message stays below 8 and nothing is sent, while two games give
			// 12. If client is null, the call throws and the catch prints it.
			if (msg.getFields().length >= 8 && msg.getFields().length % 4 == 0) {
				client.send(msg.encode());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接受服务端push通知，解析数据并转发
	 *
	 * @param message
	 */
	private void getPushMessage(Message message) {

		try {
			String[] fields = message.getFields();

			Log("get push");

			if (fields.length >= 2) {

				// The fields are read by position: pushId at 0, gameId at 1, channel at 3 and the
				// JSON payload at 4.
				pushId = message.getFields()[0];

				Log(("pushId = " + pushId) + "  " + channels.toString());
				String gameId = message.getFields()[1];
				String pushChannel = message.getFields()[3];
				String data = message.getFields()[4];
				for (int i = 0; i < channels.size(); i++) {
					String channel = "";
					// An empty push channel targets every local channel. Otherwise a local channel
					// matches when the push channel contains it as a substring, so "a,b" matches
					// local "a" and "b", and "ab" matches "a" too.
					if (TextUtils.isEmpty(pushChannel) || pushChannel.contains(channels.get(i))) {
						channel = channels.get(i);
					}
					if (!TextUtils.isEmpty(channel)) {
						try {
							// 存储在本地的消息不重复通知游戏（用于websocket断开情况）
							if (pushDao.getCount(pushId, channel) == 0) {
								JSONObject jsonObject = new JSONObject(data);
								String content = jsonObject.optString("content", "");
								String paramext = jsonObject.optString("paramext", "");
								String title = jsonObject.optString("title", "");
								JSONArray pic = jsonObject.optJSONArray("pic");

								Log("content=" + content + " channel=" + channel);

								Intent picIntent = new Intent();
								// 1图
								if (pic != null && pic.length() == 1) {
									String op1 = pic.get(0).toString();
									picIntent.putExtra("pic1", op1);
								}
								// 3图
								if (pic != null && pic.length() == 3) {
									String op1 = pic.get(0).toString();
									String op2 = pic.get(1).toString();
									String op3 = pic.get(2).toString();
									picIntent.putExtra("pic1", op1);
									picIntent.putExtra("pic2", op2);
									picIntent.putExtra("pic3", op3);
								}
								picIntent.putExtra("content", content);
								picIntent.putExtra("paramext", paramext);
								picIntent.putExtra("title", title);
								picIntent.putExtra("gameId", gameId);
								picIntent.putExtra("channel", channel);
								picIntent.putExtra("pushId", pushId);
								picIntent.setAction(GET_MESSAGE_ACTION
										+ "." + mContext.getPackageName());
								if (Build.VERSION.SDK_INT >= 16) {
									picIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								mContext.sendBroadcast(picIntent);
								//存储在本地（防止websocket断开无法通知）
								insertData(pushId, Type.Arrive, channel);
								//发送arrive
								instance.send(message.slice(Type.Arrive, 1).add(channel));
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}

				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the connection exists but is not open, the library's send throws. The exception is
	 * printed and nothing is queued, and stored Push records are resent by later checks.
	 */
	public void send(Message message) {
		try {
			if (client != null) {
				client.send(message.encode());
			} else {
				Log("client don't connect");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			if (client != null) {
				// With client set to null, the next scheduled check reconnects unless the task was
				// cancelled first, as destroy does.
				client.close();
				client = null;
				Log("close done");
			} else {
				Log("close fail");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置显示log的tv
	 *
	 * @param view
	 */
	public void setLog(TextView view, Activity activity) {
		this.mTextLog = view;
		this.mActivity = activity;
	}

	/**
	 * 清空log
	 */
	public void clearLog() {
		if (mStringBuffer != null) {
			mStringBuffer.setLength(0);
		}
	}

	/**
	 * The buffer grows until clearLog is called. The TextView is updated through runOnUiThread
	 * because Log is called from background threads.
	 */
	private void setLogText(final String text) {
		if (mStringBuffer != null) {
			mStringBuffer.append(text).append("\n");
			if (mTextLog != null && mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTextLog.setText(mStringBuffer);
					}
				});
			}
		}
	}


	/**
	 * 记录日志
	 *
	 * @param log
	 */
	public void Log(String log) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and Log
		// runs on several threads.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		android.util.Log.i(TAG, log);
		setLogText(time + " --- " + log);
	}

	public void destroy() {
		try {
			if (reConnectFuture != null) {
				// Cancelling with false lets a check that is already running finish. Writing
				// isNormal as 1 makes the next initialize count a normal end.
				reConnectFuture.cancel(false);
				reConnectFuture = null;
			}
			sp.edit().putInt("isNormal", 1).apply();
			close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入数据发送失败的Push
	 */
	public void insertData(String pushId, Type type, String channel) {
		// Creating the DAO lazily lets this be called before initialize's thread has made it.
		if (pushDao == null) {
			pushDao = new PushDao(mContext);
		}
		pushDao.insert(pushId, type, channel);
	}

	/**
	 * 删除数据
	 *
	 * @param type
	 * @param pushId
	 * @param channel
	 */
	private void deleteData(Type type, String pushId, String channel) {
		if (pushDao == null) {
			pushDao = new PushDao(mContext);
		}
		pushDao.delete(type, pushId, channel);
	}

}
