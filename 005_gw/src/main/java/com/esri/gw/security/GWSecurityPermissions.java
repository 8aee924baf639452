/*
 * Answers yes-or-no permission questions: may a user, or a registered app, view or administer
 * users, groups, items, accounts, invitations and jobs, and does a custom role grant given
 * privileges. Most checks climb the same ladder: a null resource or caller fails, public access
 * succeeds, then ownership, same-account rules, the account_admin and site_admin roles, and last a
 * privilege lookup through hasPrivileges or hasOneOfPrivileges. Deprecated overloads take a
 * username or id, load the object from the injected database and hand it to the object-based
 * version. The database, content and community collaborators come in through setters and must be
 * set before any check that reaches them. A static flag shared by all instances decides whether
 * group membership is read again from the database and whether privilege loops stop after their
 * first entry.
 */
package com.esri.gw.security;

import com.esri.gw.community.GWCommunity;
import com.esri.gw.content.GWContent;
import com.esri.gw.data.GWAccessor;
import com.esri.gw.data.GWAccount;
import com.esri.gw.data.GWGroup;
import com.esri.gw.data.GWGroupAccess;
import com.esri.gw.data.GWGroupCapability;
import com.esri.gw.data.GWGroupMemberType;
import com.esri.gw.data.GWInvitation;
import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWItemAccess;
import com.esri.gw.data.GWItemInfo;
import com.esri.gw.data.GWItemProvision;
import com.esri.gw.data.GWListing;
import com.esri.gw.data.GWRegisteredApp;
import com.esri.gw.data.GWRolePrivileges;
import com.esri.gw.data.GWServer;
import com.esri.gw.data.GWUser;
import com.esri.gw.data.GWUserAccess;
import com.esri.gw.data.GWUserLevel;
import com.esri.gw.data.GWUserLicensedApps;
import com.esri.gw.data.GWUserRole;
import com.esri.gw.db.GWDatabase;
import com.esri.gw.jobs.GWJob;
import com.esri.gw.search.GWSearch;
import com.esri.gw.util.GWUtil;

import java.util.Map;
import java.util.Set;

public class GWSecurityPermissions {
	/**
	 * Thirty days in milliseconds: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000. The 1000L makes the
	 * product a long, so it cannot overflow int arithmetic.
	 */
	public static final long INVALID_LICENSE_ASSIGNMENT_GRACE_PERIOD_MS = 30 * (24 * (60 * (60 * 1000L)));
  /**
   * Source of users, groups, items, invitations, role privileges and provisions. Set by
   * setDatabase; every lookup-based check needs it first.
   */
  protected GWDatabase database;
  /**
   * Resolves item info and listings in the licensing checks. Set by setContent.
   */
  protected GWContent content;
  /**
   * Supplies per-user licensed apps in isAppLicensedForUser. Set by setCommunity.
   */
  protected GWCommunity community;
  /**
   * Static, so one value governs every instance. Zero after class initialization. Read through
   * getControlFlag and getInvertedControlFlag to pick the membership source and the privilege-loop
   * behavior.
   */
  private static int controlFlag;
  /**
   * Seven entries filled by the static initializer. Each entry is turned into a privilege name on
   * demand by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled, one slot per entry of encodedStrings. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] cachedDecodedStrings;

  /**
   * Profile visibility rules, in order. A public profile is visible to anyone, including a null
   * caller. Otherwise a caller sees their own profile, or a profile with Account access in their
   * own account. If none of these hold, the call falls back to canAdminister. Example: a user in
   * account A viewing an Account-access profile in account B is refused unless they are
   * site_admin.
   */
  public boolean canAccess(GWUser user, GWUser userResource) {
    if (userResource == null) {
      return false;
    }
    
    if (userResource.getAccess() == GWUserAccess.Public) {
      return true;
    }
    if (user == null) {
      return false;
    }
    // Identity is decided by username equality. Both the user and the resource must have a
    // non-null username, or this line throws.
    if (userResource.getUsername().equals(user.getUsername())) {
      return true;
    }
    // Both account ids are null-checked first, so a user without an account never matches through
    // this branch.
    if ((user.getAccountId() != null) && (userResource.getAccountId() != null) && 
      (user.getAccountId().equals(userResource.getAccountId())) && (userResource.getAccess() == GWUserAccess.Account)) {
      return true;
    }    
    if (canAdminister(user, userResource)) {
      return true;
    }

    return false;
  }

  /**
   * @deprecated
   */
  public boolean canAccess(String user, GWUser userResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAccess(u, userResource);
  }

  /**
   * Widens canAccess. A caller who fails the visibility rules still passes if they are in the same
   * account as the profile, whatever its access level, and their custom role grants every listed
   * privilege.
   */
  public boolean canAccessOrHasPrivileges(GWUser user, GWUser userResource, String... privs) {
    if (userResource == null) {
      return false;
    }
    
    if (userResource.getAccess() == GWUserAccess.Public) {
      return true;
    }
    if (user == null) {
      return false;
    }
    if (canAccess(user, userResource)) {
      return true;
    }
    
    if ((user.getAccountId() != null) && (userResource.getAccountId() != null) && 
      (user.getAccountId().equals(userResource.getAccountId()))) {
      // The result of the privilege check is returned directly. Callers in a different account
      // never reach the privilege test.
      return hasPrivileges(user, privs);
    }

    return false;
  }
  
  /**
   * Job administration. Either the supplied key matches the job key (case-insensitive), or the
   * user is account_admin of the job's account (also case-insensitive). The key is checked first,
   * so a matching key succeeds even with a null user.
   */
  public boolean canAdminister(String key, GWUser user, GWJob job) {
	if(job == null) return false;
	if (key != null && key.equalsIgnoreCase(job.getKey())) {
		return true;
	}
    // The user must carry a non-null account id and role here, because both are dereferenced
    // before any null test.
    if (user!=null && (user.getAccountId().equalsIgnoreCase(job.getAccountId())) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    return false;
  }

  /**
   * @deprecated
   */
  public boolean canAdminister(String user, String userResource) {
    if (userResource == null) {
      return false;
    }
    GWUser ru = this.database.getUser(userResource);
    return canAdminister(user, ru);
  }
  /**
   * @deprecated
   */
  public boolean canAdminister(String user, GWUser userResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdminister(u, userResource);
  }
  
  /**
   * A user may administer a profile in three cases: it is their own, they are account_admin of the
   * same account, or they are site_admin anywhere. A site_admin therefore passes for profiles in
   * every account.
   */
  public boolean canAdminister(GWUser user, GWUser userResource) {
    if ((user == null) || (userResource == null)) {
      return false;
    }
    if (userResource.getUsername().equals(user.getUsername())) {
      return true;
    }
    // The equals call is made on the user's role, so the role must be non-null once the account
    // ids match.
    if ((user.getAccountId() != null) && (userResource.getAccountId() != null) && 
      (user.getAccountId().equals(userResource.getAccountId())) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    return false;
  }

  /**
   * @deprecated
   */
  public boolean canAdministerOrHasPrivileges(String user, String userResource, String... privs) {
    if (userResource == null) {
      return false;
    }
    GWUser ru = this.database.getUser(userResource);
    return canAdministerOrHasPrivileges(user, ru, privs);
  }
  /**
   * @deprecated
   */
  public boolean canAdministerOrHasPrivileges(String user, GWUser userResource, String... privs) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdministerOrHasPrivileges(u, userResource, privs);
  }
  
  /**
   * @deprecated
   */
  public boolean canAdministerUserOrHasPrivileges(GWUser user, String userResource, String... privs) {
    GWUser ru = null;
    if (userResource != null) {    
      ru = this.database.getUser(userResource);
    }
    return canAdministerOrHasPrivileges(user, ru, privs);
  }  

  /**
   * Administrators always pass. Same-account users without administrative rights pass only if
   * their custom role grants every listed privilege. Users in other accounts are refused.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, GWUser userResource, String... privs) {
    if ((user == null) || (userResource == null)) {
      return false;
    }
    if (canAdminister(user, userResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (userResource.getAccountId() != null) && 
      (user.getAccountId().equals(userResource.getAccountId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }
  /**
   * @deprecated
   */
  public boolean canAccess(String user, GWGroup groupResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAccess(u, groupResource);
  }
  /**
   * Group visibility rules, in order: a public group, the owner, a same-account member of an
   * Account-access group whose custom role grants the needed privilege, any non-none membership,
   * and finally canAdminister.
   */
  public boolean canAccess(GWUser user, GWGroup groupResource) {
	// The inverse of the shared flag. With the flag at zero this is 1, so the cached membership
	// below is kept rather than queried again.
	int controlFlag = getInvertedControlFlag();
    if (groupResource == null) {
      return false;
    }
    if (groupResource.getAccess() == GWGroupAccess.Public) {
      return true;
    }
    if (user == null) {
      return false;
    }
    if (groupResource.getOwner().equals(user.getUsername())) {
      return true;
    }
    // hasPrivilegesIfCustomRole returns true for built-in roles. The privilege is therefore
    // required only when the user's role is custom.
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId())) && (groupResource.getAccess() == GWGroupAccess.Account) &&
      hasPrivilegesIfCustomRole(user, decodeString(14609, -6514))) {
      return true;
    }   
    // The membership attached to the group object is used when present. Depending on the flag it
    // may be replaced by a fresh database lookup for this group id and username. With no attached
    // membership the database is always asked.
    GWGroupMemberType membership = GWGroupMemberType.none;
    if(groupResource.getUserMembership() != null){
    	membership = groupResource.getUserMembership().getMemberType();
    	if (controlFlag==0) membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    }else{
    	membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    }    
    // A null result from the database is treated like none, so only a real membership type grants
    // access.
    if ((membership != null) && (membership != GWGroupMemberType.none)) {
      return true;
    }
    
    if (canAdminister(user, groupResource)) {
      return true;
    }

    return false;
  }

  /**
   * Same shape as the user-profile variant. Failing canAccess, a same-account caller still passes
   * on holding all the listed privileges, even for a private group.
   */
  public boolean canAccessOrHasPrivileges(GWUser user, GWGroup groupResource, String... privs) {
    if (groupResource == null) {
      return false;
    }
    
    if (groupResource.getAccess() == GWGroupAccess.Public) {
      return true;
    }
    if (user == null) {
      return false;
    }
    if (canAccess(user, groupResource)) {
      return true;
    }
    
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId()))) {
      return hasPrivileges(user, privs);
    }

    return false;
  }  

  /**
   * @deprecated
   */
  public boolean canAdminister(String user, GWGroup groupResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdminister(u, groupResource);
  }  
  /**
   * A user may administer a group if they are its owner, a member of type owner or admin,
   * account_admin of the group's account, or site_admin. Ordinary members fail here even though
   * canAccess lets them see the group.
   */
  public boolean canAdminister(GWUser user, GWGroup groupResource) {
	// With the flag at zero, the condition below is false, so the cached membership is used. This
	// matches canAccess, which uses the inverted flag with an ==0 test.
	int controlFlag = getControlFlag();
    if ((user == null) || (groupResource == null)) {
      return false;
    }
    if (groupResource.getOwner().equals(user.getUsername())) {
      return true;
    }
    GWGroupMemberType membership = GWGroupMemberType.none;
    if (groupResource.getUserMembership() != null) {
    	membership = groupResource.getUserMembership().getMemberType();
    	if (controlFlag!=0) membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    } else {
    	membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    }
    if ((membership == GWGroupMemberType.owner) || (membership == GWGroupMemberType.admin)) {
      return true;
    }
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId())) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    return false;
  }
  /**
   * @deprecated
   */
  public boolean canAdministerOrHasPrivileges(String user, GWGroup groupResource, String... privs) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdministerOrHasPrivileges(u, groupResource, privs);
  }
  /**
   * Administrators pass. Other same-account users need every listed privilege.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, GWGroup groupResource, String... privs) {
    if ((user == null) || (groupResource == null)) {
      return false;
    }
    if (canAdminister(user, groupResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }
  
  /**
   * Same as canAdministerOrHasPrivileges, except a same-account user needs only one of the listed
   * privileges. Example: with privileges A and B, a role allowing only B passes here but fails the
   * all-of variant.
   */
  public boolean canAdministerOrHasOneOfPrivileges(GWUser user, GWGroup groupResource, String... privs) {
    if ((user == null) || (groupResource == null)) {
      return false;
    }
    if (canAdminister(user, groupResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId()))) {
      return hasOneOfPrivileges(user, privs);
    }
    return false;
  }  
  
  /**
   * @deprecated
   */
  public boolean canAccess(String user, GWItem itemResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAccess(u, itemResource);
  }
  
  /**
   * Wraps the user in an accessor with no app, so user and app callers share one item check.
   */
  public boolean canAccess(GWUser user, GWItem itemResource) {
	  return canAccess(new GWAccessor(user, null), itemResource);
  }
  
  /**
   * Item visibility. Public items are open to all. A user caller passes through a same-account
   * Account-access rule, administration, licensing for listed items, or the database's per-item
   * sharing check, in that order. An app caller passes only when the item that registers the app
   * has the same owner as the requested item. An accessor with neither user nor app is refused.
   */
  public boolean canAccess(GWAccessor acc, GWItem itemResource) {
    if (itemResource == null) {
      return false;
    }
    if (itemResource.getAccess() == GWItemAccess.Public) {
      return true;
    }
    if (acc == null) {
        return false;
    }
    
    GWUser user = acc.getUser();
    GWRegisteredApp app = acc.getApp();
    if (user != null) {
        String itemId = itemResource.getId();
        String itemAccountId = itemResource.getAccountId();
        String accessorAccountId = user.getAccountId();
        if (accessorAccountId != null && itemAccountId != null && accessorAccountId.equals(itemAccountId)
                && itemResource.getAccess() == GWItemAccess.Account && hasPrivilegesIfCustomRole(user, decodeString(14615, 1047))) {
            return true;
        }
        if (canAdminister(user, itemResource)) {
          return true;
        }
        // For listed or implicitly listed items, the licensing decision is final. The database
        // sharing check below is never consulted for them.
        if(itemResource.isListed() || itemResource.isImplicitlyListed()) {
            return canAccessLicensedItem(user, itemResource);
        }    
        return this.database.isItemAccessible(user.getUsername(), itemId);
    } else if (app != null) {
        // if accessor is an app, it can access the item if owned by the app owner 
        GWItem item = this.database.getItem(app.getItemId());
        if (item != null && itemResource.getOwner().equals(item.getOwner())) {
           return true;
        }
    }
    return false;
  }
  
  /**
   * @deprecated
   */
  public boolean canAdminister(String user, GWItem itemResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdminister(u, itemResource);
  }
  
  /**
   * Wraps the user in an accessor with no app and delegates to the accessor version.
   */
  public boolean canAccessOrHasPrivileges(GWUser user, GWItem itemResource, String... privs) {
	  return canAccessOrHasPrivileges(new GWAccessor(user, null), itemResource, privs);
  }
  
  /**
   * Applies canAccess first; only a user accessor can then fall back to privileges. An app-only
   * accessor that fails canAccess is refused.
   */
  public boolean canAccessOrHasPrivileges(GWAccessor acc, GWItem itemResource, String... privs) {
    if (itemResource == null) {
      return false;
    }
    if (itemResource.getAccess() == GWItemAccess.Public) {
      return true;
    }
    if (acc == null) {
      return false;
    }
    if (canAccess(acc, itemResource)) {
      return true;
    }
    GWUser user = acc.getUser();
    if(user == null) {
        return false;
    }
    // The fallback needs the same account and every listed privilege, whatever the item's access
    // level.
    if ((user.getAccountId() != null) && (itemResource.getAccountId() != null) && 
      (user.getAccountId().equals(itemResource.getAccountId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }
  
  /**
   * An item may be administered by its owner, an account_admin of the item's account, or a
   * site_admin. Ownership is compared by username, so the item's owner must be non-null.
   */
  public boolean canAdminister(GWUser user, GWItem itemResource) {
    if ((user == null) || (itemResource == null)) {
      return false;
    }
    if (itemResource.getOwner().equals(user.getUsername())) {
      return true;
    }
    if ((user.getAccountId() != null) && (itemResource.getAccountId() != null) && 
      (user.getAccountId().equals(itemResource.getAccountId())) && (GWUserRole.account_admin.equals(user.getRole()))) {
      return true;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    return false;
  }
  /**
   * @deprecated
   */
  public boolean canAdministerOrHasPrivileges(String user, GWItem itemResource, String... privs) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdministerOrHasPrivileges(u, itemResource, privs);
  }
  /**
   * Administrators pass. Other same-account users need all listed privileges; other accounts are
   * refused.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, GWItem itemResource, String... privs) {
    if ((user == null) || (itemResource == null)) {
      return false;
    }
    if (canAdminister(user, itemResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (itemResource.getAccountId() != null) && 
      (user.getAccountId().equals(itemResource.getAccountId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }

  /**
   * Like the all-of variant above, but a same-account user needs only one of the listed
   * privileges.
   */
  public boolean canAdministerOrHasOneOfPrivileges(GWUser user, GWItem itemResource, String... privs) {
    if ((user == null) || (itemResource == null)) {
      return false;
    }
    if (canAdminister(user, itemResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (itemResource.getAccountId() != null) && 
      (user.getAccountId().equals(itemResource.getAccountId()))) {
      return hasOneOfPrivileges(user, privs);
    }
    return false;
  }
  
  /**
   * @deprecated
   */
  public boolean canAccess(String user, GWAccount accountResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAccess(u, accountResource);
  }
  /**
   * Any member of an account may view it, and administrators of it may view it too. A user with no
   * account id passes only as site_admin.
   */
  public boolean canAccess(GWUser user, GWAccount accountResource) {
    if (accountResource == null) {
      return false;
    }
    if (user == null) {
      return false;
    }
    if ((user.getAccountId() != null) && (accountResource.getId() != null) && 
      (user.getAccountId().equals(accountResource.getId()))) {
      return true;
    }
    if (canAdminister(user, accountResource)) {
      return true;
    }
    return false;
  }
  /**
   * @deprecated
   */
  public boolean canAdminister(String user, GWAccount accountResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdminister(u, accountResource);
  }
  /**
   * Only an account_admin of this account or a site_admin may administer it. An account_admin of a
   * different account is refused.
   */
  public boolean canAdminister(GWUser user, GWAccount accountResource) {
    if ((user == null) || (accountResource == null)) {
      return false;
    }
    if ((user.getAccountId() != null) && (accountResource.getId() != null) && 
      (user.getAccountId().equals(accountResource.getId())) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    return false;
  }

  /**
   * Takes a bare account id. Unlike canAdminister for accounts, there is no site_admin shortcut:
   * only members of that account can pass, as account_admin or through all listed privileges.
   */
  public boolean canAdministerAccountOrHasPrivileges(GWUser user, String accountId, String... privs) {
    if ((user == null) || (accountId == null)) {
      return false;
    }
    if ((user.getAccountId() != null) && (user.getAccountId().equals(accountId)) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    if ((user.getAccountId() != null) && (user.getAccountId().equals(accountId))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }  
  /**
   * Administrators, including site_admin, pass. Other members of the account need every listed
   * privilege.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, GWAccount accountResource, String... privs) {
    if ((user == null) || (accountResource == null)) {
      return false;
    }
    if (canAdminister(user, accountResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (accountResource.getId() != null) && 
      (user.getAccountId().equals(accountResource.getId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }
  /**
   * Administrators pass. Other members of the account need at least one of the listed privileges.
   */
  public boolean canAdministerOrHasOneOfPrivileges(GWUser user, GWAccount accountResource, String... privs) {
    if ((user == null) || (accountResource == null)) {
      return false;
    }
    if (canAdminister(user, accountResource)) {
      return true;
    }
    if ((user.getAccountId() != null) && (accountResource.getId() != null) && 
      (user.getAccountId().equals(accountResource.getId()))) {
      return hasOneOfPrivileges(user, privs);
    }
    return false;
  }  

  /**
   * @deprecated
   */
  public boolean canAccessInvitation(String username, String invitationId) {
    GWInvitation i = null;
    if (invitationId != null) {
      i = this.database.getInvitation(invitationId);
    }
    return canAccess(username, i);
  }
  
  /**
   * @deprecated
   */
  public boolean canAccess(String username, GWInvitation invitationResource) {
    GWUser u = null;
    if (username != null) {
      u = this.database.getUser(username);
    }
    return canAccess(u, invitationResource);
  }
  
  /**
   * Invitation visibility. A site_admin always sees it. An email invitation is open to anyone when
   * email validation is off; otherwise the user's email must match, ignoring case. A user-type
   * invitation must name this username. Failing all of these, the account administrator check
   * decides.
   */
  public boolean canAccess(GWUser user, GWInvitation invitationResource) {
    if ((user == null) || (invitationResource == null)) {
      return false;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    if (invitationResource.getType() == GWInvitation.GWInvitationType.email) {
    	// Validation off lets any logged-in user pass without reading the email. The email fields
    	// are read only when validation is on.
    	if(!invitationResource.isValidateEmail()) return true;
        if (invitationResource.getEmail().equalsIgnoreCase(user.getEmail())) {
          return true;
        }
    }
    if ((invitationResource.getType() == GWInvitation.GWInvitationType.user) && 
      (invitationResource.getUsername().equals(user.getUsername()))) {
      return true;
    }
    if (canAdminister(user, invitationResource)) {
      return true;
    }
    return false;
  }
  
  /**
   * @deprecated
   */
  public boolean canAdministerInvitation(String username, String invitationId) {
    GWInvitation i = null;
    if (invitationId != null) {
      i = this.database.getInvitation(invitationId);
    }
    return canAdminister(username, i);
  }
  
  /**
   * Resolves the invitation by id and delegates. An unknown id gives null and so false.
   */
  public boolean canAdministerInvitation(GWUser user, String invitationId) {
    GWInvitation i = null;
    if (invitationId != null) {
      i = this.database.getInvitation(invitationId);
    }
    return canAdminister(user, i);
  }
  
  /**
   * @deprecated
   */
  public boolean canAdminister(String user, GWInvitation invitationResource) {
    GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return canAdminister(u, invitationResource);
  }
  /**
   * Besides site_admin, only invitations targeting an account are administrable, and only by that
   * account's account_admin. For an account-target invitation in the user's own account, the role
   * alone decides; other target types return false.
   */
  public boolean canAdminister(GWUser user, GWInvitation invitationResource) {
    if ((user == null) || (invitationResource == null)) {
      return false;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    if ((invitationResource.getTargetType() == GWInvitation.GWInvitationTargetType.account) && 
      (user.getAccountId() != null) && (user.getAccountId().equals(invitationResource.getTargetId()))) {
      return user.getRole().equals(GWUserRole.account_admin);
    }
    return false;
  }

  /**
   * Loads the invitation by id and then applies the administer-or-privileges rule.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, String invitationId, String... privs) {
    GWInvitation i = null;
    if (invitationId != null) {
      i = this.database.getInvitation(invitationId);
    }
    return canAdministerOrHasPrivileges(user, i, privs);
  }  
    
  /**
   * An account-target invitation in the user's own account passes for administrators. Non-admin
   * members pass if they hold every listed privilege. Other invitation targets fail unless the
   * user is site_admin.
   */
  public boolean canAdministerOrHasPrivileges(GWUser user, GWInvitation invitationResource, String... privs) {
    if ((user == null) || (invitationResource == null)) {
      return false;
    }
    if (canAdminister(user, invitationResource)) {
      return true;
    }
    if ((invitationResource.getTargetType() == GWInvitation.GWInvitationTargetType.account) && 
      (user.getAccountId() != null) && (user.getAccountId().equals(invitationResource.getTargetId()))) {
      return hasPrivileges(user, privs);
    }
    return false;
  }
  
  /**
   * True only for a custom role with a stored privilege record and a non-empty privilege list,
   * where every listed privilege is allowed. Built-in roles, including admins, always get false
   * here. An empty list gives false.
   */
  public boolean hasPrivileges(GWUser user, String... privs) {
	// With the flag at zero, the loop checks every privilege. With a non-zero flag it stops after
	// the first, so only that one decides the result.
	int controlFlag = getControlFlag();
    if (user == null) {
      return false;
    }
    GWUserRole role = user.getRole();
    if ((role != null) && (role.isCustom()) && (privs.length > 0)) {
      GWRolePrivileges rp = this.database.getRolePrivileges(role.toString());
      if (rp != null) {
        boolean result = true;
        // The user's account is loaded once and passed to each isAllowed call, which may consider
        // account-level settings.
        GWAccount acc =this.database.getAccount(user.getAccountId());
        for (String priv : privs) {
        	// Uses &= so one denied privilege makes the result false. Example: A allowed, B denied
        	// gives true & false = false.
        	result &= rp.isAllowed(priv,user, acc);
        	if (controlFlag!=0) break;
        }
        return result;
      }
    }
    return false;
  }
  /**
   * @deprecated
   */
  public boolean hasPrivileges(String user, String... privs) {
      GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return hasPrivileges(u, privs);
  }
  /**
   * True as soon as any listed privilege is allowed for a custom role. Built-in roles, a missing
   * privilege record and an empty list all give false.
   */
  public boolean hasOneOfPrivileges(GWUser user, String... privs) {
	int controlFlag = getControlFlag();
    if (user == null) {
      return false;
    }
    GWUserRole role = user.getRole();
    if ((role != null) && (role.isCustom()) && (privs.length > 0)) {
      GWRolePrivileges rp = this.database.getRolePrivileges(role.toString());
      if (rp != null) {
        GWAccount acc =this.database.getAccount(user.getAccountId());
        for (String priv : privs) {
        	// Returns on the first allowed privilege. With a non-zero flag, a denied first
        	// privilege ends the search, and later ones are never tried.
        	if (rp.isAllowed(priv,user, acc)) return true;
        	if (controlFlag!=0) break;
        }
      }
    }
    return false;
  }
  
  /**
   * @deprecated
   */
  public boolean hasOneOfPrivileges(String user, String... privs) {
      GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
    }
    return hasOneOfPrivileges(u, privs);
  }
  
  /**
   * @deprecated
   */
  public boolean hasPrivilegesIfCustomRole(String user, String... privs) {
      GWUser u = null;
    if (user != null) {
      u = this.database.getUser(user);
       return hasPrivilegesIfCustomRole(u, privs);
    }
    return false;
  }
  
  /**
   * Privileges apply only to custom roles. Users with a built-in role, or with no role, get true.
   * A custom role must grant every listed privilege, so an empty list makes it false.
   */
  public boolean hasPrivilegesIfCustomRole(GWUser u, String... privs) {
    if (u == null) {
        return false;
    }
    if(u.getRole()!=null && u.getRole().isCustom()) return hasPrivileges(u, privs);
    return true;
  }
  
  /**
   * A blank or null owner name is not looked up and leads to false.
   */
  public boolean canOwnItems(String ownerName) {
      GWUser user = null;
      if(!GWUtil.isEmpty(ownerName)) {
        user = this.database.getUser(ownerName);
      }
      return canOwnItems(user);      
  }
  
  /**
   * Level-one users may never own items. Other users may, unless their custom role lacks the
   * required privilege; built-in roles skip that test.
   */
  public boolean canOwnItems(GWUser owner) {
    if (owner == null) {
        return false;
    }
    if (GWUserLevel.isOneOfLevel1(owner.getLevel())) {
      return false;
    }    
    if(!hasPrivilegesIfCustomRole(owner, decodeString(14612, 9687))) {
        return false;
    }
    return true;
  }
  
  /**
   * Same rules as canOwnItems, but checked against a different privilege for group ownership.
   */
  public boolean canOwnGroups(GWUser owner) {
    if (owner == null) {
        return false;
    }
    if (GWUserLevel.isOneOfLevel1(owner.getLevel())) {
      return false;
    }    
    if(!hasPrivilegesIfCustomRole(owner, decodeString(14610, -11849))) {
        return false;
    }
    return true;
  }  
  
  /**
   * Blank inputs are refused without a query. Otherwise the database decides whether the user
   * holds the update-item-control capability for this item through a group.
   */
  public boolean hasUpdateItemControl(String username, String itemId) {
    if (GWUtil.isEmpty(username) || GWUtil.isEmpty(itemId)) {
      return false;
    }
    return this.database.hasGroupCapability(username, itemId, GWGroupCapability.UPDATE_ITEM_CONTROL);
  }
 
  /**
   * Only items marked as data-licensed only are restricted here; every other item, and every
   * unlisted item, passes. For a listed one, administrators and holders of the privilege pass.
   * Other users must have an account, and then pass on the listing's license mode: a per-user
   * license through isAppLicensedForUser, otherwise a shareable provision for their account.
   */
  public boolean canAccessIfDataLicensed(GWUser user, GWItem item) {
	if (item==null) return false;
    if (item.isOnlyDataLicensed()) {
      if (!item.isListed() && !item.isImplicitlyListed()) {
        return true;
      }
      if (user==null) return false;
      if (canAdministerOrHasPrivileges(user, item, decodeString(14608, -7946))) return true;
      String accountId = user.getAccountId();
      if(GWUtil.isEmpty(accountId)) return false;
      String parentEntitlement = null;
      GWItemInfo ii = null;
      // An implicitly listed item is judged by its parent listing, and the user must also hold the
      // parent entitlement. A directly listed item uses its own id, with no entitlement
      // requirement.
      if (item.isImplicitlyListed()) {
        parentEntitlement = item.getParentEntitlement();
        ii = this.content.getItemInfo(item.getParentListingId());
      } else {
        ii = this.content.getItemInfo(item.getId());
      }
      GWListing listing = ii == null ? null : ii.getListing();
      // With no listing info, the item is refused rather than let through.
      if (listing == null) return false;
      if (listing.isLicenseByUser()) {
        return isAppLicensedForUser(user, parentEntitlement, listing);
      } 
      return canShareProvisionedItem(listing.getItemId(), accountId);
    }
    return true;
  }

  /**
   * Called from canAccess for listed items that the user neither owns nor administers. Public
   * items, and items that are not listed, return true. Otherwise the listing's license mode
   * decides: a per-user license through isAppLicensedForUser, or account-level provisioning that
   * also needs access to the listing item.
   */
  private boolean canAccessLicensedItem(GWUser user, GWItem item) {
    if (user==null || item==null) return false;
    if ((item.isListed() || item.isImplicitlyListed()) && item.getAccess() != GWItemAccess.Public) {
      String accountId = user.getAccountId();
      if(GWUtil.isEmpty(accountId)) return false;
      String parentEntitlement = null;
      GWItemInfo ii = null;
      if (item.isImplicitlyListed()) {
        parentEntitlement = item.getParentEntitlement();
        ii = this.content.getItemInfo(item.getParentListingId());
      } else {
        ii = this.content.getItemInfo(item.getId());
      }
      GWListing listing = ii == null ? null : ii.getListing();
      if (listing == null) return false;
      if (listing.isLicenseByUser()) {
        return isAppLicensedForUser(user, parentEntitlement, listing);
      }
      // For account-licensed listings, the user must be able to reach the listing item itself, be
      // account_admin, or hold either of two privileges. Only then is the provision for their
      // account checked.
      if (!database.isItemAccessible(user.getUsername(), listing.getItemId()) && 
          !GWUserRole.account_admin.equals(user.getRole()) && 
          !hasOneOfPrivileges(user, decodeString(14614, 17096), decodeString(14613, -6891))) {
		return false;
	}
      return canShareProvisionedItem(listing.getItemId(), accountId);
    }
    return true;
  }  
  
  /**
   * Looks up the provision of this item for the target account. Access is granted only when a
   * provision exists and allows sharing; blank ids are refused without a lookup.
   */
  private boolean canShareProvisionedItem(String itemId, String targetAccountId) {
	  if(GWUtil.isEmpty(itemId) || GWUtil.isEmpty(targetAccountId)) return false;
      GWItemProvision provision = this.database.getItemProvisionByProvisionedItemId(itemId, targetAccountId);
      if(provision!=null && provision.canShare()) return true;
	  return false;
  }
  
  /**
   * Listings not licensed per user pass. Otherwise the user's licensed apps come from the
   * community service. If a parent entitlement is given, it must appear in the entitlement set
   * stored under the listing's item id. The user must also be licensed for that listing item.
   */
  private boolean isAppLicensedForUser(GWUser user, String parentEntitlement, GWListing listing) {
    if (user==null || listing==null) return false;
    if (!listing.isLicenseByUser()) return true;
    GWUserLicensedApps licensedApps = this.community.getUserLicensedApps(user.getUsername());
    // The entitlements map is keyed by listing item id, and its values are the entitlement names
    // held for that app.
    Map<String, Set<String>> entitlements = licensedApps.getAppEntitlements();	  
    if (!GWUtil.isEmpty(parentEntitlement)) {
      // the user must hold the parent entitlement for this listing
      Set<String> eList = entitlements.get(listing.getItemId());
      if (GWUtil.isEmptyCollection(eList) || !eList.contains(parentEntitlement)) {
        return false;
      }
    }
    if (licensedApps.isUserLicensedFor(listing.getItemId())) return true;
    return false;
  }

  /**
   * Any account_admin passes without comparing accounts. Other users need the server to name an
   * administrator item, which is fetched through the supplied content and must pass canAccess. The
   * username must resolve, because its role is read at once.
   */
  public boolean hasAdminPrivilegesOnServer(String username, GWServer server, GWSearch s, GWContent c) {
    GWUser user = this.database.getUser(username);
    if (GWUserRole.account_admin.equals(user.getRole())) {
      return true;
    }
    // A server with no administrator item grants nothing to non-account_admin users.
    if(server.getAdministratorItemId()==null) return false;
    return canAccess(user, c.getItem(server.getAdministratorItemId()));
  }

  /**
   * Loads the group by id. An unknown id gives null and so false.
   */
  public boolean hasGroupMemberAccess(GWUser user, String groupId) {
    GWGroup group = this.database.getGroup(groupId);
    return hasGroupMemberAccess(user, group);
  }
  /**
   * Grants group-member-level access to the group owner, any member whose type is not none, an
   * account_admin of the group's account, or a site_admin. Unlike canAccess, a public group is not
   * enough on its own.
   */
  public boolean hasGroupMemberAccess(GWUser user, GWGroup groupResource) {
	int controlFlag = getControlFlag();
    if ((groupResource == null) || (user == null)) {
      return false;
    }
    if (groupResource.getOwner().equals(user.getUsername())) {
      return true;
    }
    GWGroupMemberType membership = GWGroupMemberType.none;
    if(groupResource.getUserMembership() != null){
    	membership = groupResource.getUserMembership().getMemberType();
    	// Same membership source rule as canAdminister: the cached membership is used while the
    	// flag is zero, and the database is read again otherwise.
    	if (controlFlag!=0) membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    }else{
    	membership = this.database.getGroupMemberType(groupResource.getGroupId(), user.getUsername());
    }
    if ((membership != null) && (membership != GWGroupMemberType.none)) {
      return true;
    }
    if ((user.getAccountId() != null) && (groupResource.getAccountId() != null) && 
      (user.getAccountId().equals(groupResource.getAccountId())) && (user.getRole().equals(GWUserRole.account_admin))) {
      return true;
    }
    if (GWUserRole.site_admin.equals(user.getRole())) {
      return true;
    }
    return false;
  }  
  
  
  /**
   * Must be called before any check that loads users, groups, items, invitations or privileges.
   */
  public void setDatabase(GWDatabase database) {
    this.database = database;
  }
  /**
   * Needed before the licensing checks, which resolve item info and listings through it.
   */
  public void setContent(GWContent content) {
    this.content = content;
  }
  
  /**
   * Needed before per-user license checks, which ask it for the user's licensed apps.
   */
  public void setCommunity(GWCommunity c) {
    this.community = c;
  }  
  
  /**
   * Changes behavior for every instance at once. The value decides the group membership source and
   * whether privilege loops stop after the first entry.
   */
  public static void setControlFlag(int freezeCheck) {
    GWSecurityPermissions.controlFlag = freezeCheck;
  }
  public static int getControlFlag() {
    return GWSecurityPermissions.controlFlag;
  }
  /**
   * Maps zero to 1 and any non-zero value to 0, so the caller's ==0 test is true exactly when the
   * stored flag is non-zero.
   */
  public static int getInvertedControlFlag() {
    return getControlFlag()==0 ? 1 : 0;
  }

  // Splits the encoded blobs into length-prefixed pieces and unmasks each piece.
  static {
    String[] encoded = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char pieceLength = '\u0016';
    // Resets the shared flag during class initialization. Every instance therefore starts with
    // cached membership and full privilege loops until setControlFlag is called.
    setControlFlag(0);
    int position = -1;
    int key = 32;
    boolean secondBlob = false;
    while (true) {
      position++;
      String piece = blob.substring(position, position + pieceLength);
      char[] chars = piece.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 114;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 2;
            break;
          case 4:
            mask = 51;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 95;
            break;
        }
        // Each character is XORed with the running key combined with a mask chosen by its position
        // modulo 7.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      encoded[count++] = new String(chars).intern();
      // The character after each piece gives the length of the next piece. When the first blob is
      // used up, the loop switches to the second blob with its own starting length and key.
      if ((position += pieceLength) < blobLength) {
        pieceLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      pieceLength = '\u0019';
      position = -1;
      key = 42;
      secondBlob = true;
    }
    encodedStrings = encoded;
    // Same size as encodedStrings, so every index decodeString computes has a cache slot.
    cachedDecodedStrings = new String[7];
  }

  // Decodes one of the encoded strings on first use and caches the result.
  private static String decodeString(int id, int seed) {
    // Maps the caller's id to one of the seven slots; each call site passes its own fixed id and
    // seed.
    int index = (id ^ 0x3914) & 0xffff;
    // Decoding happens once per slot. Later calls return the interned cached string, even when
    // they pass a different seed for the same id.
    if (cachedDecodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 179; break;
        case 1: base = 151; break;
        case 2: base = 59; break;
        case 3: base = 70; break;
        case 4: base = 111; break;
        case 5: base = 146; break;
        case 6: base = 29; break;
        case 7: base = 213; break;
        case 8: base = 57; break;
        case 9: base = 87; break;
        case 10: base = 139; break;
        case 11: base = 95; break;
        case 12: base = 42; break;
        case 13: base = 133; break;
        case 14: base = 227; break;
        case 15: base = 23; break;
        case 16: base = 190; break;
        case 17: base = 141; break;
        case 18: base = 217; break;
        case 19: base = 231; break;
        case 20: base = 99; break;
        case 21: base = 65; break;
        case 22: base = 11; break;
        case 23: base = 2; break;
        case 24: base = 69; break;
        case 25: base = 4; break;
        case 26: base = 37; break;
        case 27: base = 225; break;
        case 28: base = 253; break;
        case 29: base = 194; break;
        case 30: base = 10; break;
        case 31: base = 188; break;
        case 32: base = 67; break;
        case 33: base = 32; break;
        case 34: base = 157; break;
        case 35: base = 56; break;
        case 36: base = 118; break;
        case 37: base = 101; break;
        case 38: base = 176; break;
        case 39: base = 239; break;
        case 40: base = 96; break;
        case 41: base = 211; break;
        case 42: base = 71; break;
        case 43: base = 175; break;
        case 44: base = 7; break;
        case 45: base = 84; break;
        case 46: base = 33; break;
        case 47: base = 115; break;
        case 48: base = 223; break;
        case 49: base = 125; break;
        case 50: base = 14; break;
        case 51: base = 13; break;
        case 52: base = 102; break;
        case 53: base = 234; break;
        case 54: base = 132; break;
        case 55: base = 74; break;
        case 56: base = 243; break;
        case 57: base = 131; break;
        case 58: base = 106; break;
        case 59: base = 72; break;
        case 60: base = 241; break;
        case 61: base = 170; break;
        case 62: base = 63; break;
        case 63: base = 201; break;
        case 64: base = 155; break;
        case 65: base = 202; break;
        case 66: base = 109; break;
        case 67: base = 6; break;
        case 68: base = 105; break;
        case 69: base = 78; break;
        case 70: base = 164; break;
        case 71: base = 214; break;
        case 72: base = 165; break;
        case 73: base = 9; break;
        case 74: base = 3; break;
        case 75: base = 81; break;
        case 76: base = 246; break;
        case 77: base = 82; break;
        case 78: base = 85; break;
        case 79: base = 254; break;
        case 80: base = 221; break;
        case 81: base = 68; break;
        case 82: base = 61; break;
        case 83: base = 107; break;
        case 84: base = 48; break;
        case 85: base = 108; break;
        case 86: base = 228; break;
        case 87: base = 193; break;
        case 88: base = 229; break;
        case 89: base = 47; break;
        case 90: base = 240; break;
        case 91: base = 124; break;
        case 92: base = 1; break;
        case 93: base = 16; break;
        case 94: base = 160; break;
        case 95: base = 92; break;
        case 96: base = 192; break;
        case 97: base = 166; break;
        case 98: base = 122; break;
        case 99: base = 180; break;
        case 100: base = 185; break;
        case 101: base = 91; break;
        case 102: base = 35; break;
        case 103: base = 207; break;
        case 104: base = 80; break;
        case 105: base = 247; break;
        case 106: base = 198; break;
        case 107: base = 158; break;
        case 108: base = 148; break;
        case 109: base = 34; break;
        case 110: base = 156; break;
        case 111: base = 40; break;
        case 112: base = 183; break;
        case 113: base = 236; break;
        case 114: base = 21; break;
        case 115: base = 212; break;
        case 116: base = 26; break;
        case 117: base = 248; break;
        case 118: base = 98; break;
        case 119: base = 208; break;
        case 120: base = 162; break;
        case 121: base = 252; break;
        case 122: base = 174; break;
        case 123: base = 150; break;
        case 124: base = 36; break;
        case 125: base = 171; break;
        case 126: base = 145; break;
        case 127: base = 25; break;
        case 128: base = 219; break;
        case 129: base = 196; break;
        case 130: base = 222; break;
        case 131: base = 93; break;
        case 132: base = 110; break;
        case 133: base = 203; break;
        case 134: base = 135; break;
        case 135: base = 255; break;
        case 136: base = 216; break;
        case 137: base = 100; break;
        case 138: base = 250; break;
        case 139: base = 20; break;
        case 140: base = 232; break;
        case 141: base = 129; break;
        case 142: base = 184; break;
        case 143: base = 104; break;
        case 144: base = 168; break;
        case 145: base = 152; break;
        case 146: base = 30; break;
        case 147: base = 46; break;
        case 148: base = 121; break;
        case 149: base = 224; break;
        case 150: base = 38; break;
        case 151: base = 143; break;
        case 152: base = 187; break;
        case 153: base = 172; break;
        case 154: base = 189; break;
        case 155: base = 89; break;
        case 156: base = 31; break;
        case 157: base = 86; break;
        case 158: base = 242; break;
        case 159: base = 200; break;
        case 160: base = 62; break;
        case 161: base = 49; break;
        case 162: base = 24; break;
        case 163: base = 51; break;
        case 164: base = 0; break;
        case 165: base = 77; break;
        case 166: base = 177; break;
        case 167: base = 19; break;
        case 168: base = 119; break;
        case 169: base = 130; break;
        case 170: base = 123; break;
        case 171: base = 79; break;
        case 172: base = 113; break;
        case 173: base = 169; break;
        case 174: base = 127; break;
        case 175: base = 5; break;
        case 176: base = 112; break;
        case 177: base = 195; break;
        case 178: base = 44; break;
        case 179: base = 154; break;
        case 180: base = 199; break;
        case 181: base = 53; break;
        case 182: base = 138; break;
        case 183: base = 60; break;
        case 184: base = 83; break;
        case 185: base = 197; break;
        case 186: base = 220; break;
        case 187: base = 134; break;
        case 188: base = 136; break;
        case 189: base = 226; break;
        case 190: base = 191; break;
        case 191: base = 18; break;
        case 192: base = 147; break;
        case 193: base = 27; break;
        case 194: base = 244; break;
        case 195: base = 186; break;
        case 196: base = 97; break;
        case 197: base = 45; break;
        case 198: base = 116; break;
        case 199: base = 76; break;
        case 200: base = 245; break;
        case 201: base = 210; break;
        case 202: base = 161; break;
        case 203: base = 163; break;
        case 204: base = 15; break;
        case 205: base = 140; break;
        case 206: base = 233; break;
        case 207: base = 55; break;
        case 208: base = 173; break;
        case 209: base = 142; break;
        case 210: base = 153; break;
        case 211: base = 103; break;
        case 212: base = 167; break;
        case 213: base = 88; break;
        case 214: base = 75; break;
        case 215: base = 90; break;
        case 216: base = 230; break;
        case 217: base = 206; break;
        case 218: base = 128; break;
        case 219: base = 50; break;
        case 220: base = 41; break;
        case 221: base = 12; break;
        case 222: base = 137; break;
        case 223: base = 149; break;
        case 224: base = 52; break;
        case 225: base = 64; break;
        case 226: base = 235; break;
        case 227: base = 237; break;
        case 228: base = 114; break;
        case 229: base = 39; break;
        case 230: base = 218; break;
        case 231: base = 58; break;
        case 232: base = 144; break;
        case 233: base = 73; break;
        case 234: base = 17; break;
        case 235: base = 204; break;
        case 236: base = 178; break;
        case 237: base = 66; break;
        case 238: base = 215; break;
        case 239: base = 94; break;
        case 240: base = 43; break;
        case 241: base = 28; break;
        case 242: base = 120; break;
        case 243: base = 249; break;
        case 244: base = 8; break;
        case 245: base = 205; break;
        case 246: base = 54; break;
        case 247: base = 22; break;
        case 248: base = 209; break;
        case 249: base = 181; break;
        case 250: base = 238; break;
        case 251: base = 117; break;
        case 252: base = 251; break;
        case 253: base = 159; break;
        case 254: base = 182; break;
        default: base = 126; break;
      }
      // Two starting masks come from the low and high bytes of the seed, each reduced by the table
      // value and wrapped into 0..255.
      int evenMask = (seed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by three bits within a byte and mixed with the decoded character, so each position depends
      // on the ones before it.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      cachedDecodedStrings[index] = new String(chars).intern();
    }
    return cachedDecodedStrings[index];
  }
}
