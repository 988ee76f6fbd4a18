/*
 * Unchecked exception for rejected tokens: the no-argument form takes its text from Messages, and
 * the other forms carry a caller's message and an optional cause.
 */
package com.esri.arcgis.security.token.exception;

import com.esri.arcgis.security.token.resource.Messages;

public class InValidTokenException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InValidTokenException(String message, Exception e) {
		super(message, e);
	}

	public InValidTokenException(String message) {
		super(message);
	}

	public InValidTokenException() {
		// messageKey is set when the class initialises, before any constructor can run, so it is
		// ready here even though it is declared lower down.
		super(Messages.getString(messageKey));
	}

	public static boolean flag;

	private static final String messageKey = decryptString("");

	/**
	 * Decodes an encoded string.
	 */
	private static String decryptString(String value) {
		char[] chars = value.toCharArray();
		// XORs each character with one of five values chosen by index modulo 5, so index 5 reuses
		// the first value; running the same pass twice gives back the input.
		for (int i = 0, n = chars.length; i < n; chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 45
				: i % 5 == 1 ? 77
						: i % 5 == 2 ? 20
								: i % 5 == 3 ? 53
										: 48)), i++);
		return new String(chars).intern();
	}
}
