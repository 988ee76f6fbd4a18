/*
 * Checks that InValidTokenException's default message comes from the Messages bundle, and that a
 * missing key is returned wrapped in exclamation marks, with or without arguments.
 */
package com.esri.arcgis.security.token.exception;

import static org.junit.Assert.*;

import com.esri.arcgis.security.token.resource.Messages;

import org.junit.Test;

public class InValidTokenExceptionTest {

	@Test
	public void defaultMessageComesFromTheBundle() {
		assertEquals("Invalid token.", new InValidTokenException().getMessage());
	}

	@Test
	public void missingKeyIsMarked() {
		assertEquals("!no.such.key!", Messages.getString("no.such.key"));
		assertEquals("!no.such.key!", Messages.getMessage("no.such.key", "x"));
	}
}
