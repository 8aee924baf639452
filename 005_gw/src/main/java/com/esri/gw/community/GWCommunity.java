package com.esri.gw.community;

import com.esri.gw.community.dp.DpStatus;
import com.esri.gw.data.GWBool;
import com.esri.gw.data.GWGroup;
import com.esri.gw.data.GWListingLicenseByType;
import com.esri.gw.data.GWUser;
import com.esri.gw.data.GWUserLicensedApps;
import com.esri.gw.db.GWDatabase;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The portal's users and groups, kept in the portal database.
 */
public class GWCommunity {

  /**
   * Must be set through setDatabase before any call; no method checks it for null.
   */
  private GWDatabase database;

  /**
   * The apps the user holds a per-user license for, by app item id; the database keeps no entitlements with them.
   */
  public GWUserLicensedApps getUserLicensedApps(String username) {
    GWUserLicensedApps apps = new GWUserLicensedApps();
    // Each item id gets an empty entitlement set; an id listed twice keeps one entry.
    for (String itemId : database.getUserLicensedItemIds(username, GWListingLicenseByType.LICENSE_BY_USER, false, null, null, -1, -1)) {
      apps.getAppEntitlements().put(itemId, new HashSet<String>());
    }
    return apps;
  }

  public GWUser getUser(String username) {
    return database.getUser(username);
  }

  /**
   * Gives the user's sessions a new generation, so the sessions issued before are no longer valid.
   */
  public boolean invalidateUserSessions(String username) {
    return database.incrementUserSessionGeneration(username);
  }

  public boolean updateUser(GWUser user, boolean invalidateSessions) {
    // Sessions are invalidated even when this update fails, and only the update's result is
    // returned.
    boolean updated = database.updateUser(user);
    if (invalidateSessions) {
      invalidateUserSessions(user.getUsername());
    }
    return updated;
  }

  public boolean updateUserDpStatus(GWUser user, DpStatus dpStatus, Date dpDate) {
    return database.updateUserDpStatus(user.getUsername(), dpStatus, dpDate);
  }

  public boolean deleteUser(String username, boolean deleteContent) {
    if (deleteContent) {
      // Items are deleted before the user, so if deleting the user fails the items are already
      // gone.
      database.deleteItems(database.getAllUserItemsId(username));
    }
    return database.deleteUser(username);
  }

  /**
   * Expires the user's password now, so that a new one must be set; no mail is sent from here,
   * and the subject and message are not used.
   */
  public boolean resetPasswordByEmail(GWUser user, String subject, String message) {
    return database.updateUserPasswordExpiration(user.getUsername(), new Date());
  }

  public boolean unprotectGroup(GWGroup group) {
    // The group is changed in memory before the write and stays changed if the write fails.
    group.setProtectedGrp(GWBool.FALSE);
    return database.updateGroup(group);
  }

  public boolean deleteGroup(GWGroup group) {
    return database.deleteGroup(group.getGroupId());
  }

  public List<String> removeUsers(GWGroup group, List<String> usernames) {
    return database.removeGroupUsers(group.getGroupId(), usernames);
  }

  public void setDatabase(GWDatabase database) {
    this.database = database;
  }
}
