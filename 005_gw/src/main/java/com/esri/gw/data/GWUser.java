package com.esri.gw.data;

import com.esri.gw.community.dp.DpStatus;
import com.esri.gw.util.GWUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class GWUser implements Serializable {
	private static final long serialVersionUID = 1L;
	String username;
	String id;
	String password;
	String email;
	String organization;
	String fullName;
	String idpUsername;
	String description;
	String clientApps;
	String defaultGroupId;
	String preferredView;
	String thumbnail;
	String tags;
	Date created;
	Date modified;
	long storageQuota;
	long storageUsage;
	String accountId;
	GWUserRole role;
	GWUserAccess access = GWUserAccess.Public;
	String provider;
	boolean disabled = false;
	int securityQuestionIdx = -1;
	String securityAnswer;
	String culture;
	String region;
	int sessionGeneration;
	String favGroupId;
	Date lastLogin;
	String units;
	boolean accountAdminDisabled = false;
	GWUserType userType;

	String firstName;
	String lastName;
	DpStatus deniedPartyStatus;
	Date deniedPartyDate;
	boolean customerServiceDisabled = false;

	// other
	boolean wasBoth = false;
	boolean conflict = false;

	boolean mfaEnabled;
	//Credits Calculations

	double availableCredits = Double.NaN;
	double assignedCredits = Double.NaN;
	double usableCredits = Double.NaN;
	
	GWUserLevel level;
	String linkId;
	String cultureFormat;
	String userLicenseTypeId;
	
	/** A flag that is set when the class is loaded. */
	private static boolean initialized = false;

	static {
		setInitialized(true);
	}


	public static GWUser fromUser(GWUser orig) {
		GWUser user = new GWUser();
		user.setUsername(orig.getUsername());
		user.setId(orig.getId());
		user.setDisabled(orig.isDisabled());
		user.setAccountAdminDisabled(orig.isAccountAdminDisabled());
		user.setCustomerServiceDisabled(orig.isCustomerServiceDisabled());
		user.setAccess(null);
		return user;
	}
	

	public GWUser() {
		if (GWUtil.isPortal()) {
			userType = GWUserType.arcgisonly;
		}
	}

	public String getUsername() {
		return this.username;
	}

	public GWUser setUsername(String username) {
		this.username = username;
		return this;
	}
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public GWUser setPassword(String pword) {
		this.password = pword;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public GWUser setEmail(String eml) {
		this.email = eml;
		return this;
	}

	public String getOrganization() {
		return organization;
	}

	public GWUser setOrganization(String org) {
		this.organization = org;
		return this;
	}

	public String getFullName() {
		return fullName;
	}

	public GWUser setFullName(String fullName) {
		this.fullName = fullName;
		return this;
	}

	@Deprecated
	public GWPrivacy getPrivacy() {
		return (access == GWUserAccess.Public) ? GWPrivacy.Public
				: GWPrivacy.Private;
	}

	@Deprecated
	public GWUser setPrivacy(GWPrivacy priv) {
		this.access = (priv == GWPrivacy.Public) ? GWUserAccess.Public
				: GWUserAccess.Private;
		return this;
	}

	public Date getCreated() {
		return created;
	}

	public GWUser setCreated(Date crt) {
		// a Timestamp is converted to a plain Date
		this.created = crt instanceof Timestamp
				? new Date(crt.getTime()) : crt;
		return this;
	}

	public Date getModified() {
		return modified;
	}

	public GWUser setModified(Date modi) {
		this.modified = modi;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public GWUser setDescription(String desc) {
		this.description = desc;
		return this;
	}

	public String getClientApps() {
		return clientApps;
	}

	public GWUser setClientApps(String apps) {
		this.clientApps = apps;
		return this;
	}

	public String getDefaultGroupId() {
		return defaultGroupId;
	}

	public GWUser setDefaultGroupId(String defGrpId) {
		this.defaultGroupId = defGrpId;
		return this;
	}

	public String getPreferredView() {
		return preferredView;
	}

	public GWUser setPreferredView(String pView) {
		this.preferredView = pView;
		return this;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public GWUser setThumbnail(String thumb) {
		this.thumbnail = thumb;
		return this;
	}

	public String getTags() {
		return tags;
	}

	public GWUser setTags(String tg) {
		this.tags = tg;
		return this;
	}

	public GWUserRole getRole() {
		return role;
	}

	public GWUser setRole(GWUserRole r) {
		this.role = r;
		return this;
	}

	public long getStorageQuota() {
		return storageQuota;
	}

	public GWUser setStorageQuota(long StorageQuota) {
		this.storageQuota = StorageQuota;
		return this;
	}

	public long getStorageUsage() {
		return storageUsage;
	}

	public GWUser setStorageUsage(long StorageUsage) {
		this.storageUsage = StorageUsage;
		return this;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String aid) {
		this.accountId = aid;
	}

	public GWUserAccess getAccess() {
		return access;
	}

	public GWUser setAccess(GWUserAccess ua) {
		this.access = ua;
		return this;
	}

	public String getProvider() {
		return provider;
	}

	public GWUser setProvider(String prov) {
		this.provider = prov;
		return this;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public GWUser setDisabled(boolean dis) {
		this.disabled = dis;
		return this;
	}

	public int getSecurityQuestionIdx() {
		return securityQuestionIdx;
	}

	public GWUser setSecurityQuestionIdx(int sqIdx) {
		this.securityQuestionIdx = sqIdx;
		return this;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public GWUser setSecurityAnswer(String sqAns) {
		this.securityAnswer = sqAns;
		return this;
	}

	/**
	 * Gets the second part of the split email, if it splits into exactly two parts.
	 * 
	 * @return The domain
	 */
	public String getDomain() {
		if (email != null) {
			String[] ss = email.split("");
			if (ss != null && ss.length == 2) {
				return ss[1];
			}
		}
		return null;
	}

	/**
	 * Gets the culture.
	 * 
	 * @return the culture
	 */
	public String getCulture() {
		return culture;
	}

	/**
	 * Sets the culture.
	 * 
	 * @param culture
	 *            the new culture
	 */
	public GWUser setCulture(String culture) {
		this.culture = culture;
		return this;
	}

	/**
	 * Gets the region.
	 * 
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * Sets the region.
	 * 
	 * @param region
	 *            the new region
	 */
	public GWUser setRegion(String region) {
		this.region = region;
		return this;
	}

	/**
	 * Determine if user is allowed to publish items.
	 * 
	 * @return true if user is allowed to publish items
	 */
	public boolean canPublish() {
		if (accountId != null && role != null
				&& (role.equals(GWUserRole.site_admin)
						|| role.equals(GWUserRole.account_admin)
						|| role.equals(GWUserRole.account_publisher))) {
			return true;
		}
		return false;
	}

	public String getIdpUsername() {
		return idpUsername;
	}

	public void setIdpUsername(String idpUsername) {
		this.idpUsername = idpUsername;
	}

	/**
	 * Gets the session generation.
	 *
	 * @return the session generation
	 */
	public int getSessionGeneration() {
		return sessionGeneration;
	}

	/**
	 * Sets the session generation.
	 *
	 * @param gen the new session generation
	 */
	public GWUser setSessionGeneration(int gen) {
		this.sessionGeneration = gen;
		return this;
	}

	/**
	 * Gets the favorites group id.
	 *
	 * @return the favorites group id
	 */
	public String getFavGroupId() {
		return favGroupId;
	}

	/**
	 * Sets the favorites group id.
	 *
	 * @param id the new favorite group id
	 */
	public GWUser setFavGroupId(String id) {
		this.favGroupId = id;
		return this;
	}
	
	/**
	 * Get most recent login timestamp.
	 *
	 * @return the last login timestamp
	 */
	public Date getLastLogin() {
		return lastLogin;
	}

	/**
	 * Set last login timestamp.
	 *
	 * @param lastLogin
	 *            the new last login timestamp
	 */
	public GWUser setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
		return this;
	}
	
	/**
	 * Gets the units.
	 *
	 * @return the default measurement units
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * Sets the units.
	 *
	 * @param units the default measurement units to set
	 */
	public GWUser setUnits(String units) {
		this.units = units;
		return this;
	}
	
	/**
	 * Identify if AA has disabled user.
	 * 
	 * @return true if disabled by account administrator, false otherwise
	 */
	public boolean isAccountAdminDisabled() {
		return this.accountAdminDisabled;
	}

	public GWUser setAccountAdminDisabled(boolean disabled) {
		this.accountAdminDisabled = disabled;
		return this;
	}


	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}


	/**
	 * @param firstName the firstName to set
	 */
	public GWUser setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}


	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}


	/**
	 * @param lastName the lastName to set
	 */
	public GWUser setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}


	/**
	 * @return the deniedPartyStatus
	 */
	public DpStatus getDeniedPartyStatus() {
		return deniedPartyStatus;
	}


	/**
	 * @param deniedPartyStatus the deniedPartyStatus to set
	 */
	public GWUser setDeniedPartyStatus(DpStatus deniedPartyStatus) {
		this.deniedPartyStatus = deniedPartyStatus;
		return this;
	}


	/**
	 * @return the deniedPartyDate
	 */
	public Date getDeniedPartyDate() {
		return deniedPartyDate;
	}


	/**
	 * @param deniedPartyDate the deniedPartyDate to set
	 */
	public GWUser setDeniedPartyDate(Date deniedPartyDate) {
		this.deniedPartyDate = deniedPartyDate;
		return this;
	}


	/**
	 * @return the customerServiceDisabled
	 */
	public boolean isCustomerServiceDisabled() {
		return customerServiceDisabled;
	}


	/**
	 * @param customerServiceDisabled the customerServiceDisabled to set
	 */
	public GWUser setCustomerServiceDisabled(boolean customerServiceDisabled) {
		this.customerServiceDisabled = customerServiceDisabled;
		return this;
	}
	
	public GWUserType getUserType() {
		return userType;
	}
	
	public GWUser setUserType(GWUserType type) {
		userType = type;
		return this;
	}


	public boolean isCustomerServiceDenied() {
		return deniedPartyStatus == DpStatus.Denied || deniedPartyStatus == DpStatus.Suspect;
	}

	/**
	 * Identify if AA or CS has disabled user.
	 * 
	 * @return true if disabled by account administrator or customer service, false otherwise
	 */
	public boolean isAccountAdminOrCSDisabled() {
        return isAccountAdminDisabled() || isCustomerServiceDisabled() || isCustomerServiceDenied();
	}


	/**
	 * Gets any disabled flag.
	 * 
	 * @return true, if is disabled
	 */
	public boolean isAnyDisabled() {
        return isDisabled() || isAccountAdminDisabled() || isCustomerServiceDisabled() || isCustomerServiceDenied();
	}


	public boolean isWasBoth() {
		return wasBoth;
	}


	public void setWasBoth(boolean b) {
		this.wasBoth = b;
	}


	public boolean isConflict() {
		return conflict;
	}
	
	
	public void setConflict(boolean c) {
		this.conflict = c;
	}


	public double getAvailableCredits() {
		return availableCredits;
	}


	public void setAvailableCredits(double availableCredits) {
		this.availableCredits = availableCredits;
	}
	
	public double getAssignedCredits() {
		return assignedCredits;
	}


	public void setAssignedCredits(double assignedCredits) {
		this.assignedCredits = assignedCredits;
	}


	public double getUsableCredits() {
		return usableCredits;
	}


	public void setUsableCredits(double usableCredits) {
		this.usableCredits = usableCredits;
	}
	
	private static final String separator = decode("");

	/**
	 * Decodes an encoded string by XOR-ing each char with a position-dependent key.
	 */
	private static String decode(String encoded) {
		char[] cs = encoded.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 56;
					break;
				case 4:
					key = 23;
					break;
				case 5:
					key = 115;
					break;
				default:
					key = 7;
					break;
			}
			cs[i] = (char) (cs[i] ^ (38 ^ key));
		}
		return new String(cs).intern();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("");
		sb.append(username);
		sb.append(separator);
		sb.append(fullName);
		sb.append("");
		return sb.toString();
	}


	/**
	 * Checks if multi-factor authentication is enabled.
	 * 
	 * @return true if enabled
	 */
	public boolean isMfaEnabled() {
		return this.mfaEnabled;
	}
		public void setMfaEnabled(boolean mfaEnabled) {
		this.mfaEnabled = mfaEnabled;
	}


	
	 /**
	 * @return the level
	 */
	public GWUserLevel getLevel() {
		return level;
	}


	/**
	 * @param level the level to set
	 */
	public void setLevel(GWUserLevel level) {
		this.level = level;
	}


	/**
	 * @return the linkId
	 */
	public String getLinkId() {
		return linkId;
	}


	/**
	 * @param linkId the linkId to set
	 */
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}


	/**
	 * @return the cultureFormat
	 */
	public String getCultureFormat() {
		return cultureFormat;
	}


	/**
	 * @param cultureFormat the cultureFormat to set
	 */
	public void setCultureFormat(String cultureFormat) {
		this.cultureFormat = cultureFormat;
	}


	/**
	 * @return the userLicenseTypeId
	 */
	public String getUserLicenseTypeId() {
		return userLicenseTypeId;
	}


	/**
	 * @param userLicenseTypeId the userLicenseTypeId to set
	 */
	public void setUserLicenseTypeId(String userLicenseTypeId) {
		this.userLicenseTypeId = userLicenseTypeId;
	}


	/**
	 * Set the initialized flag.
	 * 
	 * @param initialized
	 *            the new initialized flag
	 */
	public static void setInitialized(boolean initialized) {
		GWUser.initialized = initialized;
	}

	/**
	 * Checks the initialized flag.
	 * 
	 * @return true, if is initialized
	 */
	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Checks if is not initialized.
	 * 
	 * @return true, if is not initialized
	 */
	public static boolean isNotInitialized() {
		return !isInitialized();
	}

}
