package com.esri.gw.content.objectstore;

/**
 * Thrown when an object store holds no object under a key.
 */
public class ObjectNotFoundException extends ObjectStoreException
{
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message, Throwable cause)
	{
		// A catch of ObjectStoreException also catches this exception.
		super(message, cause);
	}
}
