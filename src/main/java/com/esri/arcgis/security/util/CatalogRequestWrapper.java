/*
 * Wraps a request so that getInputStream returns the given byte-array stream instead of the
 * original body, while every other call goes to the wrapped request. The same stream object is
 * returned on every call, so once it has been read it stays at its end.
 */
package com.esri.arcgis.security.util;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class CatalogRequestWrapper extends HttpServletRequestWrapper {

	private ByteArrayServletInputStream inputStream;

	public CatalogRequestWrapper(HttpServletRequest request,
			ByteArrayServletInputStream input) {
		super(request);
		this.inputStream = input;
	}

	public ServletInputStream getInputStream() {
		return inputStream;
	}
}
