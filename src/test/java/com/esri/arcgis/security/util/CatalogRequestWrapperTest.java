/*
 * Checks that CatalogRequestWrapper returns a request body from the stream handed to its
 * constructor rather than from the wrapped request. Other calls, such as getMethod and
 * getParameter, are still expected to reach the wrapped request.
 */
package com.esri.arcgis.security.util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CatalogRequestWrapperTest {

	@Test
	public void replaysBodyAndDelegatesTheRest() throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getMethod()).thenReturn("POST");
		when(req.getParameter("f")).thenReturn("json");
		byte[] body = "request=getToken&username=jsmith".getBytes("UTF-8");

		CatalogRequestWrapper wrapper = new CatalogRequestWrapper(req,
				new ByteArrayServletInputStream(body));

		InputStream in = wrapper.getInputStream();
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;)
			read.write(b);
		assertArrayEquals(body, read.toByteArray());
		assertEquals("POST", wrapper.getMethod());
		assertEquals("json", wrapper.getParameter("f"));
		// Proves that the replayed bytes came from the supplied stream, because the mock's own
		// input stream is never opened.
		verify(req, never()).getInputStream();
	}
}
