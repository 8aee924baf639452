package com.esri.gw.sociallogins;

/**
 * Names of social login providers.
 */
public enum SocialLoginProviderName
{
}
