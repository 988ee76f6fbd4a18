/*
 * Loads security settings from an XML properties resource or file, or from a copy of a Properties
 * object, and builds a working parameter map. In that map, a placeholder in one host entry and in
 * one connection URL entry is replaced with the local host name. A frozen copy of the map serves
 * getProperty, while removeProperty edits only the working map that is handed to each new store
 * object. Other methods sort the user and role store settings into store types by substring tests
 * on the raw properties.
 */
package com.esri.arcgis.security.util;

import com.esri.adf.security.exception.ArcGISSecurityException;
import com.esri.adf.security.store.ArcGISSecurityStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.Properties;

public class SecurityFactory {

	/**
	 * Snapshot of paramsMap taken at the end of construction; removeProperty never touches it, so
	 * getProperty keeps returning removed keys.
	 */
	protected HashMap<String, String> allParamsMap = null;

	/**
	 * Working map passed to each store's init; removals here change what stores created later
	 * receive.
	 */
	protected HashMap<String, String> paramsMap = null;

	/**
	 * Raw loaded properties with no host substitution; the type checks and isUsersRolesSeparate
	 * read this map, not the working map.
	 */
	protected Properties securityXmlProperties = null;

	public SecurityFactory(String propertyFile)
			throws InvalidPropertiesFormatException, IOException,
			ClassNotFoundException, NullPointerException {
		boolean stopEarly = SecurityFactory.stopEarly;
		securityXmlProperties = null;
		allParamsMap = null;
		paramsMap = null;

		if (propertyFile == null)
			throw new NullPointerException(strings[4]);

		// Tries the context class loader first, then a path relative to this class's package
		// (unless the name starts with '/'), and finally a filesystem path; FileInputStream throws
		// FileNotFoundException rather than returning null.
		InputStream stream = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(propertyFile);
		if (stream == null) {
			stream = SecurityFactory.class.getResourceAsStream(propertyFile);
		}
		if (stream == null)
			stream = new FileInputStream(propertyFile);
		if (stream == null)
			throw new IOException(strings[5] + propertyFile);
		securityXmlProperties = new Properties();
		try {
			securityXmlProperties.loadFromXML(stream);
		} finally {
			// Closes the stream in finally so a malformed XML file still releases it.
			stream.close();
		}
		String machineName = null;
		try {
			java.net.InetAddress localMachine = java.net.InetAddress
					.getLocalHost();
			machineName = localMachine.getHostName();
		} catch (UnknownHostException e) {
			// If the local host name cannot be resolved, the loopback host name is substituted
			// instead, so machineName is never left null.
			machineName = InetAddress.getLoopbackAddress().getHostName();
		}

		Iterator keys = securityXmlProperties.keySet().iterator();
		paramsMap = new HashMap<String, String>();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			check: {
				// With stopEarly false, a host entry whose value matches the placeholder
				// case-insensitively is stored as machineName and skips the plain copy; any other
				// value of this key leaves the block and is copied unchanged.
				if (strings[2].equals(key)) {
					String hostName = (String) securityXmlProperties.get(key);
					if (strings[3].equalsIgnoreCase(hostName)) {
						// puts the local host name if the value is the host placeholder
						paramsMap.put(key, machineName);
						if (!stopEarly)
							continue;
					}
					if (!stopEarly)
						break check;
				}
				if (strings[1].equals(key)) {
					String jdbcconn = (String) securityXmlProperties.get(key);
					if (jdbcconn != null
							&& jdbcconn.indexOf(strings[3]) != -1) {
						// String.replace swaps every literal occurrence; for example, with
						// placeholder P and host srv1, the value a/P:1527/b becomes a/srv1:1527/b.
						// A URL without the placeholder falls through to the plain copy.
						jdbcconn = jdbcconn.replace(strings[3],
								machineName);
						paramsMap.put(key, jdbcconn);
						if (!stopEarly)
							continue;
					}
				}
			}
			// When stopEarly is true, the continue and break steps are skipped, so this raw copy
			// overwrites any substituted value and the loop ends after the first key.
			paramsMap.put(key, (String) securityXmlProperties.get(key));
			if (stopEarly)
				break;
		}// while end
		// The clone is shallow, but keys and values are immutable Strings, so later removals from
		// paramsMap leave this copy intact.
		allParamsMap = (HashMap) paramsMap.clone(); // copies original properties set
	}

	public SecurityFactory(Properties props) throws NullPointerException {
		boolean stopEarly = SecurityFactory.stopEarly;
		securityXmlProperties = null;
		allParamsMap = null;
		paramsMap = null;

		if (props == null)
			throw new NullPointerException(strings[4]);

		// A shallow copy, so later changes to the caller's object do not reach this factory;
		// entries reachable only through props defaults are not returned by keySet and so never
		// reach paramsMap. A non-String key or value makes the casts below throw
		// ClassCastException.
		securityXmlProperties = (Properties) props.clone();

		String machineName = null;
		try {
			java.net.InetAddress localMachine = java.net.InetAddress
					.getLocalHost();
			machineName = localMachine.getHostName();
		} catch (UnknownHostException e) {
			machineName = InetAddress.getLoopbackAddress().getHostName();
		}

		Iterator keys = securityXmlProperties.keySet().iterator();
		paramsMap = new HashMap<String, String>();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			check: {
				if (strings[2].equals(key)) {
					String hostName = (String) securityXmlProperties.get(key);
					if (strings[3].equalsIgnoreCase(hostName)) {
						// puts the local host name if the value is the host placeholder
						paramsMap.put(key, machineName);
						if (!stopEarly)
							continue;
					}
					if (!stopEarly)
						break check;
				}
				if (strings[1].equals(key)) {
					String jdbcconn = (String) securityXmlProperties.get(key);
					if (jdbcconn != null
							&& jdbcconn.indexOf(strings[3]) != -1) {
						jdbcconn = jdbcconn.replace(strings[3],
								machineName);
						paramsMap.put(key, jdbcconn);
						if (!stopEarly)
							continue;
					}
				}
			}
			paramsMap.put(key, (String) securityXmlProperties.get(key));
			if (stopEarly)
				break;
		}// while end

		allParamsMap = (HashMap) paramsMap.clone(); // copies original properties set
		// A non-zero value here inverts the shared static stopEarly flag, which changes how every
		// later constructor and main loop behaves.
		if (ArcGISSecurityException.a != 0)
			SecurityFactory.stopEarly = !stopEarly;
	}

	/**
	 * True only when both store keys exist in the raw properties, so removing either key through
	 * removeProperty does not change the answer.
	 */
	public boolean isUsersRolesSeparate() {
		if (securityXmlProperties.containsKey(USERSTORE)
				&& securityXmlProperties.containsKey(ROLESTORE))
			return true;
		return false;
	}

	public ArcGISSecurityStore getStore() throws ArcGISSecurityException {

		// Separate user and role settings require getStore(String) instead; this method refuses
		// them.
		if (isUsersRolesSeparate())
			throw new ArcGISSecurityException(strings[19]);

		// return new store object for the store specified with user store
		// parameter
		String storeClassName = paramsMap.get(USERSTORE);
		if (storeClassName == null) {
			return null;
		} // if
		ArcGISSecurityStore securityStore;
		securityStore = new ArcGISSecurityStore(storeClassName);
		securityStore.init(paramsMap);
		return securityStore;
	}

	public ArcGISSecurityStore getStore(String userOrRole)
			throws ArcGISSecurityException {

		if (!isUsersRolesSeparate())
			throw new ArcGISSecurityException(strings[18]);

		if (userOrRole == null)
			throw new NullPointerException(strings[16]);

		// Validation ignores case, but the map lookup below uses the argument exactly as given, so
		// its case must match the stored key for a store to be found.
		if (!userOrRole.equalsIgnoreCase(USERSTORE)
				&& !userOrRole.equalsIgnoreCase(ROLESTORE))
			throw new ArcGISSecurityException(strings[17]);

		// return new store object for the store specified with the given
		// parameter
		String storeClassName = paramsMap.get(userOrRole);
		if (storeClassName == null) {
			return null;
		} // if

		ArcGISSecurityStore securityStore;
		securityStore = new ArcGISSecurityStore(storeClassName);
		securityStore.init(paramsMap);
		return securityStore;
	}

	public String getProperty(String propertyName) throws NullPointerException {
		if (propertyName == null)
			throw new NullPointerException(strings[0]);

		// Reads the frozen snapshot, so a key removed with removeProperty is still returned here.
		return allParamsMap.get(propertyName);
	}

	public void removeProperty(String propertyName)
			throws NullPointerException {
		if (propertyName == null)
			throw new NullPointerException(strings[0]);

		paramsMap.remove(propertyName);
	}

	public Properties getAllProperties() {
		// Returns the internal object itself, so changes made through it alter
		// isUsersRolesSeparate and the store type results.
		return securityXmlProperties;
	}

	public StoreType getUserStoreType() {
		StoreType storeType = null;
		String userStoreType = securityXmlProperties.getProperty(USERSTORE);
		// The checks run in a fixed order (database-style marker first, then LDAP, then AD), and
		// the first substring found decides the type; a missing or unmatched value returns null.
		if (userStoreType != null && userStoreType.contains(strings[12])) {
			String type = securityXmlProperties.getProperty(strings[13]);
			// An explicit, non-empty type property decides at once: an exact match gives DERBY and
			// any other value gives EXTERNALDB.
			if (type != null && type.length() > 0) {
				if (type.equals(strings[11]))
					storeType = StoreType.DERBY;
				else
					storeType = StoreType.EXTERNALDB;
				return storeType;
			} else {
				// Reads the raw URL, so any host placeholder in it has not been replaced with the
				// machine name here.
				String url = securityXmlProperties.getProperty(strings[1]);
				if (url != null && url.contains(strings[11])) {
					// check if it ip
					try {
						int index = url.indexOf(strings[15]);
						String ip = url.substring(
								url.lastIndexOf("", index) + 1, index);
						// get the local machine name anyway
						String localName = InetAddress.getLocalHost()
								.getHostName();
						if (localName != null && ip != null) {
							// Case-insensitive placeholder text or text containing the local host
							// name counts as local and gives DERBY; anything else gives
							// EXTERNALDB.
							if (strings[3].equalsIgnoreCase(ip)) {
								storeType = StoreType.DERBY;
							} else if (ip.indexOf(localName) != -1) {
								storeType = StoreType.DERBY;
							} else {
								storeType = StoreType.EXTERNALDB;
							}
							return storeType;
						} // if condition ends
					} // try ends
					catch (Exception e) {
					} // catch ends
					// Any exception from parsing the URL or looking up the host is caught, and the
					// result defaults to DERBY.
					storeType = StoreType.DERBY;
				} // if condition ends
				else {
					// A URL that is missing or lacks the marker is treated as an external
					// database.
					storeType = StoreType.EXTERNALDB;
				}
			} // else condition ends
		} else if (userStoreType != null && userStoreType.contains(strings[14])) {
			storeType = StoreType.LDAP;
		} else if (userStoreType != null && userStoreType.contains(strings[10])) {
			storeType = StoreType.AD;
		}
		return storeType;
	}

	public StoreType getRoleStoreType() {
		StoreType storeType = null;
		String roleStoreType = securityXmlProperties.getProperty(ROLESTORE);
		// A missing or empty role setting falls back to the user store setting, so with no role
		// key this returns the same type as getUserStoreType.
		if (roleStoreType == null || roleStoreType.length() == 0) {
			roleStoreType = securityXmlProperties.getProperty(USERSTORE);
		}
		if (roleStoreType != null && roleStoreType.contains(strings[12])) {
			String type = securityXmlProperties.getProperty(strings[13]);
			if (type != null && type.length() > 0) {
				if (type.equals(strings[11]))
					storeType = StoreType.DERBY;
				else
					storeType = StoreType.EXTERNALDB;
				return storeType;
			} else {
				String url = securityXmlProperties.getProperty(strings[1]);
				if (url != null && url.contains(strings[11])) {
					// check if it ip
					try {
						int index = url.indexOf(strings[15]);
						String ip = url.substring(
								url.lastIndexOf("", index) + 1, index);
						// get the local machine name anyway
						String localName = InetAddress.getLocalHost()
								.getHostName();
						if (localName != null && ip != null) {
							if (strings[3].equalsIgnoreCase(ip)) {
								storeType = StoreType.DERBY;
							} else if (ip.indexOf(localName) != -1) {
								storeType = StoreType.DERBY;
							} else {
								storeType = StoreType.EXTERNALDB;
							}
							return storeType;
						} // if condition ends
					} // try ends
					catch (Exception e) {
					} // catch ends
					storeType = StoreType.DERBY;
				} // if condition ends
				else {
					storeType = StoreType.EXTERNALDB;
				}
			} // else condition ends
		} else if (roleStoreType != null && roleStoreType.contains(strings[14])) {
			storeType = StoreType.LDAP;
		} else if (roleStoreType != null && roleStoreType.contains(strings[10])) {
			storeType = StoreType.AD;
		}
		return storeType;
	}

	public static void main(String[] args) {
		boolean stopEarly = SecurityFactory.stopEarly;
		try {
			SecurityFactory factory = new SecurityFactory(strings[9]);
			Properties props = factory.getAllProperties();
			// Shows that removal is split between the maps: after removeProperty on the user store
			// key, getProperty still prints its value from the snapshot, and props, the raw
			// properties, still lists it.
			factory.removeProperty(strings[6]);
			String instance = factory.getProperty(strings[6]);
			if (instance != null) {
				System.out.println(strings[8] + instance);
			}
			Iterator keys = props.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = props.getProperty(key);
				System.out.println(key + strings[7] + value);
				if (stopEarly)
					break;
			}
		} catch (Exception e) {
			// Any failure, including a missing file or bad XML, is printed rather than rethrown.
			System.out.println(e.getMessage());
			e.printStackTrace();
		} // try catch ends.
	}

	private static final String strings[] = {
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")),
	                                         decryptString(decryptChars("")) };
	/**
	 * Must stay below the strings array, because static fields initialise in text order and
	 * strings would still be null above it; this field and ROLESTORE are public and not final, so
	 * any class can reassign them.
	 */
	public static String USERSTORE = strings[6];
	public static String ROLESTORE = decryptString(decryptChars(""));
	/**
	 * Copied into a local at the start of each constructor and main; when true, loops stop after
	 * their first entry and the constructors' skip steps are bypassed.
	 */
	public static boolean stopEarly;
	public static int earlyStopCount;

	/**
	 * <p>
	 * <code>decryptString</code> Decrypt strings
	 * </p>
	 * 
	 * @param key
	 *            Characters to decrypt
	 * @return Result
	 */
	private static String decryptString(char[] key) {
		// XORs the array in place with one of five values chosen by index modulo 5, so the
		// caller's array is changed, then returns the interned result.
		for (int i = 0, n = key.length; i < n; key[i] = (char) (key[i] ^= i % 5 == 0 ? 22
				: i % 5 == 1 ? 45
						: i % 5 == 2 ? 9
								: i % 5 == 3 ? 74
										: 103), i++);
		return new String(key).intern();
	}

	/**
	 * <p>
	 * <code>decryptChars</code> Decrypt char array
	 * </p>
	 * 
	 * @param key
	 *            Text to decrypt
	 * @return Decrypted chars
	 */
	private static char[] decryptChars(String key) {
		// A one-character input is XORed with 0x67 before decryptString runs; an empty input or
		// one with two or more characters passes through unchanged.
		char[] chars = key.toCharArray();
		// only single-character strings get the extra mask
		if (chars.length < 2 && chars.length != 0)
			chars[0] ^= 0x67;
		return chars;
	}
}
// End of class
