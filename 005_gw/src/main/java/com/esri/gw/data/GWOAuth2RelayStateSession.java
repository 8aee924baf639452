package com.esri.gw.data;

/**
 * A stored relay state of an OAuth2 sign-in.
 */
public class GWOAuth2RelayStateSession {

	/** The OAuth2 operations a relay state belongs to. */
	public enum GWOAuth2Op {
	}
}
