package com.prilevel.snipersdk.server;

import android.util.Log;

import com.prilevel.snipersdk.data.Message;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the push server the Sniper push SDK connects to (its host is not ours): a WebSocket
 * server on 127.0.0.1 with an ephemeral port (getUrl() gives ws://127.0.0.1:PORT, to which the SDK
 * adds /websocket?id=DEVICE), speaking the SDK's binary frames (com.prilevel.snipersdk.data.Message).
 * On a connection it asks for a Join and keeps the apps the device joins with (gameId, gameVersion,
 * channel, playerId); push() sends a Push to every device that joined that game; each Arrive,
 * Display or Click the device sends is kept and answered with the same frame, the acknowledgement
 * that makes the device drop its stored copy; a ServFail report is answered with ServFail.
 */
public final class PushServer extends WebSocketServer {

	private static final String TAG = "PushServer";

	/** the apps joined, one String[] {device id, gameId, gameVersion, channel, playerId} each */
	private final List<String[]> joined = new ArrayList<String[]>();
	/** the acknowledgements received, "Type pushId channel" each */
	private final List<String> acks = new ArrayList<String>();
	private final CountDownLatch started = new CountDownLatch(1);
	private int nextPushId = 1;

	public PushServer() {
		super(new InetSocketAddress("127.0.0.1", 0));
	}

	/** Starts it and waits until it listens. */
	public PushServer startListening() throws InterruptedException {
		start();
		started.await(10, TimeUnit.SECONDS);
		return this;
	}

	public String getUrl() {
		return "ws://127.0.0.1:" + getPort();
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		Log.i(TAG, "open " + handshake.getResourceDescriptor());
		conn.send(new Message(Message.Type.Join).encode());
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		Log.i(TAG, "text frame ignored: " + message);
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer bytes) {
		byte[] payload = new byte[bytes.remaining()];
		bytes.get(payload);
		Message msg = new Message().decode(payload);
		String[] f = msg.getFields();
		Log.i(TAG, msg.getType() + " " + Arrays.toString(f));
		switch (msg.getType()) {
		case Join:
			// mod, os, sdk version, null, then gameId, gameVersion, channel, playerId per app
			String device = conn.getResourceDescriptor();
			device = device.substring(device.indexOf("id=") + 3);
			synchronized (this) {
				for (int i = 4; i + 3 < f.length; i += 4) {
					joined.add(new String[] { device, f[i], f[i + 1], f[i + 2], f[i + 3] });
				}
				notifyAll();
			}
			break;
		case Arrive:
		case Display:
		case Click:
			synchronized (this) {
				acks.add(msg.getType() + " " + f[0] + " " + f[1]);
				notifyAll();
			}
			conn.send(new Message(msg.getType(), f[0], f[1]).encode());
			break;
		case ServFail:
			conn.send(new Message(Message.Type.ServFail).encode());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Log.i(TAG, "close " + code);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		Log.e(TAG, "error", ex);
	}

	/** The apps joined so far. */
	public synchronized List<String[]> joined() {
		return new ArrayList<String[]>(joined);
	}

	/** The acknowledgements received so far. */
	public synchronized List<String> acks() {
		return new ArrayList<String>(acks);
	}

	/** Waits until at least count apps joined or count acknowledgements came, or the time is up. */
	public synchronized void await(boolean forAcks, int count, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while ((forAcks ? acks.size() : joined.size()) < count && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
	}

	/**
	 * Sends a push (title, content, paramext; no pictures: the text form) to every device that joined
	 * the game, for that channel; answers its push id.
	 */
	public String push(String gameId, String channel, String title, String content, String paramext) throws JSONException {
		String pushId;
		List<String[]> to;
		synchronized (this) {
			pushId = "p" + nextPushId++;
			to = new ArrayList<String[]>(joined);
		}
		String data = new JSONObject().put("title", title).put("content", content).put("paramext", paramext).toString();
		byte[] frame = new Message(Message.Type.Push, pushId, gameId, "", channel, data).encode();
		for (WebSocket conn : getConnections()) {
			for (String[] app : to) {
				if (app[1].equals(gameId) && conn.getResourceDescriptor().endsWith("id=" + app[0])) {
					conn.send(frame);
					break;
				}
			}
		}
		return pushId;
	}
}
