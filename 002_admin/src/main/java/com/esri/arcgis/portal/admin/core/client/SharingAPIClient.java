package com.esri.arcgis.portal.admin.core.client;

import com.esri.arcgis.portal.admin.core.content.LivingAtlasStatus;
import com.esri.arcgis.portal.admin.core.security.Group;
import com.esri.arcgis.portal.admin.core.store.ConfigStoreConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the groups of the site and their content statuses in memory; the configuration store connection is kept but not read. */
public class SharingAPIClient {
	private final ConfigStoreConnection connection;
	private final Map<String, Group> groups = new HashMap<>();
	private final Map<String, LivingAtlasStatus> statuses = new HashMap<>();
	private final List<Group> upgradedGroups = new ArrayList<>();

	public SharingAPIClient(ConfigStoreConnection connection) {
		this.connection = connection;
	}

	/** The groups among those held whose ids are given, in the order of the ids. */
	public List<Group> getGroupsThroughDB(String owner, List<String> ids) {
		List<Group> found = new ArrayList<>();
		for (String id : ids) {
			if (groups.containsKey(id)) {
				found.add(groups.get(id));
			}
		}
		return found;
	}

	/** The status held for the group, or null. */
	public LivingAtlasStatus livingAtlasStatus(Group group) {
		return statuses.get(group.getId());
	}

	/** Records the group as one whose items' service proxies are upgraded. */
	public void upgradeGroupItemsServiceProxy(Group group) {
		upgradedGroups.add(group);
	}
}
