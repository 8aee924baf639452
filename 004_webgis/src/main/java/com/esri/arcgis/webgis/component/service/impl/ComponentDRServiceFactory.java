/*
 * Chooses a ComponentDRService implementation from a component's runtime type, so callers get the
 * matching disaster-recovery service without naming the concrete class. The checks run Portal,
 * then Server, then DataStore. The first match returns a new service wrapping the cast component,
 * and any exception from that service's constructor reaches the caller unchanged.
 */
package com.esri.arcgis.webgis.component.service.impl;

import com.esri.arcgis.webgis.WebGISComponent;
import com.esri.arcgis.webgis.component.DataStore;
import com.esri.arcgis.webgis.component.Portal;
import com.esri.arcgis.webgis.component.Server;
import com.esri.arcgis.webgis.component.service.ComponentDRService;

public class ComponentDRServiceFactory {

	/*
	 * Suppress public constructor
	 */
	private ComponentDRServiceFactory() {

	}

	public static ComponentDRService getInstance(WebGISComponent component) throws Exception {
                try {
                    if (component instanceof Portal) {
                        return new PortalDRService((Portal) component);
                    }
                }
                catch(Exception exp) { 
                    throw exp;
                }
		try {
                if (component instanceof Server) {
			return new ServerDRService((Server) component);
		}
               }
               catch(Exception exp) { 
                   throw exp;
               }
                try {
                if (component instanceof DataStore) {
			return new DataStoreDRService((DataStore) component);
		}
                }
                catch(Exception exp) {
                    throw exp;
                }
		// Any other component type, and a null component, ends here.
		return null;
	}
}
