/*
 * Shared string constants naming social login parameters, profile fields, a relay-state cookie and
 * account-creation settings; interface fields are implicitly public static final, so implementers
 * and importers read them directly.
 */
package com.esri.gw.sociallogins;

public interface SocialLoginParam {
	public String EMAIL = "email";
	public String ACCESS_TOKEN = "access_token";
	public String CODE = "code";
	public String ID = "";
	public String SUB = "sub";
	public String NAME = "name";
	public String SOCIAL_RELAYSTATE_COOKIE_NAME = "socialRelayState";
	public String SOCIAL_LOGIN_PROVIDER_NAME = "socialLoginProviderName";
	public String AUTO_ACCOUNT_CREATE_FOR_SOCIAL = "autoAccountCreateForSocial";
	public String CREATE_NEW_SOCIAL_USER = "createNewSocialUser";
	public String FIRSTNAME = "first_name";
	public String LASTNAME = "last_name";
	public String GIVENNAME = "given_name";
	public String FAMILYNAME = "family_name";
}
