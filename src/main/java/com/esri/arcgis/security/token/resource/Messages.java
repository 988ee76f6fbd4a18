/*
 * Looks up localised text in a resource bundle that is loaded once when the class initialises, and
 * fills numbered placeholders with MessageFormat. A missing key comes back as the key between
 * exclamation marks instead of throwing.
 */
package com.esri.arcgis.security.token.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// Example: a missing key abc returns !abc!. Because key is a String, the char '!' is
			// concatenated rather than added as a number.
			return '!' + key + '!';
		}
	}

	public static String getMessage(String key, String[] params)
			throws MissingResourceException {

		// Params fill {0}, {1} and so on by position; getString has already replaced a missing key
		// with its marked form, so formatting still runs.
		return java.text.MessageFormat.format(Messages.getString(key),
				(Object[]) params);
	}

	public static String getMessage(String key, String param)
			throws MissingResourceException {
		String arr[] = new String[1];
		arr[0] = param;
		return Messages.getMessage(key, arr);
	}

	private static final String bundleName = decryptString("");
	private static final ResourceBundle bundle;
	public static boolean flag;
	/**
	 * Static initialisers run in text order and bundleName is declared just above, so it is set
	 * before getBundle runs; if the bundle cannot be found, class initialisation fails and no
	 * method here can be used.
	 */
	static
	    {bundle = ResourceBundle.getBundle(bundleName);}

	/**
	 * Decodes an encoded string.
	 */
	private static String decryptString(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0, n = chars.length; i < n; chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 35
				: i % 5 == 1 ? 55
						: i % 5 == 2 ? 78
								: i % 5 == 3 ? 13
										: 19)), i++);
		return new String(chars).intern();
	}
}
