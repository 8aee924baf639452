package com.esri.gw.security.hmacsign;

/**
 * A signature that cannot be made.
 */
public class SignatureException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checked; generateSignature declares it, so its callers must handle it.
	 */
	public SignatureException(String message)
	{
		super(message);
	}
}
