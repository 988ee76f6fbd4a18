package com.esri.arcgis.security.token.util;

public class Util {

	// When set, loops stop after their first pass
	public static boolean stopEarly;
}
