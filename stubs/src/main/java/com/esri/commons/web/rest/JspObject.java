/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.commons.web.rest;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a page view shows: one object and the trail of links above it. */
public class JspObject {
	private Object object;
	private final Map<String, String> breadcrumbs = new LinkedHashMap<>();

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Map<String, String> getBreadcrumbs() {
		return breadcrumbs;
	}
}
