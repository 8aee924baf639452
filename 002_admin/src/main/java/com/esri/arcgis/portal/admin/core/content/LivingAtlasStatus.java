/*
 * Immutable snapshot of whether public, premium and subscriber curated content is enabled and
 * shared, plus the state text of the premium and subscriber users. The constructor fills it once,
 * and getters read it. The user states are plain strings, not UserState values, so a check against
 * UserState.Valid has to compare names, as in Valid.name().equals(state).
 */
package com.esri.arcgis.portal.admin.core.content;

/** Whether each kind of a curated content group is enabled and shared, and the state of the users it runs as. */
public class LivingAtlasStatus {
	/** States of the user a kind of content runs as. */
	public enum UserState {
		/**
		 * The only state listed here; no other state text has a constant.
		 */
		Valid
	}

	private final boolean publicContentEnabled;
	private final boolean publicContentShared;
	private final boolean premiumContentEnabled;
	private final boolean premiumContentShared;
	private final boolean subscriberContentEnabled;
	private final boolean subscriberContentShared;
	private final String premiumUserState;
	private final String subscriberUserState;

	/**
	 * The six flags come in enabled/shared pairs in the order public, premium, subscriber. They
	 * are all positional booleans, so swapped arguments still compile without any warning.
	 */
	public LivingAtlasStatus(boolean publicContentEnabled, boolean publicContentShared, boolean premiumContentEnabled,
			boolean premiumContentShared, boolean subscriberContentEnabled, boolean subscriberContentShared,
			String premiumUserState, String subscriberUserState) {
		this.publicContentEnabled = publicContentEnabled;
		this.publicContentShared = publicContentShared;
		this.premiumContentEnabled = premiumContentEnabled;
		this.premiumContentShared = premiumContentShared;
		this.subscriberContentEnabled = subscriberContentEnabled;
		this.subscriberContentShared = subscriberContentShared;
		this.premiumUserState = premiumUserState;
		this.subscriberUserState = subscriberUserState;
	}

	public boolean isPublicContentEnabled() {
		return publicContentEnabled;
	}

	public boolean isPublicContentShared() {
		return publicContentShared;
	}

	public boolean isPremiumContentEnabled() {
		return premiumContentEnabled;
	}

	public boolean isPremiumContentShared() {
		return premiumContentShared;
	}

	public boolean isSubscriberContentEnabled() {
		return subscriberContentEnabled;
	}

	public boolean isSubscriberContentShared() {
		return subscriberContentShared;
	}

	public String getPremiumUserState() {
		return premiumUserState;
	}

	public String getSubscriberUserState() {
		return subscriberUserState;
	}
}
