/* Stand-in for outside code that no registry serves: written from its callers in this project, with only the members they use. */
package com.esri.commons.web.rest;

/** The format a REST reply is written in. */
public enum Format {
	HTML, JSON
}
