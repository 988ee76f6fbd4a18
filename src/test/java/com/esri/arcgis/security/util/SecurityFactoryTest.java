/*
 * Tests SecurityFactory, which is built either from a properties XML file or from a Properties
 * object. Its getters expose the settings, and getStore hands out security stores according to the
 * USERSTORE and ROLESTORE keys. Setting both keys makes users and roles separate. The store must
 * then be requested by one of those two names. With neither key set, getStore without a name
 * returns null.
 */
package com.esri.arcgis.security.util;

import static org.junit.Assert.*;

import com.esri.adf.security.exception.ArcGISSecurityException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Setting both store keys is what makes isUsersRolesSeparate return true. The class-name
	 * values are arbitrary.
	 */
	private static Properties stores() {
		Properties props = new Properties();
		props.setProperty(SecurityFactory.USERSTORE, "UserStoreClass");
		props.setProperty(SecurityFactory.ROLESTORE, "RoleStoreClass");
		return props;
	}

	@Test
	public void readsSettingsFromXmlFile() throws Exception {
		File file = folder.newFile("security.xml");
		OutputStream out = new FileOutputStream(file);
		// The file is in the java.util.Properties XML format, so the factory must load it as XML
		// and not as key=value text for timeout to read back as 30.
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
				+ "<properties><entry key=\"timeout\">30</entry></properties>\n")
				.getBytes("UTF-8"));
		out.close();

		SecurityFactory factory = new SecurityFactory(file.getPath());
		assertEquals("30", factory.getAllProperties().getProperty("timeout"));
		assertEquals("30", factory.getProperty("timeout"));
		assertNull(factory.getProperty("missing"));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileFails() throws Exception {
		new SecurityFactory(new File(folder.getRoot(), "none.xml").getPath());
	}

	@Test(expected = NullPointerException.class)
	public void nullFileNameFails() throws Exception {
		new SecurityFactory((String) null);
	}

	/**
	 * The factory copies the Properties it is given. Later edits to the caller's object, whether a
	 * changed value or an added key, must not show through.
	 */
	@Test
	public void keepsOwnCopyOfProperties() {
		Properties props = new Properties();
		props.setProperty("timeout", "30");
		SecurityFactory factory = new SecurityFactory(props);
		props.setProperty("timeout", "60");
		props.setProperty("added", "yes");

		assertEquals("30", factory.getAllProperties().getProperty("timeout"));
		assertNull(factory.getAllProperties().getProperty("added"));
		assertEquals("30", factory.getProperty("timeout"));
		try {
			// A null key is rejected with NullPointerException instead of returning null.
			factory.getProperty(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test(expected = NullPointerException.class)
	public void nullPropertiesFail() {
		new SecurityFactory((Properties) null);
	}

	/**
	 * removeProperty does not hide the value from getProperty, which still finds it among the
	 * properties the factory was built from.
	 */
	@Test
	public void removedPropertyIsStillReadFromTheOriginals() {
		SecurityFactory factory = new SecurityFactory(stores());
		factory.removeProperty(SecurityFactory.USERSTORE);
		assertNotNull(factory.getProperty(SecurityFactory.USERSTORE));
	}

	/**
	 * When stores are separate, only the two store names are accepted. The no-argument getStore
	 * and an unknown name both throw ArcGISSecurityException, and a null name throws
	 * NullPointerException.
	 */
	@Test
	public void separateStoresAreHandedOutByName() throws Exception {
		SecurityFactory factory = new SecurityFactory(stores());
		assertTrue(factory.isUsersRolesSeparate());
		assertNotNull(factory.getStore(SecurityFactory.USERSTORE));
		assertNotNull(factory.getStore(SecurityFactory.ROLESTORE));
		try {
			factory.getStore();
			fail();
		} catch (ArcGISSecurityException expected) {
		}
		try {
			factory.getStore("otherStore");
			fail();
		} catch (ArcGISSecurityException expected) {
		}
		try {
			factory.getStore(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	/**
	 * With empty properties there is no store at all. The unnamed getStore returns null, a named
	 * request throws, and both store types are null.
	 */
	@Test
	public void noStoreSetting() throws Exception {
		SecurityFactory factory = new SecurityFactory(new Properties());
		assertFalse(factory.isUsersRolesSeparate());
		assertNull(factory.getStore());
		try {
			factory.getStore(SecurityFactory.USERSTORE);
			fail();
		} catch (ArcGISSecurityException expected) {
		}
		assertNull(factory.getUserStoreType());
		assertNull(factory.getRoleStoreType());
	}

	/**
	 * Both placeholder class names are reported as EXTERNALDB.
	 */
	@Test
	public void storeKinds() {
		SecurityFactory factory = new SecurityFactory(stores());
		assertEquals(StoreType.EXTERNALDB, factory.getUserStoreType());
		assertEquals(StoreType.EXTERNALDB, factory.getRoleStoreType());
	}
}
