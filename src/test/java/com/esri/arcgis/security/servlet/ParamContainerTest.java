/*
 * Tests both ParamContainer classes, the servlet one and the token one, against the same mocked
 * request and expects the same case-insensitive behaviour from each. Values are expected trimmed,
 * an empty value counts as absent for both lookups and key checks, and a null request gives an
 * empty container rather than failing.
 */
package com.esri.arcgis.security.servlet;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ParamContainerTest {

	/**
	 * Three parameter names: UserName padded with spaces to show trimming, Empty holding an empty
	 * string, and Role with two values to show that the multi-value lookup returns all of them.
	 */
	private static HttpServletRequest request() {
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getParameterNames()).thenReturn(
				Collections.enumeration(Arrays.asList("UserName", "Empty", "Role")));
		when(req.getParameter("UserName")).thenReturn("  jsmith ");
		when(req.getParameter("Empty")).thenReturn("");
		when(req.getParameter("Role")).thenReturn("admin");
		when(req.getParameterValues("Role")).thenReturn(new String[] { "admin", "user" });
		return req;
	}

	@Test
	public void servletContainerLooksUpIgnoringCase() {
		ParamContainer params = new ParamContainer(request());
		assertEquals(3, params.getParamCount());
		assertEquals("jsmith", params.valueForKeyIgnoreCase("USERNAME"));
		assertTrue(params.hasKeyIgnoreCase("username"));
		// The key exists but its value is empty, so both the value lookup and the key check treat
		// it as absent.
		assertNull(params.valueForKeyIgnoreCase("empty"));
		assertFalse(params.hasKeyIgnoreCase("EMPTY"));
		assertArrayEquals(new String[] { "admin", "user" }, params.valuesForKeyIgnoreCase("role"));
		assertNull(params.valueForKeyIgnoreCase("password"));
		assertNull(params.valuesForKeyIgnoreCase("password"));

		// A null request is accepted and yields zero parameters.
		ParamContainer none = new ParamContainer(null);
		assertEquals(0, none.getParamCount());
		assertNull(none.valueForKeyIgnoreCase("username"));
	}

	@Test
	public void tokenContainerLooksUpIgnoringCase() {
		com.esri.arcgis.security.token.util.ParamContainer params =
				new com.esri.arcgis.security.token.util.ParamContainer(request());
		assertEquals(3, params.getParamCount());
		assertEquals("jsmith", params.valueForKeyIgnoreCase("USERNAME"));
		assertTrue(params.hasKeyIgnoreCase("username"));
		assertNull(params.valueForKeyIgnoreCase("empty"));
		assertFalse(params.hasKeyIgnoreCase("EMPTY"));
		assertArrayEquals(new String[] { "admin", "user" }, params.valuesForKeyIgnoreCase("role"));
		assertNull(params.valueForKeyIgnoreCase("password"));
		assertNull(params.valuesForKeyIgnoreCase("password"));

		com.esri.arcgis.security.token.util.ParamContainer none =
				new com.esri.arcgis.security.token.util.ParamContainer(null);
		assertEquals(0, none.getParamCount());
		assertNull(none.valueForKeyIgnoreCase("username"));
	}
}
