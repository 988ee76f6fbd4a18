// Stand-in for the outside security library's exception, which no registry serves:
// a checked exception with a message, and the static int that SecurityFactory reads.
package com.esri.adf.security.exception;

public class ArcGISSecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public static int a;

	public ArcGISSecurityException(String message) {
		super(message);
	}
}
