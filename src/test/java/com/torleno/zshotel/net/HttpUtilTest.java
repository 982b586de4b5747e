/*
 * Runs HttpUtil against a JDK HttpServer on a loopback port the system picks. The /status/N
 * handler answers with status N and sends Set-Cookie only for 200, and /echo returns the decoded k
 * query value as ErrorMessage. Setup points api.base.url at this server and clears ApiConfig's
 * cached instance so the next call reads the new URL. Teardown restores the old property, clears
 * the instance again and empties the saved cookie.
 */
package com.torleno.zshotel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torleno.zshotel.model.BaseResult;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpUtil against a loopback server made here; ApiConfig is pointed at it for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	private String previousBaseUrl;
	/**
	 * Cookie header of each /status/ request in arrival order; it is copy-on-write because
	 * handlers run on server threads while the test reads it.
	 */
	private final List<String> cookiesSeen = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back later with
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/status/", exchange -> {
			cookiesSeen.add(exchange.getRequestHeaders().getFirst("Cookie"));
			// The path after the eight-character "/status/" prefix is the status, so /status/504
			// gives 504.
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(8));
			byte[] body = "{\"Successed\":true}".getBytes(StandardCharsets.UTF_8);
			if (status == 200) {
				exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; expires=Wed, 01-Jan-2031 00:00:00 GMT; path=/");
			}
			// Every status sends the same success body, so a failed result can only come from
			// HttpUtil reading the status.
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/echo", exchange -> { // answers with the decoded query value k as ErrorMessage
			BaseResult echo = new BaseResult();
			// The raw query keeps percent escapes, so splitting on & cuts only between pairs if
			// the client escaped & and = inside values; the decode then restores them.
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				if (pair.startsWith("k=")) {
					echo.ErrorMessage = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
				}
			}
			byte[] body = new Gson().toJson(echo).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		previousBaseUrl = System.getProperty("api.base.url");
		System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
		// ApiConfig reads the property once, when its instance is made, so the cached instance is
		// cleared to pick up the new URL.
		resetApiConfig();
	}

	@After
	public void stopServer() throws Exception {
		server.stop(0);
		// Restores whatever base URL was set before, such as the shared server's, or clears the
		// property if none was set.
		if (previousBaseUrl != null) {
			System.setProperty("api.base.url", previousBaseUrl);
		} else {
			System.clearProperty("api.base.url");
		}
		resetApiConfig();
		// Empties the cookie so the one saved by the cookie test does not carry into later tests.
		HttpUtil.setCookie("", false);
	}

	private static void resetApiConfig() throws Exception {
		Field instance = ApiConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static BaseResult parse(String json) {
		return new Gson().fromJson(json, BaseResult.class);
	}

	@Test
	public void errorStatusesBecomeFailedResults() {
		// Status 504 maps to the timeout message, 500 to the general error, and 404 on a POST to
		// the connection error, and each result fails despite the success body.
		BaseResult timeout = parse(HttpUtil.getJson("/status/504"));
		assertFalse(timeout.Successed);
		assertEquals("连接超时", timeout.ErrorMessage);

		assertEquals("发生错误", parse(HttpUtil.getJson("/status/500")).ErrorMessage);
		assertEquals("连接错误", parse(HttpUtil.postJsonString("/status/404", new HashMap<String, String>())).ErrorMessage);
	}

	@Test
	public void queryValuesKeepAmpersandsEqualsHashesAndPercents() {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("k", "A&B=C#D 50% 上海");
		// A value with &, =, #, a space, % and non-ASCII text must come back unchanged, so each of
		// these must survive the request's encoding.
		assertEquals("A&B=C#D 50% 上海", parse(HttpUtil.getJsonWithParams("/echo", args)).ErrorMessage);
	}

	@Test
	public void firstSetCookieIsKeptSavedAndSentBack() {
		// Cleared first so that the 200 reply's cookie is the first one kept.
		HttpUtil.setCookie("", false);
		HttpUtil.getJson("/status/200");
		String expected = "sid=abc; expires=Wed, 01-Jan-2031 00:00:00 GMT; path=/";
		assertEquals(expected, HttpUtil.getCookie());
		// The cookie is also saved through FileStorage under the name Cookie, not just held in
		// memory.
		assertEquals(expected, FileStorage.readFile("Cookie", true));

		HttpUtil.postJsonString("/status/201", new HashMap<String, String>());
		// Index 1 is the second request, the POST, which must carry the cookie from the first; the
		// 201 reply sets none, so the kept cookie stays.
		assertEquals(expected, cookiesSeen.get(1));
	}
}
