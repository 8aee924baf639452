package com.esri.arcgis.portal.admin.rest;

import com.esri.arcgis.portal.admin.core.PortalException;
import com.esri.commons.web.rest.Format;
import com.esri.commons.web.rest.JspObject;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Base of the admin REST resources: the request, its page object and format, and the JSON replies. */
public abstract class AdminBaseResource {
	/**
	 * This field is injected by JAX-RS per request. BaseContext.getFormat reads it, so the format
	 * cannot be read before injection, for example in a constructor.
	 */
	@Context
	protected HttpServletRequest httpServletRequest;

	/**
	 * Each resource instance has one page object.
	 */
	protected final BaseContext baseContext = new BaseContext();

	public AdminBaseResource() {
	}

	/** Adds the resource's links to the page trail; none here. */
	public void buildResourceBreadcrumbs() {
	}

	/** The text trimmed; null stays null. */
	protected String sanitize(String text) {
		// Only leading and trailing whitespace is removed.
		return text == null ? null : text.trim();
	}

	/** Throws PortalException unless the value is letters and digits only. */
	protected void assertAlphaNumericStrings(String value, String name) {
		// Null fails, and so does "", since + needs one character. The check is ASCII only, so
		// accented letters fail.
		if (value == null || !value.matches("[A-Za-z0-9]+")) {
			throw new PortalException("The " + name + " may hold only letters and digits.");
		}
	}

	/** 200 with the JSON of the page object. */
	protected ResponseBuilder buildResponse(Object model, URI page, JspObject jspObject) {
		// A null page object is written as the text null.
		return Response.ok(String.valueOf(JSONObject.wrap(jspObject.getObject())), MediaType.APPLICATION_JSON_TYPE);
	}

	/** 500 with {"status":"error","messages":[…]}: the message of the page object (an exception), or its text. */
	protected ResponseBuilder buildErrorResponse(JspObject jspObject) {
		Object error = jspObject.getObject();
		// A throwable without a message yields "null" in the messages array.
		String message = error instanceof Throwable ? ((Throwable) error).getMessage() : String.valueOf(error);
		JSONObject body = new JSONObject().put("status", "error").put("messages", new JSONArray().put(String.valueOf(message)));
		return Response.serverError().entity(body.toString()).type(MediaType.APPLICATION_JSON_TYPE);
	}

	/** The request's page object and reply format. */
	protected class BaseContext {
		private final JspObject jspObject = new JspObject();

		public JspObject getJspObject() {
			return jspObject;
		}

		/** HTML for f=html, else JSON. */
		public Format getFormat() {
			// The match ignores case. A missing or any other value of f gives JSON.
			return "html".equalsIgnoreCase(httpServletRequest.getParameter("f")) ? Format.HTML : Format.JSON;
		}
	}
}
