package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs ApiClient against a local HttpServer; the base URLs are pointed at it in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private HttpServer server;
	private String base;
	/**
	 * The handler runs on the server's thread, so the query is passed back through an
	 * AtomicReference.
	 */
	private final AtomicReference<String> lastQuery = new AtomicReference<String>();

	@Before
	public void setUp() throws Exception {
		SkynetCache.get(RuntimeEnvironment.getApplication());
		// Port 0 lets the system choose a free port, so the base URL is read only after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The result member of the body is what the request maps into its result class; other
		// members sit beside it.
		answer("/feed/app/ok", 200, "{\"result\":{\"pf\":2,\"down_url\":\"http://down\",\"fake\":true,\"channel_id\":\"c9\",\"nudid\":\"n1\"}}");
		// A 200 answer whose body is an error envelope, with its code given as a string.
		answer("/feed/envelope", 200, "{\"api_version\":\"1.0\",\"code\":\"1002\",\"desc\":\"bad sign\"}");
		// A 400 answer whose body carries err_code and err_detail directly.
		answer("/service/denied", 400, "{\"err_code\":40101,\"err_detail\":\"token expired\"}");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The feed and service bases point at the local server; the tests below use only these
		// two.
		SkynetConfig.SKYNET_FEED_URL = base + "/feed/";
		SkynetConfig.SKYNET_SERVICE_URL = base + "/service/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void answer(String path, final int status, final String body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					lastQuery.set(exchange.getRequestURI().getRawQuery());
					byte[] bytes = body.getBytes("UTF-8");
					// The length is given in bytes, not chars, so multi-byte text is counted
					// correctly.
					exchange.sendResponseHeaders(status, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Stores whatever reaches the callback, success or failure, in one slot for await to read.
	 */
	private static final class Result implements ResponseCallback {
		final AtomicReference<Object> value = new AtomicReference<Object>();

		@Override
		public void onSuccess(Object obj) {
			value.set(obj);
		}

		@Override
		public void onFail(ServerError error) {
			value.set(error);
		}

		/**
		 * Idles the main looper between checks, because callbacks are delivered on the main
		 * thread.
		 */
		Object await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (value.get() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
			// Fails with a message after 10 seconds instead of returning null to the caller.
			assertNotNull("no answer reached the callback", value.get());
			return value.get();
		}
	}

	@Test
	public void resultMemberOfTheAnswerMapsIntoTheResultClass() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_uri", "sanguo");
		Result cb = new Result();

		ApiClient.request("GET", "app/ok", params, 0x100, InitConfig.class, cb);

		Object result = cb.await();
		assertTrue(String.valueOf(result), result instanceof InitConfig);
		InitConfig config = (InitConfig) result;
		assertEquals(2, config.pf);
		assertEquals("c9", config.channel_id);
		// A GET puts its parameters in the query string exactly as given.
		assertEquals("game_uri=sanguo", lastQuery.get());
	}

	@Test
	public void errorEnvelopeReachesOnFailWithItsCode() throws Exception {
		Result cb = new Result();

		ApiClient.request("POST", "envelope", null, 0x100, InitConfig.class, cb);

		ServerError error = (ServerError) cb.await();
		assertEquals(1002, error.err_code);
		assertEquals("bad sign", error.err_detail);
	}

	@Test
	public void clientErrorBodyReachesOnFailAsServerError() throws Exception {
		Result cb = new Result();

		ApiClient.requestRaw("POST", "denied", null, 0x1100, cb);

		ServerError error = (ServerError) cb.await();
		assertEquals(40101, error.err_code);
		assertEquals("token expired", error.err_detail);
	}

	@Test
	public void buildUrlPicksTheBaseByTheFlagsAndKeepsAbsoluteUrls() {
		// Every base is set to a distinct host, so each expected URL shows which one the flags
		// picked.
		SkynetConfig.SKYNET_FEED_URL = "http://feed/";
		SkynetConfig.SKYNET_SECURE_URL = "http://secure/";
		SkynetConfig.SKYNET_SERVICE_URL = "http://service/";
		SkynetConfig.SKYNET_PAYMENT_URL = "http://payment/";
		SkynetConfig.SKYNET_SNS_URL = "http://sns/";

		assertEquals("http://feed/account/verify_credentials", ApiClient.RequestBuilder.buildUrl("account/verify_credentials", 257));
		assertEquals("http://secure/account/register", ApiClient.RequestBuilder.buildUrl("account/register", 69888));
		assertEquals("http://service/game_config", ApiClient.RequestBuilder.buildUrl("game_config", 0x1101));
		// 4353 equals 0x1101, the same flags as the line above, and the leading slash of the path
		// is dropped.
		assertEquals("http://service/get_player_payment_group", ApiClient.RequestBuilder.buildUrl("/get_player_payment_group", 4353));
		assertEquals("http://payment/payments/create", ApiClient.RequestBuilder.buildUrl("payments/create", 1052929));
		assertEquals("http://sns/sdk_init_info", ApiClient.RequestBuilder.buildUrl("sdk_init_info", 16777216));
		// A path that is already an absolute URL is returned unchanged, whatever the flags.
		assertEquals("https://example.org/sns/auth", ApiClient.RequestBuilder.buildUrl("https://example.org/sns/auth", 16777216));
	}
}
