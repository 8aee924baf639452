/*
 * Declares GWDatabase, the one storage contract the rest of the program calls to read and change
 * users, groups, items, accounts, provisions, jobs, webhooks and related records. It also hands
 * out the underlying javax.sql.DataSource. Most operations take String ids and return the
 * com.esri.gw.data types, a primitive, or a boolean. List methods commonly take a start offset and
 * a num page size, and a getNum companion takes the same filters without paging, so a caller can
 * show one page and a total. Some values pass between methods by type, such as the hive id and the
 * webhook registry and event objects.
 */
package com.esri.gw.db;

import com.esri.gw.community.dp.DpStatus;
import com.esri.gw.data.GWAccount;
import com.esri.gw.data.GWAccountAppBundle;
import com.esri.gw.data.GWAccountAppDisconnectSettings;
import com.esri.gw.data.GWAccountApprovedApp;
import com.esri.gw.data.GWAccountFileResource;
import com.esri.gw.data.GWAccountLock;
import com.esri.gw.data.GWAccountQuota;
import com.esri.gw.data.GWAccountServiceProxy;
import com.esri.gw.data.GWAccountSocialProviders;
import com.esri.gw.data.GWAccountUserLicenseType;
import com.esri.gw.data.GWActUserDefaultSettings;
import com.esri.gw.data.GWAppBundle;
import com.esri.gw.data.GWAppItemProxies;
import com.esri.gw.data.GWBouncedEmail;
import com.esri.gw.data.GWComment;
import com.esri.gw.data.GWContactType;
import com.esri.gw.data.GWContentStatus;
import com.esri.gw.data.GWCustomRole;
import com.esri.gw.data.GWCustomRoleWithPrivileges;
import com.esri.gw.data.GWCustomSSLCertificate;
import com.esri.gw.data.GWDevice;
import com.esri.gw.data.GWGroup;
import com.esri.gw.data.GWGroupApplication;
import com.esri.gw.data.GWGroupCapability;
import com.esri.gw.data.GWGroupMemberType;
import com.esri.gw.data.GWGroupUser;
import com.esri.gw.data.GWGroupUserMembership;
import com.esri.gw.data.GWIdp;
import com.esri.gw.data.GWInvitation;
import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWItemEntitlementsUsage;
import com.esri.gw.data.GWItemFileResource;
import com.esri.gw.data.GWItemGroup;
import com.esri.gw.data.GWItemOrgEntitlement;
import com.esri.gw.data.GWItemOrgEntitlementSignature;
import com.esri.gw.data.GWItemOrgEntitlements;
import com.esri.gw.data.GWItemOrgLock;
import com.esri.gw.data.GWItemProvision;
import com.esri.gw.data.GWItemProvisionStatus;
import com.esri.gw.data.GWItemProxy;
import com.esri.gw.data.GWItemStatus;
import com.esri.gw.data.GWItemUserEntitlements;
import com.esri.gw.data.GWItemUserSession;
import com.esri.gw.data.GWListingLicenseByType;
import com.esri.gw.data.GWListingProvision;
import com.esri.gw.data.GWNotification;
import com.esri.gw.data.GWNotificationType;
import com.esri.gw.data.GWOAuth2RelayStateSession;
import com.esri.gw.data.GWPushNotificationApp;
import com.esri.gw.data.GWRating;
import com.esri.gw.data.GWRegisteredApp;
import com.esri.gw.data.GWRelationship;
import com.esri.gw.data.GWRolePrivileges;
import com.esri.gw.data.GWSAMLFederation;
import com.esri.gw.data.GWSecurityPolicy;
import com.esri.gw.data.GWServer;
import com.esri.gw.data.GWUser;
import com.esri.gw.data.GWUserAppResource;
import com.esri.gw.data.GWUserCount;
import com.esri.gw.data.GWUserDevice;
import com.esri.gw.data.GWUserFolder;
import com.esri.gw.data.GWUserJob;
import com.esri.gw.data.GWUserLevel;
import com.esri.gw.data.GWUserLicenseType;
import com.esri.gw.data.GWUserRole;
import com.esri.gw.data.hive.AmazonHiveInfo;
import com.esri.gw.data.hive.AzureHiveInfo;
import com.esri.gw.data.hive.HiveType;
import com.esri.gw.data.hive.ServiceTypeToProviderHive;
import com.esri.gw.jobs.GWJob;
import com.esri.gw.push.PushNotificationAppPlatform;
import com.esri.gw.scheduler.CronJob;
import com.esri.gw.util.DateFilter;
import org.json.JSONObject;
import com.esri.gw.webhooks.Webhook;
import com.esri.gw.webhooks.WebhookEvent;
import com.esri.gw.webhooks.WebhookRegistry;
import com.esri.gw.webhooks.WebhookSettings;
import com.esri.gw.webhooks.WebhookStatus;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

/**
 * An implementing class must supply every method below, since none has a body or default. Adding a
 * method here therefore requires a change to each implementation. Callers that hold only this type
 * cannot reach implementation details beyond the DataSource.
 */
public interface GWDatabase
{ 

  // Returns the DataSource used to connect to the database.
  public DataSource getDataSource();  
  
  // methods on dao users

  boolean doesUserExist(String username);

  /**
   * The one-argument doesUserExist leaves the case rule to the implementation, so pass
   * caseSensitive explicitly wherever the match mode matters.
   */
  boolean doesUserExist(String username, boolean caseSensitive);

  /**
   * Checks by id rather than by username, so it cannot be swapped for doesUserExist even though
   * both take a single String.
   */
  boolean doesUserByIdExist(String id); 

  GWUser getUser(String username);

  /**
   * getUser has the same split as doesUserExist: this overload names the case rule, and the
   * one-argument form leaves it to the implementation.
   */
  GWUser getUser(String username,
      boolean caseSensitive);

  GWUser getUserById(String id);

  /**
   * The password arrives as a plain String, so how it is compared is wholly up to the
   * implementation, and the caller learns only yes or no, with no reason for a failure.
   */
  boolean validateUser(String username,
      String password);
  
  /**
   * Like validateUser, this takes the raw answer String and reports only a boolean, so a caller
   * cannot tell an unknown user from a wrong answer through this method.
   */
  boolean validateUserSecurityAnswer(String username,
      String securityAnswer);

  boolean createUser(GWUser user);

  boolean updateUser(GWUser user);
  
  boolean deleteUser(String username);

  boolean doesEmailExist(String email);

  List<String> getUsernamesForEmail(String email);

  boolean removeUserFromAccount(GWUser user);

  /**
   * Takes a user id, not a username, unlike most user methods above; passing a username here still
   * compiles because both are Strings.
   */
  boolean incrementUserSessionGeneration(String userId);

  boolean updateUserLastLogin(String userId);

  boolean accountAdminDisableUser(String userId,
      boolean disable);

  boolean isUserPasswordExpired(String userId);

  /**
   * Pairs with getUserPasswordExpiration, which returns the same java.util.Date type.
   * isUserPasswordExpired gives only the yes/no outcome, for callers that do not need the date.
   */
  boolean updateUserPasswordExpiration(String userId,
      Date expire);

  Date getUserPasswordExpiration(String userId);

  boolean updateUserWasBoth(String userId,
      boolean wasBoth);

  /**
   * Sets the DpStatus enum and its Date in one call, so callers can keep the two values together.
   */
  boolean updateUserDpStatus(String userId,
      DpStatus dpStatus,
      Date dpDate);

  /**
   * historyCount is a boxed Integer here and in deleteOldPasswordHistory, so a caller may pass
   * null; what null means is left to the implementation.
   */
  boolean isPreviousPassword(String userId,
      String password,
      Integer historyCount);

  /**
   * Takes no password argument, so whatever it copies must come from the stored user record.
   * Calling it before or after a password update therefore decides which value lands in the
   * history.
   */
  boolean copyPasswordToHistory(String userId);

  boolean deleteOldPasswordHistory(String userId,
      Integer historyCount);

  /**
   * Takes the capability as a GWGroupCapability enum, so only its declared constants can be
   * checked.
   */
  boolean hasGroupCapability(String groupId, 
      String username, 
      GWGroupCapability capability);

  boolean enableMultiFactorAuth(String username,
      boolean enable);

  /**
   * The secret key is read and written as a plain String through this method and
   * saveMultiFactorAuthCredentials.
   */
  String getMultiFactorAuthSecretKey(String username);

  boolean saveMultiFactorAuthCredentials(String username, 
      String secretKey);

  List<String> getMultiFactorUsers(String accountId);

  /**
   * The List<String> returned by getMultiFactorUsers for the same accountId has the type this
   * method expects. One call can therefore disable every user that the lookup returned.
   */
  boolean disableMultiFactorAuth(String accountId,
      List<String> usernames);


  /**
   * Returns a List because an idpUsername and provider pair can match more than one user.
   * getUserForIdpUsername narrows the match with idpId and idpAccountId and returns a single
   * GWUser.
   */
  List<GWUser> getUsersByIdpUsernameAndProvider(String idpUsername,
      String idpProvider);

  GWUser getUserForIdpUsername(String idpUsername, 
      String idpId, 
      String idpAccountId);

  /**
   * Properties travel as an org.json JSONObject in both directions. setUserProperties takes the
   * whole object, so a caller that changes one key should read the current object first and pass
   * back the edited copy.
   */
  JSONObject getUserProperties(String username);

  boolean setUserProperties(String username,
      JSONObject custom);

  // methods on dao groups
  boolean doesGroupExist(String groupId);

  GWGroup getGroup(String groupId);

  GWGroup getGroupByTitle(String title);

  boolean createGroup(GWGroup group);

  boolean updateGroup(GWGroup group);

  boolean deleteGroup(String groupId);

  /**
   * The int limit and the group id Collection are both inputs; the result is a List<String> of
   * users, not GWUser objects.
   */
  List<String> getUsersWithUserGroupsGreaterThan(int maxGroups,
      Collection<String> groupIds);

  /**
   * Returns a List<String> rather than the boolean most mutators here return. users and admins are
   * separate Collections, so one call can add both kinds of member.
   */
  List<String> addGroupUsers(String groupId,
      Collection<String> users,
      Collection<String> admins);

  /**
   * Takes users as a List, while addGroupUsers and updateGroupUsers accept any Collection, so a
   * caller holding a Set must copy it into a List first.
   */
  List<String> removeGroupUsers(String groupId,
      List<String> users);

  List<String> updateGroupUsers(String groupId,
      Collection<String> users,
      Collection<String> admins);

  List<String> getUserGroupIds(String username);

  List<GWGroup> getUserGroups(String username);

  List<GWGroup> getUserEnterpriseGroups(String idpUsername,
      String idpId);

  List<GWGroup> getAccountEnterpriseGroups(String idpId);

  List<GWGroup> getUserOwnedGroups(String username);

  int getNumUserOwnedGroups(String username);

  Map<String,List<GWGroup>> getGroupsForUsers(List<String> userIds);

  List<String> getUserGroupItems(String usernameId,
      String accountId);

  boolean doesUserGroupTitleExist(String username,
      String title);

  
  /**
   * This overload takes only the group id and returns a two-dimensional String array with no
   * paging. The overload below returns a sorted, filtered page of GWGroupUser objects.
   */
  String[][] getGroupUsers(String groupId);

  /**
   * Takes start and num for paging and sortField plus ascending for order. getNumGroupUsers takes
   * the same memberType, joinedDate and searchString filters, so a page and its total come from
   * the same criteria.
   */
  List<GWGroupUser> getGroupUsers(String groupId, 
      int start, int num, 
      String sortField, boolean ascending, 
      GWGroupMemberType memberType, DateFilter joinedDate,
      String searchString);

  int getNumGroupUsers(String groupId,
      GWGroupMemberType memberType,
      DateFilter joinedDate,
      String searchString);

  /**
   * Looks up membership by the identity provider's username and source rather than a local
   * username.
   */
  GWGroupUserMembership getGroupUserMembership(String groupId,
      String idpUsername,
      String idpSource);
  
  GWGroupMemberType getGroupMemberType(String groupId,
      String username);

  GWGroupApplication getGroupApplication(String groupId,
      String applicationId);

  List<GWGroupApplication> getGroupApplications(String groupId);

  boolean createGroupApplication(GWGroupApplication groupApp);

  boolean deleteGroupApplication(String groupId,
      String applicationId);

  /**
   * Takes the whole GWGroup rather than an id, matching removeUserFromAccount and
   * removeItemFromAccount.
   */
  boolean removeGroupFromAccount(GWGroup group);



  List<GWGroup> getAllGroupsWithProvider(String idpId);

  // methods on dao items
  GWItem getItem(String itemId);

  boolean createItem(GWItem item);

  boolean updateItem(GWItem item);

  /**
   * The extra isModified flag separates this overload from updateItem(GWItem); what the flag
   * changes is up to the implementation.
   */
  boolean updateItem(GWItem item,
      boolean isModified);

  boolean deleteItem(String itemId);
  
  /**
   * Batch form of deleteItem that reports one boolean for the whole List of ids, so a caller
   * cannot tell from the result which ids failed.
   */
  boolean deleteItems(List<String> itemIds);

  /**
   * increment is a plain int, so the type allows zero or negative values.
   */
  boolean incrementItemViews(String itemId,
      int increment);

  boolean removeItemFromAccount(GWItem item);

  boolean protectItem(String itemId,
      boolean isProtected);

  boolean updateItemReservedTypeKeywords(String itemId,
      Collection<String> tags);

  boolean updateItemContentStatus(String itemId,
      GWContentStatus contentStatus);

  boolean updateListingApprovedStatus(String itemId,
      boolean approveStatus);

  GWItemStatus getItemStatus(String itemId);

  boolean updateItemStatus(GWItemStatus status);

  boolean createItemStatus(GWItemStatus status);

  boolean deleteItemStatus(String itemId);

  /**
   * Returns nothing, so a caller cannot see through this method how many status rows the before
   * date removed.
   */
  void purgeOldItemStatus(Date before);

  List<GWGroup> getItemGroups(String itemId);

  List<GWItemGroup> getItemGroupsByItem(String itemId);

  List<String> getItemGroupsIds(String itemId);

  List<GWGroup> getItemUserGroups(String itemId,
      String identifiedUsername);

  List<GWGroup> getItemPublicGroups(String itemId);

  List<String> getItemPublicGroupIds(String itemId);

  List<GWGroup> getItemOrgGroups(String itemId,
      String accountId);

  /**
   * Paged, sorted listing of a group's items; getNumGroupItems takes the same types and filterStr
   * lists so its count matches the listing.
   */
  List<GWItem> getGroupItems(String groupId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      List<String> types,
      List<String> filterStr);

  int getNumGroupItems(String groupId,
      List<String> types,
      List<String> filterStr);

  /**
   * The list form takes user and ownerRole after the filters. The count form below puts user
   * before types, so the two argument lists cannot be copied between them unchanged.
   */
  List<GWItem> getGroupItemsWithoutGrpMemberView(String groupId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      List<String> types,
      List<String> filterStr,
      GWUser user,
      GWUserRole ownerRole);

  int getNumGroupItemsWithoutGrpMemberView(String groupId,
      GWUser user,
      List<String> types,
      List<String> filterStr,
      GWUserRole ownerRole);

  List<GWItem> getGroupPublicItems(String groupId);

  /**
   * Count companion to getGroupPublicItems, which returns the items without paging.
   */
  int getNumGroupPublicItems(String group);

  List<String> addItemGroups(String itemId,
      List<String> groupIds);

  /**
   * Many-to-many overload: every listed item is paired with every listed group in one call. The
   * single-item overload above takes one itemId.
   */
  List<String> addItemGroups(List<String> itemIds,
      List<String> groupIds);

  List<String> removeItemGroups(String itemId,
      List<String> groupIds);

  /**
   * Many-to-many counterpart of the single-item removeItemGroups above, returning a List<String>
   * like the other group-membership mutators.
   */
  List<String> removeItemGroups(List<String> itemIds,
      List<String> groupIds);

  List<String> removeUserGroupItems(String usernameId,
      String groupId);

  boolean isItemAccessible(String itemId,
      String username);

  /**
   * getNumUserItemsInFolder takes the same folderId, ignoreFolders and types values, so a page
   * from this method and its total can use matching filters.
   */
  List<GWItem> getUserContentInFolder(String usernameId,
      String folderId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      boolean ignoreFolders,
      List<String> types);

  List<GWItem> getAllUserContent(String usernameId);

  /**
   * Returns only ids, while getAllUserContent returns full GWItem objects for the same user.
   * Neither form pages.
   */
  List<String> getAllUserItemsId(String usernameId);

  int getNumUserItems(String usernameId);

  int getNumUserItemsInFolder(String usernameId,
      String folderId,
      boolean ignoreFolders,
      List<String> types);

  /**
   * Returns an item id String rather than a boolean, so the caller gets the existing item's id
   * directly when a match is found.
   */
  String getItemIdIfUserItemExists(String username,
      String itemProperties,
      String resourceId);

  boolean itemExists(String itemId);

  /**
   * size is a long, matching getItemFileResourcesSize, so sizes beyond the int range fit.
   */
  boolean updateItemResourcesSize(String itemId,
      long size);
  
  /**
   * Takes the sizes from the GWItem objects themselves, so each item's size must be set before the
   * call.
   */
  boolean updateItemSizeInBatch(List<GWItem> items);

  GWUserFolder getUserFolder(String folderId,
      String username);

  List<GWUserFolder> getUserFolders(String username);

  GWUserFolder getUserFolderByTitle(String title,
      String username);

  boolean createUserFolder(GWUserFolder folder);

  /**
   * Takes the raw id, owner and new title rather than a GWUserFolder, unlike createUserFolder, so
   * only the title can change through this call.
   */
  boolean updateUserFolder(String folderId,
      String username,
      String folderTitle);

  boolean deleteUserFolder(String folderId,
      String username);

  boolean doesUserFolderExist(String folderId,
      String username);

  boolean doesUserFolderTitleExist(String folderTitle,
      String username);

  List<GWNotification> getUserNotifications(String username);

  /**
   * Narrows getUserNotifications by a GWNotificationType enum value.
   */
  List<GWNotification> getUserNotifications(String username,
      GWNotificationType notificationType);

  GWNotification getNotification(String notificationId);

  boolean createNotification(GWNotification notification);

  boolean updateNotification(GWNotification notification);

  boolean deleteNotification(String notificationId);

  boolean deleteUserNotifications(String username);

  /**
   * Takes a full GWGroup rather than a group id.
   */
  boolean deleteUserGroupNotifications(String username,
      GWGroup group);

  boolean addComment(GWComment comment);

  boolean updateComment(GWComment comment);

  boolean deleteComment(String commentId);

  List<GWComment> getItemComments(String itemId,
      int start,
      int num,
      String sortField,
      boolean ascending);

  /**
   * Adds parentId to the comment listing so replies under one parent can be paged.
   * getItemNumComments(itemId, parentId) is the matching count.
   */
  List<GWComment> getItemComments(String itemId,
      String parentId,
      int start,
      int num,
      String sortField,
      boolean ascending);

  List<String> getItemCommenters(String itemId);

  GWComment getComment(String commentId);

  int getItemNumComments(String itemId);

  int getItemNumComments(String itemId,
      String parentId);

  List<String> getCommentThreadUsers(String itemId,
      String parentId);

  /**
   * Takes only the parent comment id, so the stored reply count for that parent can be updated
   * after a reply is added or removed.
   */
  boolean updateCommentNumLatestReplies(String parentId);

  boolean addRating(GWRating rating);

  boolean deleteRating(String ratingId);

  GWRating getItemUserRating(String itemId,
      String username);

  /**
   * Returns a primitive float, so no null can signal "no ratings". Use getItemNumRatings to tell
   * an item with no ratings from one with a real average.
   */
  float getItemAvgRating(String itemId);

  List<GWRating> getItemRatings(String itemId);

  int getItemNumRatings(String itemId);

  boolean addRelationship(GWRelationship relationship);

  boolean deleteRelationship(String relationshipId);

  /**
   * relationshipTypes is a String array filter; the one-argument overload below takes no type
   * filter.
   */
  List<GWRelationship> getOriginItemRelationships(String originItemId,
      String[] relationshipTypes);

  List<GWRelationship> getOriginItemRelationships(String originItemId);

  List<GWRelationship> getDestinationItemRelationships(String destinationItemId,
      String[] relationshipTypes);

  List<GWRelationship> getDestinationItemRelationships(String destinationItemId);

  /**
   * A single relationship is found by both item ids, its type and the username together, so all
   * four values must be supplied.
   */
  GWRelationship getUserRelationship(String originItemId,
      String destinationItemId,
      String relationshipType,
      String username);

  List<GWRelationship> getUserRelationships(String usernameId);

  boolean updateRelationshipOwner(String relationshipId,
      String username);
  
  GWAccount getAccount(String accountId);

  GWAccount getAccountByUrlKey(String accountUrlId);

  // Looks up the account that matches the given hostname
  GWAccount getAccountByUrlHostname(String hostname);

  GWAccount getAccountBySubscriptionId(String subscriptionId);
  
  /**
   * An account and its GWAccountQuota are created in one call. Later quota changes go through
   * updateAccountQuota on their own.
   */
  boolean createAccount(GWAccount account,
      GWAccountQuota quota);

  boolean updateAccount(GWAccount account);

  boolean updateAccountQuota(GWAccountQuota accountQuota);

  boolean deleteAccount(String accountId);

  List<GWUser> getAccountUsers(String accountId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      List<String> userIds);

  /**
   * Filter form of the paged user listing. disabled and pendingDeletion are Strings, not booleans,
   * and the count overload below takes exactly the same filter list in the same order.
   */
  List<GWUser> getAccountUsers(String accountId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      String firstName,
      String lastName,
      String email,
      String username,
      GWUserRole role,
      GWUserLevel userLevel,
      String disabled,
      String pendingDeletion,
      List<String> userIds,
      boolean includeDeleted);

  List<String> getAccountUserNames(String accountId);

  /**
   * Count companion to the first getAccountUsers overload; both take the same userIds list.
   */
  int getNumAccountUsers(String accountId,
      List<String> userIds);

  /**
   * Counts only users at one GWUserLevel, optionally limited to userIds.
   */
  int getNumAccountUsersPerLevel(String accountId,
      GWUserLevel accountUserLevel,
      List<String> userIds);

  int getNumAccountUsers(String accountId,
      String firstName,
      String lastName,
      String email,
      String username,
      GWUserRole role,
      GWUserLevel userLevel,
      String disabled,
      String pendingDeletion,
      List<String> userIds,
      boolean includeDeleted);

  int getNumAccountGroups(String accountId);

  int getNumAccountItems(String accountId);

  /**
   * Returns an Iterator of ids rather than a List, so the caller consumes results one at a time
   * and gets no size up front.
   */
  Iterator<String> updateActPublicItemsWithOrgAuthoritative(String accountId);

  Iterator<String> getActPublicAuthoritativeItems(String accountId);

  boolean accountHasPublicAuthoritativeItem(String accountId);

  boolean accountHasPublicItemWithOrgAuthorit(String accountId);

  List<GWItem> getAllAccountContent(String accountId,
      int start,
      int num);

  /**
   * Unpaged overload returning an Iterator, beside the paged overload above that returns a List.
   */
  Iterator<GWItem> getAllAccountContent(String accountId);

  boolean doesAccountUrlKeyExist(String accountUrlKey);

  GWAccountQuota getAccountQuota(String accountId);

  List<GWItem> getURLItemsForAccount(String accountId);

  List<GWItem> getHostedServiceItemsForAccount(String accountId,
      String serviceType,
      String hostedServiceType);

  List<GWItem> getHostedOGCServiceItemsForAccount(String accountId,
      String hostedServiceType);

  List<GWItem> getHostedLTSServiceItemForAccount(String accountId,
      String hostedServiceType);

  /**
   * Takes serverId before accountId. Both are Strings, so swapped arguments compile without error;
   * the same holds for unRegisterServer.
   */
  GWServer getServer(String serverId,
      String accountId);

  List<GWServer> getServers(String accountId);

  boolean registerServer(GWServer server);

  boolean updateServer(GWServer server);

  boolean unRegisterServer(String serverId,
      String accountId);

  GWIdp getIdp(String idpId);

  boolean registerIdp(GWIdp idp);

  boolean updateIdp(GWIdp idp);

  /**
   * Unregisters by the idp entity id and account, while getIdp and updateIdp work from the idp id
   * or a GWIdp object.
   */
  boolean unRegisterIdp(String idpEntityId,
      String accountId);

  /**
   * Takes the whole GWIdp and returns account ids, for finding which accounts share that identity
   * provider.
   */
  List<String> getAcctIdsThatShareSameIdp(GWIdp idp);

  List<String> getAccountAdminEmails(String accountId);

  int getNumAccountUsersIn(String accountId,
      List<String> users);

  String getOldestAccountAdminUserName(String accountId);

  GWSecurityPolicy getSecurityPolicy(String accountId);

  /**
   * Receives both the old and the new GWSecurityPolicy, so the implementation can compare or match
   * against the previous policy rather than just overwrite it.
   */
  boolean updateSecurityPolicy(String accountId,
      GWSecurityPolicy oldPolicy,
      GWSecurityPolicy newPolicy);

  boolean deletePasswordPolicy(String accountId);

  List<String> getAccountUsernamesIn(String accountId,
      List<String> usernames);

  /**
   * Paged by start and num; getNumContacts takes the same accountId and GWContactType for the
   * total.
   */
  List<String> getAccountContacts(String accountId,
      GWContactType contactType,
      int start,
      int num);

  boolean addContact(String accountId,
      String username,
      GWContactType contactType);

  boolean removeContact(String accountId,
      String username,
      GWContactType contactType);

  int getNumContacts(String accountId,
      GWContactType contactType);

  List<GWItem> getAccountItems(String accountId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      List<String> uniqueKeyTypes,
      String itemStatus);

  int getNumAccountItems(String accountId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      List<String> filterStr,
      String queryString);

  GWAccountSocialProviders getAccountSocialProviders(String accountId);

  boolean addAccountSocialProviders(GWAccountSocialProviders socialProviders);

  boolean updateAccountSocialProviders(GWAccountSocialProviders socialProviders);

  boolean removeAccountSocialProviders(String accountId);

  JSONObject getCollaborationConfigForAccount(String accountId);
  
  GWInvitation getInvitation(String invitationId);
  
  GWInvitation getInvitationByUserAndTarget(String username, String targetId);

  boolean createInvitation(GWInvitation invitation);
  
  boolean updateInvitation(GWInvitation invitation);

  boolean deleteInvitation(String invitationId);
  
  /**
   * The target is identified by an id plus the nested GWInvitation.GWInvitationTargetType enum, so
   * the same target id can be used with different target kinds.
   */
  boolean deleteInvitationsForTarget(String targetId, GWInvitation.GWInvitationTargetType targetType);

  boolean cleanExpiredInvitations();

  /**
   * The paged invitation listing; getNumInvitationsForTarget takes the same three filters without
   * paging.
   */
  List<GWInvitation> getInvitationsForTarget(String targetId, GWInvitation.GWInvitationTargetType targetType, GWInvitation.GWInvitationType invitationType, 
      int start, int num, String sortField, boolean ascending);

  int getNumInvitationsForTarget(String targetId, GWInvitation.GWInvitationTargetType targetType, GWInvitation.GWInvitationType invitationType);

  List<GWInvitation> getInvitationsToUser(String usernameId, int start, int num);

  int getNumInvitationsToUser(String usernameId);

  // methods on dao account file resources
  GWAccountFileResource getAccountFileResource(String fileId,
      String accountId);

  /**
   * Paged file listing; getNumAccountFileResourcesForAccount gives the total for the same account.
   */
  List<GWAccountFileResource> getAccountFileResourcesForAccount(String accountId,
      int start,
      int num);

  int getNumAccountFileResourcesForAccount(String accountId);

  boolean updateAccountFileResource(GWAccountFileResource accountFileResource);

  boolean createAccountFileResource(GWAccountFileResource accountFileResource);

  boolean deleteAccountFileResource(String fileId,
      String accountId);

  GWItemProxy getItemProxy(String proxyId);

  boolean updateItemProxy(GWItemProxy itemProxy);

  boolean createItemProxy(GWItemProxy itemProxy);

  boolean deleteItemProxy(String proxyId);

  /**
   * Writes a whole GWAppItemProxies set at once; getAppItemProxies reads the set back by app id.
   */
  boolean setAppItemProxies(GWAppItemProxies appItemProxies);

  boolean updateAppItemProxy(GWItemProxy appItemProxy);

  GWAppItemProxies getAppItemProxies(String appId);

  GWItemProxy getItemProxyByAppProxyId(String proxyId);

  boolean deleteAppItemProxy(GWItemProxy appItemProxy);

  boolean deleteAppItemProxies(String proxyId);

  GWRegisteredApp getRegisteredApp(String id);

  GWRegisteredApp getRegisteredAppByClientId(String clientId);

  boolean createRegisteredApp(GWRegisteredApp app);

  boolean updateRegisteredApp(GWRegisteredApp app);

  /**
   * Kept apart from updateRegisteredApp so that the secret can be changed in its own call.
   */
  boolean updateRegisteredAppSecret(GWRegisteredApp app);

  boolean deleteRegisteredApp(String appId);

  GWDevice getDevice(String id);

  boolean createDevice(GWDevice device);

  boolean updateDevice(GWDevice device);

  boolean deleteDevice(String deviceId);

  // Returns an available hive id of the given type.
  int retrieveAvailableHiveId(HiveType hiveType);

  /**
   * hiveId is a primitive int, the same type retrieveAvailableHiveId returns, so a caller can pass
   * that result straight through.
   */
  boolean assignHiveToTenant(String accountId, int hiveId);

  // Removes the hive assignment of a tenant.
  boolean divestHiveToTenant(String accountId);

  // Returns the mapping of a service type to its provider hive.
  ServiceTypeToProviderHive retrieveServiceTypeToProviderHive(String serviceType);

  /**
   * The Amazon and Azure hive lists come back as separate typed lists, AmazonHiveInfo and
   * AzureHiveInfo.
   */
  List<AmazonHiveInfo> retrieveAllAmazonHives();

  List<AzureHiveInfo> retrieveAllAzureHives();

  // methods on dao item provisions
  boolean createItemProvision(GWItemProvision provision);

  boolean updateItemProvision(GWItemProvision provision);

  /**
   * Takes the provision and the GWItemOrgEntitlements together, so both are sent in the same call.
   */
  boolean updateItemProvisionOrgEntitlements(GWItemProvision itemProvision,
      GWItemOrgEntitlements orgEntitlements);

  boolean deleteItemProvision(String itemId,
      String accountId);

  /**
   * Takes itemId before accountId; both are Strings, so swapping them still compiles.
   */
  GWItemProvision getItemProvision(String itemId,
      String accountId);

  GWItemProvision getItemProvisionByProvisionedItemId(String provisionItemId,
      String accountId);

  List<GWItemProvision> getItemProvisions(String accountId,
      GWItemProvisionStatus status);

  int getNumItemProvisions(String accountId,
      GWItemProvisionStatus status);

  List<GWItemProvision> getItemProvisionsByPurchaserAccountId(String purchaserAccountId,
      GWItemProvisionStatus status);

  List<GWItemProvision> getItemProvisionsByAccountId(String accountId,
      GWItemProvisionStatus status);

  /**
   * criteria is declared as a concrete HashMap with Object values, so callers must build a
   * HashMap, and value types are not checked at compile time.
   * getNumAccountItemProvisionsByAccountId takes the same criteria for the total.
   */
  List<GWListingProvision> getAccountItemProvisionsByAccountId(String accountId,
      HashMap<String,Object> criteria,
      int start,
      int num,
      String sortField,
      boolean ascending);

  int getNumAccountItemProvisionsByAccountId(String accountId,
      HashMap<String,Object> criteria);

  List<GWItemProvision> getExpiredUnhandledItemProvisions(Date expiredBefore);

  /**
   * The window is given as two Dates, start then end.
   */
  List<GWItemProvision> getItemProvisionsExpiringBetween(Date startExpirationDate,
      Date endExpirationDate);

  List<String> getItemAccountGroupIds(String itemId,
      String accountId);

  List<String> getItemAccountFavGroupIds(String itemId,
      String accountId);

  List<GWItemOrgEntitlement> getItemOrgEntitlements(String itemId,
      String accountId);

  boolean updateItemProvisionUserEntitlements(GWItemProvision provision,
      List<GWItemUserEntitlements> userEntitlements);

  /**
   * One user's record under a provision is identified by the provision id, item id, username and
   * version together.
   */
  boolean updateItemProvisionUserLastLogin(String itemProvisionId,
      String itemId,
      String username,
      String version,
      Date lastConnectedDate);

  /**
   * Same four-part key as updateItemProvisionUserLastLogin, with the disconnect time and last
   * login time both set in the call.
   */
  boolean updateItemProvisionUserDisconnectedInfo(String itemProvisionId,
      String itemId,
      String username,
      String version,
      Date disconnectedDate,
      Date lastLoginDate);

  /**
   * Paged by start and num over one provision; getNumItemProvisionUsers gives the total for the
   * same provision.
   */
  List<GWItemUserEntitlements> getItemUserEntitlements(GWItemProvision provision,
      int start,
      int num);

  int getNumItemProvisionUsers(GWItemProvision provision);

  List<GWItemUserEntitlements> getItemUserEntitlementsForUsers(GWItemProvision provision,
      List<String> usernames);

  GWItemUserEntitlements getItemUserEntitlementsForUser(String itemId,
      String accountId,
      String username);

  GWItemEntitlementsUsage getItemEntitlementsUsage(GWItemProvision itemProvision);

  GWItemEntitlementsUsage getItemEntitlementsUsageForUsers(GWItemProvision itemProvision,
      List<String> usernames);

  /**
   * Counts provision users while leaving out the given usernames.
   */
  int getNumItemProvisionUsersExcluding(GWItemProvision itemProvision,
      List<String> usernames);

  int getNumItemProvisionUsersDisconnected(GWItemProvision itemProvision,
      List<String> users);

  /**
   * Returns a Map keyed by String with a List<String> for each key, covering the given users in
   * one account.
   */
  Map<String,List<String>> getUserDisconnectedItems(List<String> users,
      String accountId);

  boolean createItemOrgLock(GWItemOrgLock itemOrgLock);

  /**
   * Takes a since Date, so only locks recorded from that point are returned.
   */
  List<String> getItemOrgLockIdsSince(String itemId,
      String accountId,
      Date since);

  boolean deleteItemOrgLock(String username);

  boolean createItemUserSession(GWItemUserSession userSession);

  boolean updateItemUserSessionValidity(GWItemUserSession userSession);

  boolean terminateItemUserSession(GWItemUserSession userSession);

  boolean deleteItemUserSession(GWItemUserSession userSession);

  GWItemUserSession getItemUserSession(String itemId,
      String accountId,
      String username);

  // Looks up a session by its session id and username
  GWItemUserSession getItemUserSessionBySessionIdAndUsername(String sessionId,
      String username);

  /**
   * Returns a Set, so duplicate session ids collapse.
   */
  Set<String> getItemUserSessionIdsWithValidityGreaterThan(String itemId,
      String accountId,
      Date date);

  List<GWItemUserSession> getItemUserSessionsWithValidityGreaterThan(String username,
      String itemId,
      Date date);

  int getNumUserDisconnectedSessions(String username);

  int getNumUsersDisconnectedInAccount(String accountId);

  boolean updateItemProvisionDisconnectedInfoForAUser(String username,
      String accountId,
      Date disconnectedDate,
      Date renewalDate);

  int getItemUserEntitlementsCountForUser(String username);

  boolean deleteItemProvisionUserEntitlements(String accountId);

  /**
   * The signature String is stored with its keyId, so a reader can tell which key the signature
   * was made with.
   */
  boolean storeItemProvisionOrgEntitlementsSignature(GWItemProvision itemProvision,
      String keyId, 
      String signature);

  /**
   * Takes accountId before itemId, the reverse of getItemProvision and getItemOrgEntitlements.
   * Both are Strings, so swapped arguments compile silently.
   */
  GWItemOrgEntitlementSignature getItemOrgEntitlementsSignature(String accountId,
      String itemId);

  boolean deleteItemOrgEntitlementsSignature(String accountId,
      String itemId);
  
  /**
   * Paging values come last here, after the filters. getNumUserLicensedItemIds takes the same
   * filters, in the same order, without paging.
   */
  List<String> getUserLicensedItemIds(String username,
      GWListingLicenseByType listingLicenseByType,
      boolean includeInvalidated,
      List<String> filterStr,
      String searchQuery,
      int start,
      int num);

  int getNumUserLicensedItemIds(String username,
      GWListingLicenseByType listingLicenseByType,
      boolean includeInvalidated, 
      List<String> filterStr,
      String searchQuery);

  boolean updateItemProvisionDisconnectedSettings(GWItemProvision itemProvision);

  List<CronJob> getCronJobsToRun(String jobGroupName);

  CronJob getCronJobById(String id);

  /**
   * Overload that also records an int generation; the two-argument form omits it.
   */
  boolean updateCronJobLastStartWithGeneration(CronJob cronJob,
      Date date,
      int generation);

  boolean updateCronJobLastStartWithGeneration(CronJob cronJob, Date date);

  boolean updateCronJobLastStart(CronJob cronJob, Date date);

  List<GWServer> getRootRegisteredServers();

  boolean createRole(GWCustomRole role);

  List<GWCustomRole> getAccountRoles(String accountId,
      int start,
      int num);

  /**
   * Paged like getAccountRoles, but returns roles together with their privileges;
   * getNumAccountRoles gives the total.
   */
  List<GWCustomRoleWithPrivileges> getAccountRolesWithPrivileges(String accountId, int start, int num);

  int getNumAccountRoles(String accountId);

  GWCustomRole getRole(String roleId,
      String accountId);

  /**
   * The account id is passed apart from the GWCustomRole.
   */
  boolean updateRole(GWCustomRole role,
      String accountId);

  boolean deleteRole(String roleId,
      String accountId);

  int getNumUsersInRole(String roleId, String accountId);

  List<String> getUsersInRole(String roleId,
      String accountId);

  /**
   * userLevel is a String here, while getNumAccountUsersPerLevel takes a GWUserLevel enum.
   * getNumAccountUserCount takes the same String and userIds for the total.
   */
  List<GWUserCount> getAccountUserCount(String accountId,
      String userLevel,
      int start,
      int num,
      List<String> userIds);

  int getNumAccountUserCount(String accountId,
      String userLevel,
      List<String> userIds);
  
  GWRolePrivileges getRolePrivileges(String id);

  boolean createRolePrivileges(GWRolePrivileges rolePrivileges);

  boolean updateRolePrivileges(GWRolePrivileges rolePrivileges);

  boolean deleteRolePrivileges(String id);

  // methods on dao GWItemFileResource

  GWItemFileResource getItemFileResource(String itemId,
      String fileId);

  /**
   * Sort order and the deleted flag apply to this listing. getNumItemFileResources takes only the
   * item id, so its total cannot reflect the deleted filter.
   */
  List<GWItemFileResource> getItemFileResources(String itemId,
      int start,
      int num,
      String sortField,
      boolean ascending,
      boolean deleted);

  int getNumItemFileResources(String itemId);

  boolean updateItemFileResource(GWItemFileResource itemFileResource);

  boolean createItemFileResource(GWItemFileResource itemFileResource);

  boolean deleteItemFileResource(String itemId,
      String fileId);

  boolean deleteAllItemFileResources(String item);

  /**
   * Returns a long total size, the same type updateItemResourcesSize stores.
   */
  long getItemFileResourcesSize(String itemId);

  void deleteUserCache(String usernameId);

  /**
   * accountNameChange is passed through to the implementation. Like deleteUserCache, this returns
   * nothing to signal failure.
   */
  void deleteActCache(String accountId,
      boolean accountNameChange);

  boolean createJob(GWJob job);

  /**
   * Jobs are fetched by jobId, but the update and delete methods below identify a job by its
   * jobStatusUrl, so callers need both values.
   */
  GWJob getJob(String jobId,
      String accountId);

  boolean updateJobStatus(String jobStatusUrl,
      String status,
      String accountId);

  boolean updateJobMessages(List<String> messages,
      String jobStatusUrl,
      String accountId);

  boolean updateJobResult(String jobStatusUrl,
      String result,
      String accountId);

  boolean deleteJob(String jobStatusUrl,
      String accountId);

  /**
   * daysOld is a long, and operation limits the purge to one kind of job. Nothing is returned.
   */
  void purgeJobs(long daysOld,
      String operation);

  /**
   * Paged listing of users sharing a linkId; getLinkedUsersNum gives the total for the same
   * linkId.
   */
  List<GWUser> getLinkedUsers(String linkId,
      int start,
      int num,
      String sortField,
      boolean ascending);

  int getLinkedUsersNum(String linkId);

  String getUserLinkId(String userId);

  boolean updateUserLinkId(String userId,
      String linkId);

  String getLinkIdForIdpUser(String idpUsername,
      String idpId,
      String accountId);

  int getNumOfUsersInALink(String linkId);

  /**
   * Batch form of updateUserLinkId that gives one linkId to all listed users in one call.
   */
  boolean updateUsersLinkIdInBatch(List<String> users,
      String linkId);

  boolean updateActHasCategorySchema(String accountId,
      boolean hasCategorySchema);

  boolean updateItemCategories(String itemId,
      Collection<String> categories);

  boolean updateGrpHasCategorySchema(String groupId,
      boolean hasCategorySchema);

  /**
   * Takes a full GWItem rather than an item id.
   */
  boolean updateGroupCategoriesForItem(String groupId,
      GWItem item);

  /**
   * App settings are an org.json JSONObject, here and in updateApprovedApp.
   */
  boolean addApprovedApp(String accountId,
      String appId,
      JSONObject settings);

  boolean updateApprovedApp(String accountId,
      String appId,
      JSONObject settings);

  boolean deleteApprovedApp(String accountId,
      String appId);

  List<GWAccountApprovedApp> getApprovedApps(String accountId);

  boolean isAccountApprovedApp(String accountId,
      String appId);

  Set<String> getUsersWithMPPurchaseTrialPrivs(String accountId);

  /**
   * A revoked token is matched on token, username and generation together; generation is a String
   * here.
   */
  boolean isRevokedToken(String token,
      String username,
      String generation);

  /**
   * Stores the same three-part key as isRevokedToken plus an expiration Date.
   * purgeInvalidRevokedTokens removes entries using a base Date.
   */
  boolean addRevokedToken(String token,
      String username,
      String generation,
      Date expiration);

  void purgeInvalidRevokedTokens(Date baseDate);

  boolean addPushNotificationApp(GWPushNotificationApp appToAdd);

  boolean updatePushNotificationApp(GWPushNotificationApp appToUpdate);

  boolean deletePushNotificationApp(GWPushNotificationApp appToDelete);

  GWPushNotificationApp getPushNotificationApp(String accountId);

  /**
   * Narrows the lookup by PushNotificationAppPlatform, while getPushNotificationApp takes only the
   * account.
   */
  GWPushNotificationApp getPushNotificationByAppPlatform(String accountId,
      PushNotificationAppPlatform appPlatform);

  List<GWPushNotificationApp> getPushNotificationApps(String accountId);

  // methods on dao GWUserDevice
  boolean registerUserDevice(GWUserDevice userDevice);

  boolean unregisterUserDevice(GWUserDevice userDevice);

  boolean updateUserDevice(GWUserDevice userDevice);

  List<GWUserDevice> getUserDevicesByApp(String userId,
      String appId);

  GWUserDevice getUserDevice(String userId);

  /**
   * A device is matched on user, app, platform and token together.
   */
  GWUserDevice getUserDeviceByDeviceToken(String userId,
      String appId,
      PushNotificationAppPlatform appPlatform,
      String deviceToken);

  List<GWUserDevice> getAllUserDevices(String userId,
      int start,
      int num);

  int getNumAllUserDevices(String userId);

  /**
   * Returns the created WebhookRegistry rather than a boolean; that object is what addWebhook and
   * deleteEventFromWebhook take.
   */
  WebhookRegistry addWebhookRegistry(String accountId, String organizationId, String name, String secret, boolean disabled, JSONObject headers, String endpoint);

  WebhookEvent getWebhookEventByUri(String eventUri);

  /**
   * Returns the WebhookEvent, the same type getWebhookEventByUri returns, so either result can be
   * passed to addWebhook.
   */
  WebhookEvent addWebhookEvent(String eventUri);

  /**
   * Links a registry, an event and a webhook in one call. It returns void, so failure is not
   * reported through a return value.
   */
  void addWebhook(WebhookRegistry webhookRegistry, WebhookEvent webhookEvent, Webhook webhook);

  Webhook getWebhook(String id);

  List<Webhook> getWebhooksForEvent(List<String> eventUris);

  List<Webhook> getWebhooksForEventForAccount(String accountId, List<String> eventUris);

  List<Webhook> getWebhooksForAccount(String accountId);

  List<Webhook> getAllActiveWebhooksForAllEventsForAccount(String accountId);

  WebhookSettings getWebhookSettingsForAccount(String accountId);

  WebhookSettings addWebhookSettings(WebhookSettings webhookSettings);

  boolean updateWebhookSettings(WebhookSettings webhookSettings);

  List<Webhook> getAllWebhooksForAllEvents();

  /**
   * Returns nothing, so a caller learns nothing from this call about whether the status was
   * stored.
   */
  void addWebhookStatus(String webhookId, boolean completed, Date requestDate, String responseStatus, String responseBody, String channel);

  WebhookStatus getWebhookStatus(String id);

  /**
   * The sort flag here is named desc, where other paged methods in this interface use ascending,
   * so true may have the opposite meaning; check the implementation before reusing an ascending
   * value.
   */
  List<WebhookStatus> getWebhookStatuses(String webhookId, int start, int num, String sortField, boolean desc);

  int getNumWebhookStatuses(String webhookId);

  boolean updateWebhookRegistry(WebhookRegistry webhookRegistry);

  boolean deleteEventFromWebhook(WebhookRegistry webhookRegistry, WebhookEvent desiredEvent);

  boolean deleteWebhook(String accountId, Webhook webhook);

  boolean activateOrDeactivateWebhook(String webhookId, boolean active);

  /**
   * days is an int window for counting failures of one webhook.
   */
  int getNumberOfWebhookNotificationFailures(String webhookId, int days);

  List<String> getUniqueAccountIdsForAllWebhooks();

  List<Webhook> getActiveWebhooksForAccount(String accountId);

  /**
   * Takes a java.time.LocalDateTime, unlike the other purge methods here, which take
   * java.util.Date. keepSuccessHistory is passed as its own flag.
   */
  boolean cleanupWebhookStatuses(LocalDateTime baseDate, boolean keepSuccessHistory);

  List<WebhookRegistry> getWebhookRegistryForEventForAccount(String accountId, List<String> eventUris);

  void setOrDeleteWebhookCache(String accountId);

  /**
   * Reads registries from a cache, while getWebhookRegistryForEventForAccount takes the same
   * arguments. setOrDeleteWebhookCache is the method that acts on that cache per account.
   */
  List<WebhookRegistry> getWebhookRegistryFromCacheForEventsForAccount(String accountId, List<String> eventUris);

  List<GWCustomSSLCertificate> getCustomSSLCertificates(String accountId);

  /**
   * Takes accountId before the certificate id, while unRegisterCustomSSLCertificate takes the
   * certificate id first. Both are Strings, so swapped arguments compile silently.
   */
  GWCustomSSLCertificate getCustomSSLCertificate(String accountId, String id);

  // GWCustomSSLCertificate
  boolean registerCustomSSLCertificate(GWCustomSSLCertificate customSSLCertificate);
  
  boolean updateCustomSSLCertificate(GWCustomSSLCertificate customSSLCertificate);
  
  boolean unRegisterCustomSSLCertificate(String certificateId,
      String accountId);
  
  // methods on dao GWSAMLFederation
  GWSAMLFederation getSAMLFederation(String accountId);
  
  boolean registerSAMLFederation(GWSAMLFederation samlFederation);
  
  boolean updateSAMLFederation(GWSAMLFederation samlFederation);
  
  /**
   * Takes the federation id and the account, while getSAMLFederation takes only the account.
   */
  boolean unRegisterSAMLFederation(String federationId,
      String accountId);
  
  // methods on dao GWAccountServiceProxy
  List<GWAccountServiceProxy> getAccountServiceProxies(String accountId);
  
  GWAccountServiceProxy getAccountServiceProxy(String proxyId,
      String accountId);
  
  /**
   * Looks up by a String proxy type rather than an id.
   */
  GWAccountServiceProxy getAccountServiceProxyByType(String proxyType,
      String accountId);
  
  boolean updateAccountServiceProxy(GWAccountServiceProxy asp);
  
  boolean createAccountServiceProxy(GWAccountServiceProxy asp);
  
  boolean deleteAccountServiceProxy(GWAccountServiceProxy asp);
  
  // methods on dao GWUserJob
  boolean scheduleUserJob(GWUserJob job);
  
  GWUserJob getUserJob(String id);
  
  /**
   * Both parameters are Strings, jobId then targetId.
   */
  GWUserJob getUserJobByItemId(String jobId,
      String targetId);
  
  boolean updateUserJob(GWUserJob job);

  List<GWUserJob> getUserJobs(String username);
  
  boolean deleteUserJob(GWUserJob job);
  
  // methods on dao GWBouncedEmail
  GWBouncedEmail getBouncedEmail(String email);
  
  boolean addBouncedEmail(String email);
  
  boolean incrementBouncedEmailCount(String email);
  
  /**
   * Records a Date for the last email sent, beside the count kept by incrementBouncedEmailCount.
   */
  boolean updateLastEmailSentForBouncedEmail(String email,
      Date lastEmailSent);
  
  boolean deleteBouncedEmail(String email);

  GWUserLicenseType getUserLicenseType(String key);

  boolean addUserLicenseType(GWUserLicenseType type);

  boolean updateUserLicenseType(GWUserLicenseType type);

  boolean deleteUserLicenseType(GWUserLicenseType type);
  
  List<GWAccountUserLicenseType> getAccountUserLicenseTypes(String accountId,
      int start,
      int num);
  
  int getNumAccountUserLicenseTypes(String accountId);

  GWAccountUserLicenseType getAccountUserLicenseType(String typeId,
      String accountId);
  
  /**
   * Counts users of one license type in an account, optionally limited to userIds.
   */
  int getNumAccountUsersPerLicenseType(String typeId,
      String accountId,
      List<String> userIds);

  /**
   * Takes a List of GWAccountUserLicenseType, so several types can be updated in one call with a
   * single boolean result.
   */
  boolean updateAccountUserLicTypeEntitlements(List<GWAccountUserLicenseType> data);

  boolean clearUserLicenseType(String userId);
  
  List<String> getAccountUserLicenseTypeAppLicenseStrings(String accountId,
      String userLicenseTypeId,
      String appId);
    
  GWAppBundle getAppBundle(String key);

  boolean addAppBundle(GWAppBundle bundle);

  boolean updateAppBundle(GWAppBundle bundle);

  boolean deleteAppBundle(GWAppBundle bundle);
  
  List<GWAccountAppBundle> getAccountAppBundles(String accountId,
      int start,
      int num);

  int getNumAccountAppBundles(String accountId);

  boolean updateAccountAppBundleEntitlements(GWAccountAppBundle data);

  GWAccountAppBundle getAccountAppBundle(String key,
      String accountId);

  int getNumAccountUsersPerAppBundle(String key,
      String accountId,
      List<String> userIds);

  /**
   * Takes the bundle, a list of user ids and an isSync flag together.
   */
  boolean updateUserAppBundleEntitlements(GWAccountAppBundle accountAppBundle,
      List<String> userIds,
      boolean isSync);

  List<GWAppBundle> getUserAppBundles(String userId,
      int start,
      int num);

  int getNumUserAppBundles(String userId);

  boolean deleteUserAppBundles(String userId);

  List<String> getAccountAppBundleAppLicenseStrings(String appBundleId,
      String accountId,
      String appId);

  boolean provisionOrgCapabilities(String accountId,
      String accessType);

  GWAccountAppDisconnectSettings getAccountAppDisconnectSettings(String accountId,
      String appId);

  boolean addAccountAppDisconnectSettings(GWAccountAppDisconnectSettings setting);

  boolean updateAccountAppDisconnectSettings(GWAccountAppDisconnectSettings setting);

  /**
   * A user app resource is keyed by key, userId and appId together; deleteUserAppResource takes
   * the same three values in the same order.
   */
  GWUserAppResource getUserAppResource(String key,
      String userId,
      String appId);

  List<GWUserAppResource> getUserAppResources(String userId,
      String appId,
      int start,
      int num);

  int getNumUserAppResources(String userId,
      String appId);

  /**
   * Paged across all apps for one user; getNumAllUserResources gives the total.
   */
  List<GWUserAppResource> getAllUserResources(String userId,
      int start,
      int num);

  int getNumAllUserResources(String userId);

  boolean createUserAppResource(GWUserAppResource data);

  boolean deleteUserAppResource(String key,
      String userId,
      String appId);

  boolean createAccountLock(GWAccountLock data);

  /**
   * Takes the account, user, item and a start Date, so the lock id results can be narrowed on all
   * four.
   */
  List<String> getAccountLockIdsSince(String accountId,
      String userId,
      String itemId,
      Date start);
  boolean deleteAccountLock(String lockId);
  
  boolean createOAuth2RelayStateSession(GWOAuth2RelayStateSession session);

  boolean deleteOAuth2RelayStateSession(String id);

  /**
   * Deletes by username together with the nested GWOAuth2Op enum; the email form below does the
   * same by email.
   */
  boolean deletetOAuth2RelayStateSessionByUsername(String username,
      GWOAuth2RelayStateSession.GWOAuth2Op op);

  boolean deletetOAuth2RelayStateSessionByEmail(String email,
      GWOAuth2RelayStateSession.GWOAuth2Op op);

  GWOAuth2RelayStateSession getOAuth2RelayStateSessionById(String id);

  /**
   * Takes a base Date and returns nothing.
   */
  void purgeInvalidOAuth2RelayStateSessions(Date baseDate);

  GWActUserDefaultSettings getActUserDefaultSettings(String id);

  boolean createActUserDefaultSettings(GWActUserDefaultSettings settings);

  boolean updateActUserDefaultSettings(GWActUserDefaultSettings settings);

  boolean deleteActUserDefaultSettings(String id);
  
  /**
   * Paged list of user names; getNumUsersLoggedInAfter takes the same Date for the total.
   */
  List<String> getUsersLoggedInAfter(Date afterDate,
      int start,
      int num);

  int getNumUsersLoggedInAfter(Date afterDate);
  
  /**
   * Returns a Map from username to last login Date for the given list in one call, rather than one
   * lookup per user.
   */
  Map<String,Date> getBatchUserLastLogins(List<String> usernames);
}
