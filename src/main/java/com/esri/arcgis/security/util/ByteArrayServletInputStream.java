/*
 * Serves a fixed byte array as a servlet input stream, so a request body that has already been
 * read can be handed out again; read returns -1 once the bytes run out.
 */
package com.esri.arcgis.security.util;

import java.io.ByteArrayInputStream;

import javax.servlet.ServletInputStream;

public class ByteArrayServletInputStream extends ServletInputStream {

	private ByteArrayInputStream input;

	public ByteArrayServletInputStream(byte[] content) {
		input = new ByteArrayInputStream(content);
	}

	@Override
	public int read() {
		return input.read();
	}
}
