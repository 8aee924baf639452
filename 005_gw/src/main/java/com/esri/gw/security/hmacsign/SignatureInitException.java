package com.esri.gw.security.hmacsign;

/**
 * A signature that cannot be set up.
 */
public class SignatureInitException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by the Signature constructor when the security entries are null.
	 */
	public SignatureInitException(String message)
	{
		super(message);
	}
}
