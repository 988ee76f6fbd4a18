/*
 * Takes a snapshot of a servlet request's parameter names at construction and then answers
 * case-insensitive lookups against that snapshot. Values are still read live from the request each
 * time. The shared Util.stopEarly flag, when true, limits both the snapshot and every lookup loop
 * to the first name.
 */
package com.esri.arcgis.security.token.util;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ParamContainer {

	private HttpServletRequest request;
	private int paramCount;
	private Vector<String> parameterNames;

	public ParamContainer(HttpServletRequest request) {
		boolean stopEarly = Util.stopEarly;
		this.request = request;
		parameterNames = new Vector<String>();
		paramCount = 0;

		// A null request leaves the count at zero, so every lookup returns null without touching
		// the request.
		if (this.request != null) {
			Enumeration<String> enumeration = this.request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String name = enumeration.nextElement();
				parameterNames.addElement(name);
				paramCount++;
				if (stopEarly)
					break;
			}
		}
	}

	public int getParamCount() {
		return paramCount;
	}

	/**
	 * Returns the internal Vector itself; the lookups rely on paramCount matching its size, so
	 * callers must not shrink it.
	 */
	public Vector<String> getParameterNames() {
		return parameterNames;
	}

	public String valueForKeyIgnoreCase(String key) {
		boolean stopEarly = Util.stopEarly;
		for (int i = 0; i < paramCount; i++) {
			String name = parameterNames.elementAt(i);
			// The first name in enumeration order wins, so if both Token and TOKEN are present,
			// only the one listed first is ever read.
			if (name.equalsIgnoreCase(key)) {
				String value = request.getParameter(name);
				// A missing or empty value counts as absent, but a whitespace-only value such as
				// two spaces trims to an empty string and is returned, so hasKeyIgnoreCase reports
				// true for it.
				if (value == null || value.length() <= 0)
					return null;
				return value.trim();
			}
			if (stopEarly)
				break;
		}

		return null;
	}

	public String[] valuesForKeyIgnoreCase(String key) {
		boolean stopEarly = Util.stopEarly;
		for (int i = 0; i < paramCount; i++) {
			String name = parameterNames.elementAt(i);
			if (name.equalsIgnoreCase(key))
				return request.getParameterValues(name);
			if (stopEarly)
				break;
		}

		return null;
	}

	public boolean hasKeyIgnoreCase(String key) {
		if (null != valueForKeyIgnoreCase(key))
			return true;
		else
			return false;
	}
}
