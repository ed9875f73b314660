/*
 * Builds the health server's addresses from the healthcenter.server system property, read again on
 * every call so that a property set later takes effect at once. When the property is unset,
 * localhost:8080 is used.
 */
package com.eldevan.common.constants;

/**
 * Addresses on the health server. The server is the setting "healthcenter.server" (a Java system
 * property), by default this machine.
 */
public class URLConfig {
	public static final String SERVER_PROPERTY = "healthcenter.server";
	private static final String DEFAULT_SERVER = "http://localhost:8080";

	private static String getServer() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	public static String getHealthRankingUrl() {
		return getServer() + "/health/ranking";
	}

	/**
	 * The message address; the server has no separate one for tests, so test gives the same.
	 */
	public static String getNotifictionUrl(boolean test) {
		return getServer() + "/message/notification";
	}
}
