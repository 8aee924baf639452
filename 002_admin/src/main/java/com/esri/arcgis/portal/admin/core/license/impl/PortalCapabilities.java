/*
 * Holds a set of portal capabilities, built from a JSON array, and splits it by time window.
 * fromJSONArray builds the set, and getCurrentPortalCapabilities drops future and expired entries
 * and keeps one entry per id. toDefineJsonArray serializes only that current view, while
 * getFuturePortalCapabilities returns entries that have not yet started and have not expired,
 * without merging ids.
 */
package com.esri.arcgis.portal.admin.core.license.impl;

import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.portal.admin.core.license.portalcapability.PortalCapability;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PortalCapabilities implements Serializable {
  private static final long serialVersionUID = 1L;
  private final Set<PortalCapability> capabilities;
  
  public PortalCapabilities(Set<PortalCapability> capabilities) {
    // The given set is stored without a copy, so later changes the caller makes to it show through
    // every getter.
    this.capabilities = capabilities;
  }
  
  public Set<PortalCapability> getPortalCapabilities() {
    return this.capabilities;
  }
  
  public Set<PortalCapability> getCurrentPortalCapabilities()
  {
    Map<String, PortalCapability> mapCapabilities = new LinkedHashMap();
    if ((this.capabilities != null) && (!this.capabilities.isEmpty())) {
      for (PortalCapability portalCapability : this.capabilities) {
        if ((portalCapability != null) && 
          (StringUtils.isNotEmpty(portalCapability.getId())) && 
          (shouldAdd(mapCapabilities, portalCapability))) {
          // Replacing an existing key in a LinkedHashMap keeps its first position, so output order
          // follows the first appearance of each id. For example, two current entries with id x
          // and start dates 100 then 200 leave the 200 entry in the slot of the first.
          mapCapabilities.put(portalCapability.getId(), portalCapability);
        }
      }
    }
    
    return new LinkedHashSet(mapCapabilities.values());
  }
  
  // A current capability is added if its id is new, or replaces a saved one that started earlier.
  private boolean shouldAdd(Map<String, PortalCapability> mapProperties, PortalCapability portalCapability)
  {
    if ((mapProperties == null) || (portalCapability == null)) {
      return false;
    }
    if ((portalCapability.isFuture()) || (portalCapability.isExpired())) {
      return false;
    }
    String id = portalCapability.getId();
    if (StringUtils.isEmpty(id)) {
      return false;
    }
    if (mapProperties.containsKey(id))
    {
      PortalCapability pcSaved = (PortalCapability)mapProperties.get(id);
      // With equal start dates the earlier entry wins, and a null saved value is never replaced.
      if ((pcSaved != null) && (pcSaved.getStartDate() < portalCapability.getStartDate())) {
        return true;
      }
      
      return false;
    }
    return true;
  }
  
  public Set<PortalCapability> getFuturePortalCapabilities()
  {
    Set<PortalCapability> capabilitiesSet = new LinkedHashSet();
    if ((this.capabilities != null) && (!this.capabilities.isEmpty())) {
      for (PortalCapability portalCapability : this.capabilities) {
        // Unlike the current view, entries sharing an id are not reduced to one here.
        if ((portalCapability != null) && (portalCapability.isFuture()) && (!portalCapability.isExpired())) {
          capabilitiesSet.add(portalCapability);
        }
      }
    }
    return capabilitiesSet;
  }
  
  public JSONArray toDefineJsonArray() {
    JSONArray array = new JSONArray();
    Set<PortalCapability> capabilitiesSet = getCurrentPortalCapabilities();
    if ((capabilitiesSet != null) && (!capabilitiesSet.isEmpty())) {
      for (PortalCapability capability : capabilitiesSet) {
        if (capability != null) {
          array.put(capability.toDefineJson());
        }
      }
    }
    return array;
  }
  
  public static PortalCapabilities fromJSONArray(JSONArray portalCapabilitiesJsonArray)
  {
    Set<PortalCapability> capabilitiesSet = new LinkedHashSet();
    if ((portalCapabilitiesJsonArray != null) && (portalCapabilitiesJsonArray.length() > 0)) {
      for (int index = 0; index < portalCapabilitiesJsonArray.length(); index++) {
        JSONObject json = portalCapabilitiesJsonArray.optJSONObject(index);
        // Entries that are not JSON objects, and empty objects, are skipped rather than failing
        // the whole array.
        if ((json != null) && (json.length() > 0)) {
          capabilitiesSet.add(PortalCapability.fromJson(json));
        }
      }
    }
    return new PortalCapabilities(capabilitiesSet);
  }
}
