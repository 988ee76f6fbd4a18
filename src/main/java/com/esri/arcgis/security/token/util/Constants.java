/*
 * Holds the request parameter and header names for a token request, covering the request type,
 * credentials, client and client id, request IP, script callback, token and expiration, plus the
 * forwarded host and forwarded-for headers. Each one is a compile-time constant, so classes that
 * use it compile the value in and must be recompiled if it changes.
 */
package com.esri.arcgis.security.token.util;

public class Constants {

	public static final String TOKEN_REQUEST = "gettoken";

	public static final String REQUEST_CONST = "request";

	public static final String USERNAME_CONST = "username";

	public static final String PASSWORD_CONST = "password";

	public static final String CLIENT_CONST = "client";

	public static final String CLIENT_ID_CONST = "clientid";

	public static final String USE_REQUEST_IP_CONST = "requestip";

	public static final String JS_CALLBACK_CONST = "callback";

	public static final String JS_TOKEN_CONST = "token";

	public static final String EXPIRATION_CONST = "expiration";

	public static final String XFORWARD_HOST_CONST = "x-forwarded-host";

	public static final String XFORWARD_FOR_CONST = "x-forwarded-for";

	public static final String EXPIRATION_COOKIE_TOK = "";

	public static final String FORMAT = "";

	public static final String IP_CONST = "";
}
