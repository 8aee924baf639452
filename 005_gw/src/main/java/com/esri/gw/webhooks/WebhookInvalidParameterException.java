package com.esri.gw.webhooks;

import com.esri.gw.GWException;

/**
 * A webhook parameter that is missing or not valid.
 */
public class WebhookInvalidParameterException extends GWException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Built from a message alone, so its message code is null, as HttpExceptionTest shows for
	 * GWException.
	 */
	public WebhookInvalidParameterException(String message)
	{
		super(message);
	}
}
