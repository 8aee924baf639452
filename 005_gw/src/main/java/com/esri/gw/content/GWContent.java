package com.esri.gw.content;

import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWItemInfo;
import com.esri.gw.db.GWDatabase;

/**
 * The portal's items, kept in the portal database.
 */
public class GWContent {

  /**
   * Must be set through setDatabase before any call.
   */
  private GWDatabase database;

  /**
   * What is known of an item, or null for an unknown item; the database keeps no listing with it.
   */
  public GWItemInfo getItemInfo(String itemId) {
    // The item is read only to test that it exists; a known item gives an empty GWItemInfo.
    return database.getItem(itemId) == null ? null : new GWItemInfo();
  }

  public GWItem getItem(String itemId) {
    return database.getItem(itemId);
  }

  public boolean unprotectItem(GWItem item) {
    // Protection is cleared by item id; the item object itself is not changed.
    return database.protectItem(item.getId(), false);
  }

  public boolean deleteItem(String username, GWItem item) {
    return database.deleteItem(item.getId());
  }

  public void setDatabase(GWDatabase database) {
    this.database = database;
  }
}
