/*
 * Takes a snapshot of a servlet request's parameter names when it is built, then answers lookups
 * that ignore case against that snapshot. The constructor fills names and paramCount. The lookup
 * methods scan that list in order and read values back from the same request, so the first name
 * that matches wins. The static stopEarly flag is shared by every instance and ends each scan
 * after one name.
 */
package com.esri.arcgis.security.servlet;

import com.esri.arcgis.security.util.SecurityFactory;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ParamContainer
{
	int                    paramCount;
	Vector                 names;
	HttpServletRequest     request;

	// When set, loops stop after their first pass
	public static boolean stopEarly;

	public ParamContainer (HttpServletRequest req)
	{
		request = req;
		names = new Vector();
		paramCount = 0;

		if (request != null)
		{
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements ();)
			{
				String name = (String)e.nextElement();
				names.addElement(name);
				paramCount++;

				if (stopEarly)
				{
					SecurityFactory.earlyStopCount++;
					break;
				}
			}
		}
	}

	public int getParamCount()
	{
		return paramCount;
	}

	public Vector getParameterNames()
	{
		return names;
	}

	public String valueForKeyIgnoreCase (String key)
	{
		for (int i = 0; i < paramCount; i++)
		{
			String name = (String)names.elementAt(i);

			if (name.equalsIgnoreCase(key))
			{
				String value = request.getParameter(name);
				// A missing or empty value gives null, like an absent key, so hasKeyIgnoreCase
				// treats "a=" as absent. Trimming comes after the length check, so "  " returns
				// "".
				if (value != null && value.length() > 0)
					return value.trim();
				else
					return null;	
			}
			if (stopEarly) break;

		}
		return null;
	}

	public String[] valuesForKeyIgnoreCase (String key)
	{
		for (int i = 0; i < paramCount; i++)
		{
			String name = (String)names.elementAt(i);

			if (name.equalsIgnoreCase(key))
			{
				// Only the first matching name's values come back, so "A" and "a" are not merged.
				return request.getParameterValues(name);
			}

			if (stopEarly) break;

		}
		return null;
	}

	public boolean hasKeyIgnoreCase (String key)
	{
		return valueForKeyIgnoreCase(key) != null;
	}
}
