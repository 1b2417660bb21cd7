package com.s1.lib.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * Part of the SDK backend stand-in (SkynetBackend): the https hosts that the code names itself
 * (WeChat's API host, api.weixin.qq.com; the user plug-in's LogoutTask host, oauth.example; the
 * game client's role lookup host, service.game.example), answered by the backend's own handler. It holds a
 * certificate for those names (made with the JDK's keytool when it starts), an HTTPS server on
 * 127.0.0.1 with it, and a proxy port that answers CONNECT by opening a tunnel to that server, as
 * the device's https proxy. applyProxy, called with the backend's setting, makes the device use that
 * proxy for https and trust that certificate (as a device with the stand-in's certificate installed),
 * checking the host name against the certificate's names.
 */
final class TlsFront {

	static final String[] HOSTS = { "api.weixin.qq.com", "oauth.example", "service.game.example" };

	/** the front of each started backend, by the backend's port */
	private static final Map<Integer, TlsFront> FRONTS = new HashMap<Integer, TlsFront>();

	private final HttpsServer https;
	private final ServerSocket proxy;
	private final X509Certificate certificate;

	/** the certificate and its key, made once for this process */
	private static KeyStore keys;
	private static final char[] PASSWORD = "standin".toCharArray();

	private static synchronized KeyStore keys() throws Exception {
		if (keys != null) {
			return keys;
		}
		File store = File.createTempFile("tls-front", ".p12");
		store.delete();
		StringBuilder san = new StringBuilder();
		for (String host : HOSTS) {
			san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
		}
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "front", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOSTS[0],
				"-ext", san.toString(), "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass",
				new String(PASSWORD), "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
		readAll(keytool.getInputStream());
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore made = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(store);
		made.load(in, PASSWORD);
		in.close();
		store.delete();
		keys = made;
		return keys;
	}

	private TlsFront(HttpHandler handler) throws Exception {
		KeyStore keys = keys();
		certificate = (X509Certificate) keys.getCertificate("front");
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/", handler);
		https.start();

		proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!proxy.isClosed()) {
					try {
						tunnel(proxy.accept());
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "tls-front-proxy");
		accept.setDaemon(true);
		accept.start();
	}

	static synchronized void start(int backendPort, HttpHandler handler) throws IOException {
		try {
			FRONTS.put(backendPort, new TlsFront(handler));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static synchronized void stop(int backendPort) {
		TlsFront front = FRONTS.remove(backendPort);
		if (front != null) {
			front.https.stop(0);
			try {
				front.proxy.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The device's https proxy and trust, for the backend at that port (nothing if it has no front). */
	static synchronized void applyProxy(int backendPort) {
		TlsFront front = FRONTS.get(backendPort);
		if (front == null) {
			return;
		}
		try {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("stand-in", front.certificate);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String host, SSLSession session) {
				try {
					X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
					if (cert.getSubjectAlternativeNames() != null) {
						for (List<?> name : cert.getSubjectAlternativeNames()) {
							if (Integer.valueOf(2).equals(name.get(0)) && host.equalsIgnoreCase((String) name.get(1))) {
								return true;
							}
						}
					}
				} catch (Exception e) {
					// no usable certificate
				}
				return false;
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(front.proxy.getLocalPort()));
	}

	/** CONNECT host:port: the tunnel goes to this front's HTTPS server whatever the host. */
	private void tunnel(final Socket client) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = client.getInputStream();
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					int c;
					while ((c = in.read()) != -1) {
						head.write(c);
						byte[] h = head.toByteArray();
						int n = h.length;
						if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
							break;
						}
					}
					OutputStream out = client.getOutputStream();
					if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
						out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
						client.close();
						return;
					}
					Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
					out.flush();
					pipe(server.getInputStream(), out, client, server);
					pipe(in, server.getOutputStream(), client, server);
				} catch (IOException e) {
					try {
						client.close();
					} catch (IOException ignored) {
						// closed
					}
				}
			}
		}, "tls-front-tunnel");
		t.setDaemon(true);
		t.start();
	}

	private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[8192];
				try {
					int n;
					while ((n = from.read(buf)) != -1) {
						to.write(buf, 0, n);
						to.flush();
					}
				} catch (IOException e) {
					// the other side closed
				}
				try {
					a.close();
					b.close();
				} catch (IOException e) {
					// closed
				}
			}
		}, "tls-front-pipe");
		t.setDaemon(true);
		t.start();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
