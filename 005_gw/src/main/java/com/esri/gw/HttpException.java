package com.esri.gw;

import javax.servlet.http.HttpServletResponse;

/**
 * This class provides an exception that provides an HTTP error code and message.
 */
public class HttpException extends GWException {

	private static final long serialVersionUID = 1L;

	/**
	 * An HTTP status such as 500 (SC_INTERNAL_SERVER_ERROR) when no code is passed.
	 */
	private int errorCode;

	/**
	 * Kept apart from the inherited messageCode, which these constructors never set.
	 * getMessageCode reads this field instead.
	 */
	private String messageCode2 = null;

	/**
	 * Creates a <tt>HttpException</tt> with the code of <tt>SC_INTERNAL_SERVER_ERROR</tt>
	 * and the specified message.
	 */
	@Deprecated
    public HttpException(String message) {
		this(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
	}

	public HttpException(String messageCode, String message) {
		this(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, messageCode, message);
	}

	/**
	 * Creates a <tt>HttpException</tt> with the specified <code>errorCode</code>
	 * and the specified message.
	 * 
	 * @param errorCode The error code as defined by {@link javax.servlet.http.HttpServletResponse}
	 * @param message   The string message describe the error
	 */
	@Deprecated
    public HttpException(int errorCode, String message) {
		// The message code starts out null here.
		this(errorCode, null, message);
	}

	public HttpException(int errorCode, String messageCode, String message) {
		this(errorCode, messageCode, message, null);
	}

	/**
	 * Creates a <tt>HttpException</tt> with the code of <tt>SC_INTERNAL_SERVER_ERROR</tt>
	 * and the specified message code, message and exception chain.
	 * 
	 * @param messageCode The code of the message
	 * @param message   The string message describe the error
	 * @param cause     A Throwable that is the cause of this exception.
	 */
	public HttpException(String messageCode, String message, Throwable cause) {
		this(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, messageCode, message, cause);
	}

	@Deprecated
    public HttpException(String message, Throwable cause) {
		// Goes through the three-argument chain, so a GWException cause supplies the message code.
		this(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message, cause);
	}

	/**
	 * Creates a <tt>HttpException</tt> with the specified <code>errorCode</code>
	 * and the specified message and exception chain.
	 * 
	 * @param errorCode The error code as defined by {@link javax.servlet.http.HttpServletResponse}
	 * @param message   The string message describe the error
	 * @param cause     A Throwable that is the cause of this exception.
	 */
	@Deprecated
    public HttpException(int errorCode, String message, Throwable cause) {
		// The code is taken from the cause only when the cause is a GWException. A null or other
		// cause leaves it null.
		super(message, cause);

		if (cause != null) {
			try {
				if (cause instanceof GWException) {
					messageCode2 = ((GWException)cause).getMessageCode();
				}
			} catch (GWException gwe) {
				throw gwe;
			}
		}
		this.errorCode = errorCode;
	}

	public HttpException(int errorCode, String messageCode, String message, Throwable cause) {
		super(message, cause);

		if (cause != null) {
			try {
				
				if (cause instanceof GWException) {
					messageCode2 = ((GWException)cause).getMessageCode();
				}
			} catch (GWException gwe) {
				throw gwe;
			}
		}
		this.errorCode = errorCode;
		
		// Replaces any code copied from the cause, even when messageCode is null. For example, a
		// cause with code "A" and messageCode "B" gives "B".
		this.messageCode2 = messageCode;
	}

    public int getErrorCode() {
		return errorCode;
	}

    /**
     * Returns this exception's own code field, not the one inherited from GWException.
     */
    @Override
	public String getMessageCode() {
		return messageCode2;
	}
}
