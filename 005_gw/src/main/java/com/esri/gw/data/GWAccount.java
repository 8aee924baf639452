/*
 * Holds one organization account's settings (identity, quotas, sign-in and sharing switches,
 * subscription state and a bit set of listing permissions) and turns them into JSON for three
 * audiences. toJSON gives the full view, toPublicJSON gives a view only for Public accounts, and
 * toListingJson gives a four-field summary. Most setters return the same instance so calls can be
 * chained, and fromAccount builds a new instance from a subset of another account's settings. The
 * eight capability booleans share the single int listTypes, which hasListFlag reads and
 * setListFlag writes. Every JSON key and a few match values come from a static string table that
 * the static initializer fills once and decodeString decodes and caches on first use.
 */
package com.esri.gw.data;

import com.esri.gw.util.GWUtil;
import com.esri.gw.util.JSONUtil;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serializable, so the instance fields travel with an instance while the static LOG and the two
 * string tables stay with the class.
 */
public class GWAccount  implements Serializable
{
	/**
	 * Changing this value makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	private static final Log LOG = LogFactory.getLog(GWAccount.class);
	/**
	 * Each flag is a distinct power of two, covering bits 0 through 7 of listTypes; a new flag
	 * must use 256 or higher so it does not overlap these.
	 */
	private static final int LIST_APPS_FLAG = 1;
	private static final int LIST_DATA_FLAG = 2;
	private static final int LIST_PRE_PROVISIONED_FLAG = 4;
	private static final int PROVISION_DIRECT_PURCHASE_FLAG = 8;
	private static final int SET_QUESTIONNAIRE_FLAG = 16;
	private static final int SET_CUSTOM_BUY_LINK_FLAG = 32;
	private static final int LIST_CONSULTING_SERVICES_FLAG = 64;
	private static final int LIST_SOLUTIONS_FLAG = 128;

	/**
	 * The two arrays share indices. ENCODED_STRINGS holds the raw entries built in the static
	 * block, while DECODED_STRINGS starts all null and decodeString fills it one slot at a time.
	 */
	private static final String[] ENCODED_STRINGS;
	private static final String[] DECODED_STRINGS;

	// Unpacks the encoded string table; entries are decoded lazily by decodeString.
	static {
		// Fixed at 80 entries; more segments in the data would make strings[count++] throw
		// ArrayIndexOutOfBoundsException during class initialization.
		final String[] strings = new String[80];
		int count = 0;
		String data = "";
		int length = data.length();
		// The first segment's length is fixed at 11, and every later segment is preceded by one
		// char whose code is its length. pos starts at -1 so the pos++ at the top lands on 0 first
		// and later steps past the length char. After an 11-char segment at 0, pos becomes 11,
		// charAt(11) gives the next length, and pos++ moves the read to 12.
		int chunkLength = 11;
		int key = 111;
		boolean secondPart = false;
		int pos = -1;
		while (true) {
			pos++;
			// substring throws StringIndexOutOfBoundsException if a length char claims more chars
			// than remain.
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			// The do-while runs at least once, so a segment of length zero would throw on
			// chars[0].
			do {
				int mask;
				// Each position is XORed with key ^ mask, where the mask cycles through seven
				// values by i % 7. With key 111 at position 0, the char is XORed with 111 ^ 109 =
				// 2.
				switch (i % 7) {
					case 0: mask = 109; break;
					case 1: mask = 94; break;
					case 2: mask = 65; break;
					case 3: mask = 93; break;
					case 4: mask = 46; break;
					case 5: mask = 117; break;
					default: mask = 3; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// Interning lets equal entries share one String instance.
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			// If chars remain, the next segment's length is read and the loop continues. Otherwise
			// the first pass switches to the second data string, or the loop ends if the second
			// pass is already done.
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The second pass restarts with its own first length of 4 and key 37. It appends after
			// the first pass's entries, so table indices continue from count.
			data = "";
			length = data.length();
			chunkLength = 4;
			pos = -1;
			key = 37;
			secondPart = true;
		}
		ENCODED_STRINGS = strings;
		// Starts all null; decodeString fills a slot the first time that slot is requested.
		DECODED_STRINGS = new String[80];
	}

   	String accountId, accountName, description;
	long storageQuota, storageUsage;
	String featuredGroupsIds;
   	String urlHostname, urlKey;
   	String thumbnail;
   	/**
   	 * Both public switches default to true, and fromAccount copies them across.
   	 */
   	boolean canSearchPublic = true;
   	boolean canSharePublic = true;
   	Date created, modified;
   	long databaseQuota, databaseUsage;
   	String portalThumbnail;
   	String portalName;
   	/**
   	 * access defaults to Private, so toPublicJSON returns null until
   	 * setAccess(GWAccountAccess.Public) is called.
   	 */
   	GWAccountAccess access = GWAccountAccess.Private;
   	boolean allSSL = false;
   	boolean commentsEnabled = true;
   	String subscriptionId;
   	String culture;
   	String region;
   	double availableCredits;
   	/**
   	 * isDisabled, isRestricted and isActive delegate to this state; setting it to null makes all
   	 * three return false.
   	 */
   	GWAccountSubscriptionState subscriptionState = GWAccountSubscriptionState.ACTIVE;
   	Date expDate;
   	String subscriptionNotes;
   	String subscriptionType;
    /**
     * The default of 20160 equals 14 × 24 × 60. fromAccount copies it and toJSON writes it out.
     */
    int maxTokenExpirationMinutes = 20160;
   	boolean useStandardizedQuery = true;
   	boolean canSignInArcGIS = true;
   	boolean canSignInIDP = true;
    String portalProperties;
	boolean mfaEnabled;
	List<String> mfaAdmins;
	boolean metadataEditable;
    GWAccountCreditAssignments creditAssignments;
    String [] metadataFormats;
    List<String> contacts;
    boolean updateUserProfileDisabled;
    /**
     * Bit set of the *_FLAG constants, where -1 marks it as unset. hasListFlag reads -1 as no
     * flags, and initListTypes turns it into 0 before the first bit is written.
     */
    int listTypes = -1;
    String units;
    int defaultUserCreditAssignment;
    String orgCapabilities;
    String storageRegion;
    GWMaxUsersPerLevel maxUsersPerLevel;
    /**
     * Defaults to -1, and fromAccount copies it unchanged.
     */
    int maxUsers = -1;
	boolean hasCategorySchema;
	Set<String> allowedOrigins;
	boolean useVectorBasemaps = false;

	/**
	 * None of the three JSON methods writes the fields from here down to platformSSO, except
	 * cultureFormat, orgCapabilities aside, eueiEnabled, notificationsEnabled, verified and
	 * platformSSO. The others are reachable only through their getters and Java serialization.
	 */
	String collabConfig;
	String dataStoreLevel;
	public void setCollabConfig(final String collabConfig) {
		this.collabConfig = collabConfig;
	}

	public String getCollabConfig() {
		return this.collabConfig;
	}
	public void setDataStoreLevel(final String level) {
		this.dataStoreLevel = level;
	}
	public String getDataStoreLevel() {
		return this.dataStoreLevel;
	}
	String hubSettings;
	public void setHubSettings(final String hubSettings) {
		this.hubSettings = hubSettings;
	}
	public String getHubSettings() {
		return this.hubSettings;
	}
	String companionOrganizations;
	public void setCompanionOrganizations(final String companionOrganizations) {
		this.companionOrganizations = companionOrganizations;
	}
	public String getCompanionOrganizations() {
		return this.companionOrganizations;
	}
	/**
	 * toJSON compares GWBool fields with == against GWBool constants. A null value matches none of
	 * them, so it produces the same output as a value that is not TRUE.
	 */
	GWBool eueiEnabled;
	GWBool notificationsEnabled;

	public GWBool getEueiEnabled() { return eueiEnabled; }
	public void setEueiEnabled(GWBool eueiEnabled) { this.eueiEnabled = eueiEnabled; }

	public GWBool getNotificationsEnabled() { return notificationsEnabled; }
	public void setNotificationsEnabled(GWBool notificationsEnabled) { this.notificationsEnabled = notificationsEnabled; }
	
	Set<String> allowedExternalLinks;

	public Set<String> getAllowedExternalLinks() { return allowedExternalLinks; }
	public void setAllowedExternalLinks(Set<String> allowedExternalLinks) { this.allowedExternalLinks = allowedExternalLinks; }
	
	GWBool verified;
	
	public GWBool isVerified() { return verified; }
	public void setVerified(GWBool verified) { this.verified = verified; }
	
	/**
	 * isTrustedOrg and isTrustedOrgForUnifiedSignin consult this list. The getter returns the list
	 * itself, so a caller's changes to it affect both checks.
	 */
	List<GWTrustedOrg> trustedOrgs;
	public List<GWTrustedOrg> getTrustedOrgs() { return trustedOrgs; }
	public void setTrustedOrgs(List<GWTrustedOrg> trustedOrgs) { this.trustedOrgs = trustedOrgs; }
	/**
	 * Scans trustedOrgs in order, comparing each getToOrgId with toOrgId, and stops at the first
	 * match; a null list gives false. toOrgId is the receiver of equals, so a null argument throws
	 * NullPointerException once the list has an entry.
	 */
	public boolean isTrustedOrg(final String toOrgId) { 
		boolean result = false;
		if (trustedOrgs != null) {
			for (final GWTrustedOrg trusted : trustedOrgs) {
				if (toOrgId.equals(trusted.getToOrgId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Works like isTrustedOrg, but an entry counts only if isUnifiedSignin is also true. A
	 * matching id with unified sign-in off does not stop the scan, so a later entry with the same
	 * id can still match.
	 */
	public boolean isTrustedOrgForUnifiedSignin(final String toOrgId) { 
		boolean result = false;
		if (trustedOrgs != null) {
			for (final GWTrustedOrg trusted : trustedOrgs) {
				if (toOrgId.equals(trusted.getToOrgId()) && trusted.isUnifiedSignin()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	String cultureFormat;
	public String getCultureFormat() { return cultureFormat; }
	public void setCultureFormat(String cultureFormat) { this.cultureFormat = cultureFormat; }
	
	public String getOrgCapabilities() { return orgCapabilities; }
	public void setOrgCapabilities(String orgCapabilities) { this.orgCapabilities = orgCapabilities; }
	
	public String getStorageRegion() { return storageRegion; }
	/**
	 * Unlike the other setters near it, this one returns this, so it can be chained.
	 */
	public GWAccount setStorageRegion(String storageRegion) {
		this.storageRegion = storageRegion;
		return this;
	}

	GWBool platformSSO;

	public GWBool isPlatformSSO() { return platformSSO; }
	public void setPlatformSSO(GWBool platformSSO) { this.platformSSO = platformSSO; }
	
	/**
	 * Copies the id plus the switches, limits and policy fields listed below. Name, description,
	 * dates, quotas, usage, URLs, culture, region, credits and the subscription id, notes, type
	 * and expiry stay at their defaults. metadataFormats and creditAssignments are passed by
	 * reference, so the copy shares the same array and object with the source. listTypes is copied
	 * as a raw int, so -1 stays unset.
	 */
	public static GWAccount fromAccount(final GWAccount account)
	{
		final GWAccount obj = new GWAccount();
		obj.setId(account.getId());
		obj.setCanSearchPublic(account.isCanSearchPublic());
		obj.setCanSharePublic(account.isCanSharePublic());
		obj.setAllSSL(account.isAllSSL());
		obj.setUseStandardizedQuery(account.isUseStandardizedQuery());
		obj.setCommentsEnabled(account.isCommentsEnabled());
		obj.setCanSignInArcGIS(account.isCanSignInArcGIS());
		obj.setCanSignInIDP(account.isCanSignInIDP());
		obj.setMfaEnabled(account.isMfaEnabled());
		obj.setAccess(account.getAccess());
		obj.setSubscriptionState(account.getSubscriptionState());
		obj.setMaxUsers(account.getMaxUsers());
		obj.setMaxTokenExpirationMinutes(account.getMaxTokenExpirationMinutes());
		obj.setListTypes(account.getListTypes());
		obj.setMetadataEditable(account.isMetadataEditable());
		obj.setMetadataFormats(account.getMetadataFormats());
		obj.setCreditAssignments(account.getCreditAssignments());
		obj.setUpdateUserProfileDisabled(account.isUpdateUserProfileDisabled());
		obj.setDefaultUserCreditAssignment(account.getDefaultUserCreditAssignment());
		obj.setHasCategorySchema(account.hasCategorySchema());
		obj.setUseVectorBasemaps(account.isUseVectorBasemaps());
		return obj;
	}

	public String getId() 
	{
		return (accountId);
	}

	public GWAccount setId(final String orgId) 
	{
		this.accountId = orgId;
		return(this);
	}

	public String getName() 
	{
		return (accountName);
	}

	public GWAccount setName(final String orgName)
	{
		this.accountName = orgName;
		return(this);
	}

	public String getDescription()
	{
		return (description);
	}

	public GWAccount setDescription(final String description) 
	{
		this.description = description;
		return(this);
	}

	public Date getCreated() 
	{
		return (created);
	}

	public GWAccount setCreated(final Date created) 
	{
		this.created = created;
		return(this);
	}

	public Date getModified()
	{
		return (modified);
	}

	public GWAccount setModified(final Date modified) 
	{
		this.modified = modified;
		return(this);
	}

	public long getStorageQuota() 
	{
		return (storageQuota);
	}

	public GWAccount setStorageQuota(final long storageQuota) 
	{
		this.storageQuota = storageQuota;
		return(this);
	}


	public long getStorageUsage() 
	{
		return (storageUsage);
	}


	public GWAccount setStorageUsage(final long storageUsage) 
	{
		this.storageUsage = storageUsage;
		return(this);
	}

	public String getFeaturedGroupsIds() 
	{
		return (featuredGroupsIds);
	}

	public GWAccount setFeaturedGroupsIds(final String featuredGroupIds) 
	{
		this.featuredGroupsIds = featuredGroupIds;
		return(this);
	}

	public boolean isCanSearchPublic() 
	{
		return(canSearchPublic);
	}

	public GWAccount setCanSearchPublic(final boolean canSearchPublic) 
	{
		this.canSearchPublic = canSearchPublic;
		return(this);
	}


	public boolean isCanSharePublic()
	{
		return(canSharePublic);
	}

	public GWAccount setCanSharePublic(final boolean canSharePublic) 
	{
		this.canSharePublic = canSharePublic;
		return(this);
	}

	public String getThumbnail() 
	{
		return (thumbnail);
	}

	public GWAccount setThumbnail(final String thumbnail)
	{
		this.thumbnail = thumbnail;
		return(this);
	}

	public String getUrlHostname()
	{
		return (urlHostname);
	}

	public GWAccount setUrlHostname(final String urlHostname)
	{
		this.urlHostname = urlHostname;
		return(this);
	}

	public String getUrlKey()
	{
		return (urlKey);
	}

	public GWAccount setUrlKey(final String urlKey)
	{
		this.urlKey = urlKey;
		return(this);
	}

	public long getDatabaseQuota() 
	{
		return (databaseQuota);
	}

	public GWAccount setDatabaseQuota(final long databaseQuota) 
	{
		this.databaseQuota = databaseQuota;
		return (this);
	}

	public long getDatabaseUsage() 
	{
		return databaseUsage;
	}

	public GWAccount setDatabaseUsage(final long databaseUsage) 
	{
		this.databaseUsage = databaseUsage;
		return(this);
	}

	public String getPortalThumbnail() 
	{
		return (portalThumbnail);
	}

	public GWAccount setPortalThumbnail(final String portalThumbnail)
	{
		this.portalThumbnail = portalThumbnail;
		return(this);
	}


	public String getPortalName()
	{
		return (portalName);
	}

	public GWAccount setPortalName(final String portalName) 
	{
		this.portalName = portalName;
		return(this);
	}

	public GWAccountAccess getAccess() 
	{
		return access;
	}

	public GWAccount setAccess(final GWAccountAccess access) 
	{
		this.access = access;
		return(this);
	}

	public String getSubscriptionId() 
	{
		return (subscriptionId);
	}

	public GWAccount setSubscriptionId(final String subscriptionId)
	{
		this.subscriptionId = subscriptionId;
		return (this);
	}

	public boolean isAllSSL() 
	{
		return(allSSL);
	}

	public GWAccount setAllSSL(final boolean allSSL) 
	{
		this.allSSL = allSSL;
		return(this);
	}

	public boolean isCommentsEnabled() 
	{
		return(commentsEnabled);
	}

	public GWAccount setCommentsEnabled(final boolean commentsEnabled) 
	{
		this.commentsEnabled = commentsEnabled;
		return(this);
	}

	public String getCulture() 
	{
		return(culture);
	}

	public GWAccount setCulture(final String culture) 
	{
		this.culture = culture;
		return(this);
	}

	public String getRegion() 
	{
		return(region);
	}

	public GWAccount setRegion(final String region) 
	{
		this.region = region;
		return(this);
	}

	public double getAvailableCredits() 
	{
		return availableCredits;
	}

	public GWAccount setAvailableCredits(final double availableCredits) 
	{
		this.availableCredits = availableCredits;
		return(this);
	}

	public GWAccountSubscriptionState getSubscriptionState() 
	{
		return(subscriptionState);
	}

	public GWAccount setSubscriptionState(final GWAccountSubscriptionState subscriptionState) 
	{
		this.subscriptionState = subscriptionState;
		return(this);
	}

	public int getMaxUsers() 
	{
		return(maxUsers);
	}

	public GWAccount setMaxUsers(final int maxUsers)
	{
		this.maxUsers = maxUsers;
		return (this);
	}

	public GWMaxUsersPerLevel getMaxUsersPerLevel() {
		return maxUsersPerLevel;
	}

	/**
	 * Returns void, so this call ends a setter chain.
	 */
	public void setMaxUsersPerLevel(final GWMaxUsersPerLevel maxUsersPerLevel) {
		this.maxUsersPerLevel = maxUsersPerLevel;
	}

	public Date getExpDate() 
	{
		return(expDate);
	}

	public GWAccount setExpDate(final Date expDate) 
	{
		this.expDate = expDate;
		return(this);
	}

	public String getSubscriptionNotes()
	{
		return(subscriptionNotes);
	}

	public GWAccount setSubscriptionNotes(final String subscriptionNotes) 
	{
		this.subscriptionNotes = subscriptionNotes;
		return(this);
	}

	public String getSubscriptionType()
	{
		return(subscriptionType);
	}

	public GWAccount setSubscriptionType(final String subscriptionType) 
	{
		this.subscriptionType = subscriptionType;
		return(this);
	}

	/**
	 * Returns false when there is no subscription state; isRestricted and isActive below follow
	 * the same rule, so a null state counts as none of the three.
	 */
	public boolean isDisabled()
	{
		boolean result = false;
		if (subscriptionState != null) 
		{
			result = subscriptionState.isDisabled();
		}
		return result;
	}

	public boolean isRestricted()
	{
		boolean result = false;
		if (subscriptionState != null) 
		{
			result = subscriptionState.isRestricted(); 
		}
		return result;
	}

	public boolean isActive()
	{
		boolean result = false;
		if (subscriptionState != null) 
		{
			result = subscriptionState.isActive(); 
		}
		return result;
	}

	public int getMaxTokenExpirationMinutes()
	{
		return(maxTokenExpirationMinutes);
	}


	public GWAccount setMaxTokenExpirationMinutes(final int maxTokenExpirationMinutes) 
	{
		this.maxTokenExpirationMinutes = maxTokenExpirationMinutes;
		return(this);
	}

	/**
	 * Builds the full view one key at a time, with every key coming from decodeString. org.json's
	 * put removes a key whose value is null, so a null name, description, thumbnail or similar
	 * field is simply absent. getAccess().toString() is called, so access must not be null here.
	 */
	public JSONObject toJSON() {
		final JSONObject res = new JSONObject();
		final boolean isNotInitialized = GWUser.isNotInitialized();
		res.put(decodeString(29390, 15316), getId());
		res.put(decodeString(29324, -5219), getName());
		res.put(decodeString(29433, 15675), getAccess().toString());
		res.put(decodeString(29317, -12039), getDescription());
		res.put(decodeString(29315, -9063), getFeaturedGroupsIds());
		// Featured group ids are also written under a second key after this normalising, where the
		// first matching branch wins. An empty or null value becomes an empty string, and a
		// case-insensitive match with one table value also becomes empty. A value that fits the
		// table pattern gets a table prefix prepended; String.matches requires the whole value to
		// fit. Anything else is copied unchanged.
		final String fids = getFeaturedGroupsIds();
		if (GWUtil.isEmpty(fids)) {
			res.put(decodeString(29418, 24301), "");
		}
		else if (fids.equalsIgnoreCase(decodeString(29437, 24807))) {
			res.put(decodeString(29418, 24301), "");
		}
		else if (fids.matches(decodeString(29410, -15710))) {
			res.put(decodeString(29418, 24301), decodeString(29426, -10487) + fids);
		}
		else {
			res.put(decodeString(29418, 24301), fids);
		}
		res.put(decodeString(29434, 14876), getStorageQuota());
		res.put(decodeString(29406, 24640), getStorageUsage());
		res.put(decodeString(29396, 5027), getDatabaseQuota());
		res.put(decodeString(29403, 4191), getDatabaseUsage());
		res.put(decodeString(29427, 20467), isCanSharePublic());
		res.put(decodeString(29431, -26576), isCanSearchPublic());
		res.put(decodeString(29409, 15468), getThumbnail());
		res.put(decodeString(29408, -20470), getUrlKey());
		res.put(decodeString(29391, 16722), getUrlHostname());
		res.put(decodeString(29439, 16141), isAllSSL());
		res.put(decodeString(29389, 1003), getCulture());
		res.put(decodeString(29436, -30826), getCultureFormat());
		res.put(decodeString(29386, 4677), getRegion());
		res.put(decodeString(29318, 24020), getUnits());
		
		// portalProperties is parsed as a JSON object and nested. If parsing fails, a warning with
		// the account id and the exception message is logged, the key is left out, and the rest of
		// the output is still built.
		final String props = getPortalProperties();
		if (GWUtil.isEmpty(props) != true)  {
			try {
				res.put(decodeString(29392, -27914), new JSONObject(props));
			}
			catch (Exception e) {
				LOG.warn(decodeString(29401, -32535) + getId() + decodeString(29325, -29892) + e.getMessage());
			}
		}
				
		// Dates are written through GWUtil.datemillis rather than as Date objects.
		res.put(decodeString(29400, 26995), GWUtil.datemillis(getCreated()));

		res.put(decodeString(29423, 29471), GWUtil.datemillis(getModified()));
		
		res.put(decodeString(29429, -10529), getAvailableCredits());


		res.put(decodeString(29394, -30420), isCommentsEnabled());
		
		res.put(decodeString(29323, -1502), getMaxTokenExpirationMinutes());
		res.put(decodeString(29411, 25660), isUseStandardizedQuery());
		res.put(decodeString(29316, -21579), isCanSignInArcGIS());
		res.put(decodeString(29419, 26287), isCanSignInIDP());
		// All eight capability values come from listTypes, so while listTypes is -1 each one is
		// written as false.
		res.put(decodeString(29384, 19325), canListApps());
		res.put(decodeString(29420, -23267), canListData());
		res.put(decodeString(29379, -8424), canListPreProvisionedItems());
		res.put(decodeString(29399, -22339), canProvisionDirectPurchase());
		res.put(decodeString(29438, 22682), canSetQuestionnaire());
		res.put(decodeString(29424, 28464), canSetCustomBuyLink());
		res.put(decodeString(29421, -31660), canListConsultingServices());
		res.put(decodeString(29322, 22227), canListSolutions());
		res.put(decodeString(29435, -4153), isMetadataEditable());
		res.put(decodeString(29398, -3115), JSONUtil.toStringJsonArray(getMetadataFormats()));
		// Credit assignments are written in their toString form. When they are absent, the
		// explicit null makes put drop the key.
		res.put(decodeString(29397, -12732), (getCreditAssignments() == null ? (null) : (getCreditAssignments().toString())));
		res.put(decodeString(29382, 31897), isUpdateUserProfileDisabled());
		res.put(decodeString(29407, -25073), getDefaultUserCreditAssignment());
		res.put(decodeString(29404, 23317), hasCategorySchema());
		res.put(decodeString(29412, 14681), isUseVectorBasemaps());
		
		// Euei is on when the field is TRUE, or when it is UNKNOWN and the region equals a table
		// value ignoring case. equalsIgnoreCase returns false for a null region, and FALSE or null
		// also give false.
		if (this.eueiEnabled == GWBool.TRUE || (this.eueiEnabled == GWBool.UNKNOWN && decodeString(29417, -15238).equalsIgnoreCase(this.region))) {
			res.put(decodeString(29402, -12851), true);
		}
		else {
			res.put(decodeString(29402, -12851), false);
		}
		// Only TRUE gives true; UNKNOWN, FALSE and null all give false. The verified value below
		// follows the same rule.
		res.put(decodeString(29416, 6070), this.notificationsEnabled == GWBool.TRUE ? true : false);
		
		res.put(decodeString(29377, -10514), this.isVerified() == GWBool.TRUE ? true : false);
		
		// Unlike the other flags, this key is written only when the value is TRUE, so its absence
		// means not TRUE.
		if (this.platformSSO == GWBool.TRUE) 
		{
			res.put(decodeString(29378, 17602), true);
		}
		return res;
	}

	/**
	 * Returns null for any access other than Public, so callers must check for null. The public
	 * view leaves out quotas, usage, hostname, dates, credits, sign-in switches, capability bits,
	 * notification and verification state, and all subscription fields.
	 */
	public JSONObject toPublicJSON() 
	{
		final boolean isInitialized = GWUser.isInitialized();
		if (access != GWAccountAccess.Public) {
			return (null);
		}

		final JSONObject res = new JSONObject();	
		res.put(decodeString(29320, -12786), getId());
		res.put(decodeString(29395, -7431), getName());
		res.put(decodeString(29425, 12217), getAccess().toString());
		res.put(decodeString(29414, -4357), getDescription());
		res.put(decodeString(29380, -16166), getFeaturedGroupsIds());
		// Featured group ids get the same four-way value normalising as in toJSON, with the first
		// matching branch winning.
		final String fids = getFeaturedGroupsIds();
		if (GWUtil.isEmpty(fids)) {
			res.put(decodeString(29418, 24301), "");
		}
		else if (fids.equalsIgnoreCase(decodeString(29430, 16062))) {
			res.put(decodeString(29413, 25784), "");
		}
		else if (fids.matches(decodeString(29432, -28761))) {
			res.put(decodeString(29418, 24301), decodeString(29326, 4649) + fids);
		}
		else {
			res.put(decodeString(29418, 24301), fids);
		}

		res.put(decodeString(29321, -14074), getThumbnail());
		res.put(decodeString(29385, 1465), isAllSSL());
		res.put(decodeString(29314, 13401), getUrlKey());
		res.put(decodeString(29312, -23447), getCulture());
		res.put(decodeString(29313, 19024), getCultureFormat());
		res.put(decodeString(29405, -19245), getRegion());
		res.put(decodeString(29319, -155), getUnits());
		res.put(decodeString(29393, -27007), isCommentsEnabled());
		res.put(decodeString(29388, -18102), isUseVectorBasemaps());
		
		if (this.eueiEnabled == GWBool.TRUE || (this.eueiEnabled == GWBool.UNKNOWN && decodeString(29415, -20308).equalsIgnoreCase(this.region))) {
			res.put(decodeString(29376, 28848), true);
		}
		else {
			res.put(decodeString(29402, -12851), false);
		}
		
		res.put(decodeString(29387, 31675), hasCategorySchema());

		// A parse failure is logged and skipped, as in toJSON.
		final String props = getPortalProperties();
		if (GWUtil.isEmpty(props) != true)  {
			try {
				res.put(decodeString(29383, 31354), new JSONObject(props));
			}
			catch (Exception e) {
				LOG.warn(decodeString(29428, 23312) + getId() + decodeString(29422, -2055) + e.getMessage());
			}
		}

		// The metadata keys appear only when editing is on or formats are set. With editing off
		// and formats null, both keys are left out.
		if (isMetadataEditable() || getMetadataFormats() != null) 
		{
			res.put(decodeString(29327, 23717), isMetadataEditable());
			res.put(decodeString(29381, -17179), JSONUtil.toStringJsonArray(getMetadataFormats()));
		}

		return res;
	}

	/**
	 * Reads the fields directly and reuses the decodeString ids of toJSON's id, name, description
	 * and thumbnail keys, so the listing's four keys match the full view's. Null fields drop out
	 * through put.
	 */
	public JSONObject toListingJson() 
	{
		final JSONObject res = new JSONObject();
		res.put(decodeString(29390, 15316), accountId);
		res.put(decodeString(29324, -5219), accountName);
		res.put(decodeString(29317, -12039), description);
		res.put(decodeString(29409, 15468), thumbnail);
		return(res);
	}

	@Override
	public String toString() 
	{
		// Null fields appear as the text null through string concatenation, and created is
		// rendered by Date.toString.
		return(accountId + "" + accountName + "" + description + "" + created + "");
	}

	public boolean isUseStandardizedQuery()
	{
		return(useStandardizedQuery);
	}


	public GWAccount setUseStandardizedQuery(final boolean useStandardizedQuery)
	{
		this.useStandardizedQuery = useStandardizedQuery;
		return(this);
	}

	public boolean isCanSignInArcGIS()
	{
		return(canSignInArcGIS);
	}

	public GWAccount setCanSignInArcGIS(final boolean canSignInArcGIS)
	{
		this.canSignInArcGIS = canSignInArcGIS;
		return(this);
	}

	public  boolean isCanSignInIDP()
	{
		return(canSignInIDP);
	}

	public GWAccount setCanSignInIDP(final boolean canSignInIDP)
	{
		this.canSignInIDP = canSignInIDP;
		return(this);
	}

	public int getListTypes()
	{
		return listTypes;
	}
	
	public GWAccount setListTypes(final int listTypes) 
	{
		this.listTypes = listTypes;
		return(this);
	}

	public boolean canListApps() 
	{
		return(hasListFlag(LIST_APPS_FLAG));
	}

	public void setCanListApps(final boolean canListApps) 
	{
		setListFlag(canListApps, LIST_APPS_FLAG);
	}

	public boolean canListData() 
	{
		return(hasListFlag(LIST_DATA_FLAG));
	}

	public void setCanListData(final boolean canListData) 
	{
		setListFlag(canListData, LIST_DATA_FLAG);
	}

	public boolean canListPreProvisionedItems() 
	{
		return(hasListFlag(LIST_PRE_PROVISIONED_FLAG));
	}


	public void setCanListPreProvisionedItems(final boolean canListPreProvisionedItems)
	{
		setListFlag(canListPreProvisionedItems, LIST_PRE_PROVISIONED_FLAG);
	}

	public boolean canProvisionDirectPurchase()
	{
		return(hasListFlag(PROVISION_DIRECT_PURCHASE_FLAG));
	}

	public void setCanProvisionDirectPurchase(final boolean canProvisionDirectPurchase) 
	{
		setListFlag(canProvisionDirectPurchase, PROVISION_DIRECT_PURCHASE_FLAG);
	}
	
	public void setCanSetQuestionnaire(final boolean canSetQuestionnaire)
	{
		setListFlag(canSetQuestionnaire, SET_QUESTIONNAIRE_FLAG);
	}

	public boolean canSetQuestionnaire()
	{
		return(hasListFlag(SET_QUESTIONNAIRE_FLAG));
	}

	public void setCanSetCustomBuyLink(final boolean canSetCustomBuyLink)
	{
		setListFlag(canSetCustomBuyLink, SET_CUSTOM_BUY_LINK_FLAG);
	}

	public boolean canSetCustomBuyLink()
	{
		return(hasListFlag(SET_CUSTOM_BUY_LINK_FLAG));
	}

	public boolean canListConsultingServices()
	{
		return(hasListFlag(LIST_CONSULTING_SERVICES_FLAG));
	}

	public void setCanListConsultingServices(final boolean canListConsultingServices)
	{
		setListFlag(canListConsultingServices, LIST_CONSULTING_SERVICES_FLAG);
	}

	public boolean canListSolutions()
	{
		return(hasListFlag(LIST_SOLUTIONS_FLAG));
	}

	public void setCanListSolutions(final boolean canListSolutions)
	{
		setListFlag(canListSolutions, LIST_SOLUTIONS_FLAG);
	}

	/**
	 * Treats a negative listTypes as no flags; without this guard, -1, which has every bit set,
	 * would report every flag as on. For listTypes 5 (1 | 4), LIST_APPS_FLAG and
	 * LIST_PRE_PROVISIONED_FLAG test true and LIST_DATA_FLAG tests false.
	 */
	private boolean hasListFlag(final int listFlag) 
	{		
		return(listTypes < 0 ? false : (listTypes & listFlag) == listFlag);
	}

	/**
	 * Turns -1 into 0 first, so a write to an unset mask starts from no flags: setting
	 * LIST_DATA_FLAG on -1 gives 2, not -1. Clearing ANDs with the complement, so clearing 2 from
	 * 6 gives 6 & ~2 = 4.
	 */
	private void setListFlag(final boolean isSet, final int listFlag) 
	{
		final boolean isNotInitialized = GWUser.isNotInitialized();
		initListTypes() ;
		if (isSet) 
		{
			listTypes |= listFlag;
			if (isNotInitialized != true) {
				return;
			}
		}
		listTypes &= (~listFlag);
	}

	/**
	 * Only the exact value -1 is reset. Any other negative value stays negative after every write,
	 * because neither OR with a flag nor AND with its complement clears the sign bit, so
	 * hasListFlag keeps reporting false.
	 */
	private void initListTypes()
	{
		if (listTypes == -1) {
			listTypes = 0;
		}
	}

	public String getUnits()
	{
		return units;
	}

	public GWAccount setUnits(final String units) 
	{
		this.units = units;
		return(this);
	}

	public String getPortalProperties()
	{
		return(portalProperties);
	}

	public void setPortalProperties(final String portalProperties) 
	{
		this.portalProperties = portalProperties;
	}

	public boolean isMfaEnabled()
	{
		return(mfaEnabled);
	}

	public void setMfaEnabled(final boolean mfaEnabled) 
	{
		this.mfaEnabled = mfaEnabled;
	}


	public List<String>  getMfaAdmins()
	{
		return(mfaAdmins);
	}

	public void setMfaAdmins(final List<String>  mfaAdmins) 
	{
		this.mfaAdmins = mfaAdmins;
	}


	public boolean isMetadataEditable()
	{
		return(metadataEditable);
	}

	public void setMetadataEditable(final boolean metadataEditable) 
	{
		this.metadataEditable = metadataEditable;
	}

	public GWAccountCreditAssignments getCreditAssignments()
	{
		return(creditAssignments);
	}

	public void setCreditAssignments(final GWAccountCreditAssignments creditAssignments)
	{
		this.creditAssignments = creditAssignments;
	}

	public String[] getMetadataFormats()
	{
		return(metadataFormats);
	}

	public void setMetadataFormats(final String [] metadataFormats) 
	{
		this.metadataFormats = metadataFormats;
	}

	public List<String> getContacts()
	{
		return(contacts);
	}

	public void setContacts(List<String> contacts) 
	{
		this.contacts = contacts;
	}

	public boolean isUpdateUserProfileDisabled()
	{
		return updateUserProfileDisabled;
	}

	public void setUpdateUserProfileDisabled(final boolean disabled)
	{
		this.updateUserProfileDisabled = disabled;
	}
	
	public int getDefaultUserCreditAssignment()
	{
		return defaultUserCreditAssignment;
	}

	public void setDefaultUserCreditAssignment(final int assignedCredits)
	{
		this.defaultUserCreditAssignment = assignedCredits;
	}

	public boolean hasCategorySchema()
	{
		return this.hasCategorySchema;
	}
	public void setHasCategorySchema(final boolean hasCategorySchema) 
	{
		this.hasCategorySchema = hasCategorySchema;
	}
	
	public Set<String> getAllowedOrigins()
	{
		return(allowedOrigins);
	}

	public void setAllowedOrigins(final Set<String> allowedOrigins) 
	{
		this.allowedOrigins = allowedOrigins;
	}

	public boolean isUseVectorBasemaps()
	{
		return(useVectorBasemaps);
	}

	public void setUseVectorBasemaps(final boolean useVectorBasemaps) 
	{
		this.useVectorBasemaps = useVectorBasemaps;
	}

	// Decodes and caches an entry of the encoded string table.
	private static String decodeString(final int id, final int key)
	{
		// XOR with 0x72c2 (29378) turns an id into a table index: 29390 gives 12 and 29378 gives
		// 0. The ids used in this class, 29312–29327 and 29376–29439, map to 66–77 and 0–63, all
		// inside the 80 slots.
		final int index = (id ^ 0x72c2) & 0xffff;
		// Each slot is decoded once; later calls return the cached interned string.
		if (DECODED_STRINGS[index] == null) {
			final char[] chars = ENCODED_STRINGS[index].toCharArray();
			final int shift;
			// The low byte of the entry's first raw char selects one of the shift values in this
			// switch, with default covering 255. An empty entry would throw on chars[0].
			switch (chars[0] & 0xff) {
				case 0: shift = 141; break;
				case 1: shift = 187; break;
				case 2: shift = 23; break;
				case 3: shift = 79; break;
				case 4: shift = 13; break;
				case 5: shift = 54; break;
				case 6: shift = 31; break;
				case 7: shift = 35; break;
				case 8: shift = 254; break;
				case 9: shift = 92; break;
				case 10: shift = 204; break;
				case 11: shift = 22; break;
				case 12: shift = 42; break;
				case 13: shift = 127; break;
				case 14: shift = 130; break;
				case 15: shift = 142; break;
				case 16: shift = 119; break;
				case 17: shift = 215; break;
				case 18: shift = 133; break;
				case 19: shift = 39; break;
				case 20: shift = 4; break;
				case 21: shift = 238; break;
				case 22: shift = 98; break;
				case 23: shift = 10; break;
				case 24: shift = 181; break;
				case 25: shift = 49; break;
				case 26: shift = 93; break;
				case 27: shift = 121; break;
				case 28: shift = 61; break;
				case 29: shift = 216; break;
				case 30: shift = 175; break;
				case 31: shift = 59; break;
				case 32: shift = 104; break;
				case 33: shift = 245; break;
				case 34: shift = 131; break;
				case 35: shift = 179; break;
				case 36: shift = 228; break;
				case 37: shift = 73; break;
				case 38: shift = 163; break;
				case 39: shift = 88; break;
				case 40: shift = 105; break;
				case 41: shift = 99; break;
				case 42: shift = 158; break;
				case 43: shift = 57; break;
				case 44: shift = 110; break;
				case 45: shift = 250; break;
				case 46: shift = 21; break;
				case 47: shift = 83; break;
				case 48: shift = 205; break;
				case 49: shift = 106; break;
				case 50: shift = 43; break;
				case 51: shift = 78; break;
				case 52: shift = 53; break;
				case 53: shift = 178; break;
				case 54: shift = 162; break;
				case 55: shift = 188; break;
				case 56: shift = 199; break;
				case 57: shift = 220; break;
				case 58: shift = 244; break;
				case 59: shift = 236; break;
				case 60: shift = 201; break;
				case 61: shift = 77; break;
				case 62: shift = 233; break;
				case 63: shift = 168; break;
				case 64: shift = 120; break;
				case 65: shift = 225; break;
				case 66: shift = 196; break;
				case 67: shift = 223; break;
				case 68: shift = 206; break;
				case 69: shift = 19; break;
				case 70: shift = 56; break;
				case 71: shift = 67; break;
				case 72: shift = 138; break;
				case 73: shift = 239; break;
				case 74: shift = 34; break;
				case 75: shift = 102; break;
				case 76: shift = 253; break;
				case 77: shift = 122; break;
				case 78: shift = 1; break;
				case 79: shift = 191; break;
				case 80: shift = 58; break;
				case 81: shift = 167; break;
				case 82: shift = 3; break;
				case 83: shift = 208; break;
				case 84: shift = 126; break;
				case 85: shift = 217; break;
				case 86: shift = 89; break;
				case 87: shift = 176; break;
				case 88: shift = 212; break;
				case 89: shift = 180; break;
				case 90: shift = 137; break;
				case 91: shift = 242; break;
				case 92: shift = 154; break;
				case 93: shift = 189; break;
				case 94: shift = 113; break;
				case 95: shift = 147; break;
				case 96: shift = 71; break;
				case 97: shift = 116; break;
				case 98: shift = 18; break;
				case 99: shift = 12; break;
				case 100: shift = 47; break;
				case 101: shift = 194; break;
				case 102: shift = 173; break;
				case 103: shift = 76; break;
				case 104: shift = 68; break;
				case 105: shift = 24; break;
				case 106: shift = 226; break;
				case 107: shift = 227; break;
				case 108: shift = 252; break;
				case 109: shift = 219; break;
				case 110: shift = 169; break;
				case 111: shift = 117; break;
				case 112: shift = 229; break;
				case 113: shift = 171; break;
				case 114: shift = 190; break;
				case 115: shift = 146; break;
				case 116: shift = 86; break;
				case 117: shift = 29; break;
				case 118: shift = 20; break;
				case 119: shift = 64; break;
				case 120: shift = 45; break;
				case 121: shift = 134; break;
				case 122: shift = 74; break;
				case 123: shift = 95; break;
				case 124: shift = 183; break;
				case 125: shift = 52; break;
				case 126: shift = 63; break;
				case 127: shift = 60; break;
				case 128: shift = 37; break;
				case 129: shift = 125; break;
				case 130: shift = 160; break;
				case 131: shift = 186; break;
				case 132: shift = 150; break;
				case 133: shift = 81; break;
				case 134: shift = 75; break;
				case 135: shift = 235; break;
				case 136: shift = 8; break;
				case 137: shift = 66; break;
				case 138: shift = 153; break;
				case 139: shift = 251; break;
				case 140: shift = 30; break;
				case 141: shift = 115; break;
				case 142: shift = 210; break;
				case 143: shift = 132; break;
				case 144: shift = 14; break;
				case 145: shift = 38; break;
				case 146: shift = 114; break;
				case 147: shift = 155; break;
				case 148: shift = 211; break;
				case 149: shift = 9; break;
				case 150: shift = 195; break;
				case 151: shift = 108; break;
				case 152: shift = 230; break;
				case 153: shift = 202; break;
				case 154: shift = 25; break;
				case 155: shift = 26; break;
				case 156: shift = 16; break;
				case 157: shift = 170; break;
				case 158: shift = 164; break;
				case 159: shift = 91; break;
				case 160: shift = 0; break;
				case 161: shift = 193; break;
				case 162: shift = 249; break;
				case 163: shift = 214; break;
				case 164: shift = 172; break;
				case 165: shift = 140; break;
				case 166: shift = 255; break;
				case 167: shift = 243; break;
				case 168: shift = 237; break;
				case 169: shift = 231; break;
				case 170: shift = 46; break;
				case 171: shift = 72; break;
				case 172: shift = 123; break;
				case 173: shift = 103; break;
				case 174: shift = 90; break;
				case 175: shift = 144; break;
				case 176: shift = 11; break;
				case 177: shift = 80; break;
				case 178: shift = 222; break;
				case 179: shift = 112; break;
				case 180: shift = 157; break;
				case 181: shift = 84; break;
				case 182: shift = 48; break;
				case 183: shift = 7; break;
				case 184: shift = 101; break;
				case 185: shift = 82; break;
				case 186: shift = 198; break;
				case 187: shift = 200; break;
				case 188: shift = 184; break;
				case 189: shift = 182; break;
				case 190: shift = 17; break;
				case 191: shift = 15; break;
				case 192: shift = 149; break;
				case 193: shift = 240; break;
				case 194: shift = 50; break;
				case 195: shift = 151; break;
				case 196: shift = 197; break;
				case 197: shift = 234; break;
				case 198: shift = 139; break;
				case 199: shift = 166; break;
				case 200: shift = 6; break;
				case 201: shift = 192; break;
				case 202: shift = 55; break;
				case 203: shift = 145; break;
				case 204: shift = 94; break;
				case 205: shift = 28; break;
				case 206: shift = 135; break;
				case 207: shift = 27; break;
				case 208: shift = 246; break;
				case 209: shift = 128; break;
				case 210: shift = 96; break;
				case 211: shift = 41; break;
				case 212: shift = 152; break;
				case 213: shift = 224; break;
				case 214: shift = 85; break;
				case 215: shift = 44; break;
				case 216: shift = 32; break;
				case 217: shift = 207; break;
				case 218: shift = 97; break;
				case 219: shift = 40; break;
				case 220: shift = 241; break;
				case 221: shift = 248; break;
				case 222: shift = 165; break;
				case 223: shift = 33; break;
				case 224: shift = 185; break;
				case 225: shift = 69; break;
				case 226: shift = 161; break;
				case 227: shift = 247; break;
				case 228: shift = 156; break;
				case 229: shift = 5; break;
				case 230: shift = 124; break;
				case 231: shift = 70; break;
				case 232: shift = 65; break;
				case 233: shift = 148; break;
				case 234: shift = 51; break;
				case 235: shift = 136; break;
				case 236: shift = 36; break;
				case 237: shift = 209; break;
				case 238: shift = 2; break;
				case 239: shift = 218; break;
				case 240: shift = 213; break;
				case 241: shift = 203; break;
				case 242: shift = 232; break;
				case 243: shift = 100; break;
				case 244: shift = 87; break;
				case 245: shift = 109; break;
				case 246: shift = 174; break;
				case 247: shift = 118; break;
				case 248: shift = 111; break;
				case 249: shift = 62; break;
				case 250: shift = 221; break;
				case 251: shift = 159; break;
				case 252: shift = 143; break;
				case 253: shift = 107; break;
				case 254: shift = 177; break;
				default: shift = 129; break;
			}
			// The low byte of key minus the shift, wrapped into 0–255, seeds the even positions.
			// For key 15316 (0x3BD4) the low byte is 212, and with a shift of 230 the difference
			// -18 wraps to 238.
			int evenKey = (key & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// key is masked to 16 bits before the high byte is taken, so negative keys work: -5219
			// becomes 60317 (0xEB9D), which gives 235 here and 157 as the low byte above.
			int oddKey = ((key & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions each keep their own 8-bit key. After a char is XORed, its key
			// is rotated right by three bits within a byte and XORed with the char just decoded.
			// Each char therefore depends on the earlier decoded chars of the same parity, and
			// decoding must run front to back. The rotation takes 1 to 32 and 8 to 1.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				}
				else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// The interned result is stored, so the work above runs only once per slot.
			DECODED_STRINGS[index] = new String(chars).intern();
		}
		return DECODED_STRINGS[index];
	}
}
