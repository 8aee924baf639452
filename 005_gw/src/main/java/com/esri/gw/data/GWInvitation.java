/*
 * Carries one invitation as unchecked mutable properties: a kind from the nested GWInvitationType,
 * an email and a username, and a target kind from GWInvitationTargetType with its id.
 */
package com.esri.gw.data;

/**
 * An invitation of a user, by email or user name, to a target such as an account.
 */
public class GWInvitation {

	private GWInvitationType type;
	/**
	 * A primitive, so it is false when never set, unlike the other fields, which start null.
	 */
	private boolean validateEmail;
	private String email;
	private String username;
	private GWInvitationTargetType targetType;
	private String targetId;

	public GWInvitationType getType() {
		return type;
	}

	public void setType(GWInvitationType type) {
		this.type = type;
	}

	public boolean isValidateEmail() {
		return validateEmail;
	}

	public void setValidateEmail(boolean validateEmail) {
		this.validateEmail = validateEmail;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public GWInvitationTargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(GWInvitationTargetType targetType) {
		this.targetType = targetType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * Constant names are lower case, so name() yields exactly "email" or "user".
	 */
	public enum GWInvitationType {
		email, user
	}

	/**
	 * There is only one target kind, account; adding a constant widens what targetType can hold.
	 */
	public enum GWInvitationTargetType {
		account
	}
}
