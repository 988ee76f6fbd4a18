/*
 * Names the four store kinds SecurityFactory reports for user and role stores.
 */
package com.esri.arcgis.security.util;

public enum StoreType {
	DERBY, EXTERNALDB, LDAP, AD
}
