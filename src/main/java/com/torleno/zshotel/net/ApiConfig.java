/*
 * Process-wide holder of the API server address. The base URL comes from the api.base.url system
 * property or a built-in default, and the host is parsed from it once, at construction.
 */
package com.torleno.zshotel.net;

public class ApiConfig {
	private boolean loaded = false;

	/**
	 * The system property api.base.url, when set, points the app at another server.
	 */
	private String apiBaseUrl = System.getProperty("api.base.url", "http://server.lodging.example");
	/**
	 * URI.create throws IllegalArgumentException on a malformed base URL, which fails
	 * construction. A value without a scheme gives a null host.
	 */
	private String apiHost = java.net.URI.create(apiBaseUrl).getHost();

	private static Object lock = new Object();

	private static ApiConfig instance = null;

	public static synchronized ApiConfig getInstance() {
		if (instance == null) {
			instance = new ApiConfig();
			instance.setLoaded(true);
		}
		return instance;
	}

	public void setLoaded(boolean loaded) {
	}

	public String getApiBaseUrl() {
		synchronized (lock) {
			return instance.apiBaseUrl;
		}
	}

	public String getApiHost() {
		synchronized (lock) {
			return instance.apiHost;
		}
	}
}
