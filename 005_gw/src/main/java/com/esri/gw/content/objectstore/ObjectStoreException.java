package com.esri.gw.content.objectstore;

/**
 * A failure of an object store.
 */
public class ObjectStoreException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ObjectStoreException(String message, Throwable cause)
	{
		// Checked, so every IObjectStore caller must handle it or pass it on.
		super(message, cause);
	}
}
