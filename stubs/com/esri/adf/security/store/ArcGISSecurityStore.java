// Stand-in for the outside security library's store, which no registry serves:
// it keeps the store class name it is made from and the settings that init hands it.
package com.esri.adf.security.store;

import java.util.Map;

public class ArcGISSecurityStore {

	private String storeClassName;

	private Map<String, String> settings;

	public ArcGISSecurityStore(String storeClassName) {
		this.storeClassName = storeClassName;
	}

	public void init(Map<String, String> settings) {
		this.settings = settings;
	}
}
