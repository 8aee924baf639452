/*
 * SQL text for the gateway's database work, kept as string constants and written for prepared
 * statements whose values are bound to the ? placeholders by position. The statements cover
 * participants, collaborations, collaboration participants, workspaces, workspace participants,
 * participant groups, invitations, events, sync replicas, and sync status with its tasks and task
 * messages. Callers must bind values in the order the placeholders appear, and that order
 * sometimes differs from the column order of the SELECT lists. Some statements stamp times with
 * now() inside the database, while others expect the caller to pass created or modified values. A
 * static initializer runs once when the class is initialized and sets a private string field.
 */
package com.esri.gw.db;

/**
 * Holds no instance state: every public member is a static final SQL string, and the only other
 * member is a private static field set by the static block at the end.
 */
public class CollaborationDBConstants {

	// Participants
	public static final String GET_PARTICIPANT_BY_ID = "SELECT portal_id, url, name, description, portal_type, wa_credentials, wa_cert_filename, wa_cert, wa_cert_password, created, modified from gw_participant_info "
			+ "WHERE portal_id = ?";
	/**
	 * Uses the same column list, in the same order, as the lookup by id, so one row reader can
	 * handle both results. Matching is plain equality on url, so the caller must pass the URL in
	 * the form it was stored in.
	 */
	public static final String GET_PARTICIPANT_BY_URL = "SELECT portal_id, url, name, description, portal_type, wa_credentials, wa_cert_filename, wa_cert, wa_cert_password, created, modified from gw_participant_info "
			+ "WHERE url = ?";		
	/**
	 * Binds seven values: portal_id, url, name, description, portal_type, created, modified. The
	 * four web-auth columns are written as null here and are filled in later by the
	 * UPDATE_PARTICIPANT_WEBAUTH statements.
	 */
	public static final String ADD_PARTICIPANT = "INSERT INTO gw_participant_info (portal_id, url, name, description, portal_type, wa_credentials, wa_cert_filename, wa_cert, wa_cert_password, created, modified) "
			+ "values (?, ?, ?, ?, ?, null, null, null, null, ?, ?)";
	public static final String DELETE_PARTICIPANT = "DELETE from gw_participant_info WHERE portal_id = ?";
	public static final String UPDATE_PARTICIPANT_URL = "UPDATE gw_participant_info SET url = ? WHERE portal_id = ?";
	/**
	 * Binds name, then the new modified value, then portal_id. The URL and description updates
	 * next to it leave modified unchanged.
	 */
	public static final String UPDATE_PARTICIPANT_NAME = "UPDATE gw_participant_info SET name = ? , modified = ? WHERE portal_id = ?";
	public static final String UPDATE_PARTICIPANT_DESCRIPTION = "UPDATE gw_participant_info SET description = ? WHERE portal_id = ?";
	public static final String UPDATE_PARTICIPANT_WEBAUTH_CREDENTIALS = "UPDATE gw_participant_info SET wa_credentials = ? WHERE portal_id = ?";
	/**
	 * Writes the three certificate columns together, so filename, certificate and password stay
	 * consistent with each other. The credentials column is left as it is.
	 */
	public static final String UPDATE_PARTICIPANT_WEBAUTH_PKI = "UPDATE gw_participant_info SET wa_cert_filename = ?, wa_cert = ?, wa_cert_password = ? WHERE portal_id = ?";
	/**
	 * Binds filename, cert, password, credentials, modified, then portal_id. Credentials come
	 * fourth here, although the SELECT statements list them before the certificate columns.
	 */
	public static final String UPDATE_PARTICIPANT_WEBAUTH_CONFIG = "UPDATE gw_participant_info SET wa_cert_filename = ?, wa_cert = ?, wa_cert_password = ?, wa_credentials = ?, modified = ? WHERE portal_id = ?";
	/**
	 * Returns wa_credentials at index 1, followed by filename, cert and password at indexes 2 to
	 * 4.
	 */
	public static final String GET_PARTICIPANT_WEBAUTH_INFO = "SELECT wa_credentials, wa_cert_filename, wa_cert, wa_cert_password from gw_participant_info WHERE portal_id = ?";

	// Collaborations
	public static final String GET_COLLABORATION_BY_ID = "SELECT id, account_id, name, description, collab_admin_portal_id, config_json, created, modified from gw_collaborations "
			+ "WHERE account_id = ? and id = ?";
	/**
	 * Both collaboration reads are limited to one account_id. For the lookup by id, an id that
	 * belongs to another account returns no row.
	 */
	public static final String GET_COLLABORATIONS_BY_ACCOUNT_ID = "SELECT id, account_id, name, description, collab_admin_portal_id, config_json, created, modified from gw_collaborations "
			+ "WHERE account_id = ?";
	/**
	 * count(*) returns one row even when the account has no collaborations, so the caller reads 0
	 * rather than an empty result.
	 */
	public static final String GET_NUM_COLLABORATIONS_BY_ACCOUNT_ID = "SELECT count(*) from gw_collaborations " + "WHERE account_id = ?";
	/**
	 * Joins each participant row to its portal info on portal_id. DISTINCT turns a URL that
	 * appears in several collaborations of the account into one row. The string ends with its own
	 * semicolon.
	 */
	public static final String GET_COLLABORATING_HOST_URLS = ("SELECT DISTINCT pi.url FROM gw_collaboration_participants cp INNER JOIN gw_participant_info pi ON cp.portal_id = pi.portal_id WHERE cp.account_id = ?;");
	/**
	 * Takes eight values in column order, and the caller supplies the id.
	 */
	public static final String ADD_COLLABORATION = "INSERT INTO gw_collaborations (id, account_id, name, description, collab_admin_portal_id, config_json, created, modified) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Touches only gw_collaborations. The per-collaboration deletes further down for workspaces,
	 * participant groups and events each take the same account_id and collab_id pair.
	 */
	public static final String DELETE_COLLABORATION = "DELETE from gw_collaborations WHERE account_id = ? and id = ?";

	/**
	 * The WHERE clause lists id before account_id, the reverse of the GET and DELETE statements.
	 * Bind the id fourth and account_id fifth.
	 */
	public static final String UPDATE_COLLABORATION_CONFIG_JSON = "UPDATE gw_collaborations SET name = ?, description = ?, config_json = ? WHERE id = ? and account_id = ?";
	
	// Collaboration Participants
	private static final String decodedText;
	// private_key is selected only by this query.
	public static final String GET_COLLAB_PARTICIPANT_PRIVATE_KEY = "SELECT private_key  from gw_collaboration_participants "
			+ "WHERE account_id = ? and collab_id = ? and portal_id = ?";
	/**
	 * account_id, collab_id and portal_id together select one participant of one collaboration.
	 * public_key is returned, and the column list matches the two list queries below, so one row
	 * reader can serve all three.
	 */
	public static final String GET_COLLAB_PARTICIPANT = "SELECT account_id, collab_id, portal_id, portal_type, collab_role, status, public_key, config_json, created, modified from gw_collaboration_participants "
			+ "WHERE account_id = ? and collab_id = ? and portal_id = ?";
	public static final String GET_COLLAB_PARTICIPANTS_BY_COLLAB_ID = "SELECT account_id, collab_id, portal_id, portal_type, collab_role, status, public_key, config_json, created, modified from gw_collaboration_participants "
			+ "WHERE account_id = ? and collab_id = ?";
	/**
	 * Has no account_id condition, so it returns the rows for this collab_id from every account.
	 */
	public static final String GET_ALL_COLLAB_PARTICIPANTS_BY_COLLAB_ID = "SELECT account_id, collab_id, portal_id, portal_type, collab_role, status, public_key, config_json, created, modified from gw_collaboration_participants "
			+ "WHERE collab_id = ?";
	/**
	 * Counts rows for the portal across all accounts and collaborations. The query below lists
	 * those same collab_id values.
	 */
	public static final String GET_NUM_COLLABS_FOR_PARTICIPANT = "SELECT count(*) from gw_collaboration_participants WHERE portal_id = ?";
	public static final String GET_COLLAB_IDS_FOR_PARTICIPANT = "SELECT collab_id from gw_collaboration_participants WHERE portal_id = ?";
	public static final String GET_NUM_COLLAB_PARTICIPANTS_BY_COLLAB_ID = "SELECT count(*) from gw_collaboration_participants WHERE account_id = ? and collab_id = ?";
	/**
	 * Takes eleven values in column order, with private_key in eighth place between public_key and
	 * config_json.
	 */
	public static final String ADD_COLLAB_PARTICIPANT = "INSERT INTO gw_collaboration_participants (account_id, collab_id, portal_id, portal_type, collab_role, status, public_key, private_key, config_json, created, modified) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	public static final String DELETE_COLLAB_PARTICIPANT = "DELETE from gw_collaboration_participants " + "WHERE account_id = ? and collab_id = ? and portal_id = ?";
	/**
	 * This and the two single-column updates after it change only their own column. None of them
	 * sets modified.
	 */
	public static final String UPDATE_COLLAB_PARTICIPANT_CONFIG_JSON = "UPDATE gw_collaboration_participants SET config_json = ? WHERE account_id = ? and collab_id = ? and portal_id = ?";
	public static final String UPDATE_COLLAB_PARTICIPANT_STATUS = "UPDATE gw_collaboration_participants SET status = ? WHERE account_id = ? and collab_id = ? and portal_id = ?";
	public static final String UPDATE_COLLAB_PARTICIPANT_PUBLIC_KEY = "UPDATE gw_collaboration_participants SET public_key = ? WHERE account_id = ? and collab_id = ? and portal_id = ?";

	// Collaboration Workspace
	public static final String ADD_COLLAB_WORKSPACE = "INSERT INTO gw_collaboration_workspaces (id, name, description, collab_id, config_json, created, modified, last_sync_success, account_id) "
			+ "values (?, ?, ?, ?, ?, ?, ?, null, ?)";
	/**
	 * Binds id, account_id, collab_id in that order.
	 */
	public static final String DELETE_COLLAB_WORKSPACE = "DELETE from gw_collaboration_workspaces WHERE id = ? and account_id = ? and collab_id = ?";
	public static final String DELETE_ALL_COLLAB_WORKSPACES_FOR_COLLAB = "DELETE from gw_collaboration_workspaces where account_id = ? and collab_id = ?";
	/**
	 * last_sync_success is inserted as null, so readers must handle null until
	 * UPDATE_COLLAB_WORKSPACE_LAST_SYNC_SUCCESS sets it. The insert takes account_id as its last
	 * value.
	 */
	public static final String GET_COLLAB_WORKSPACES_BY_COLLABORATION_ID = "SELECT id, name, description, collab_id, config_json, created, modified, last_sync_success, account_id  from gw_collaboration_workspaces "
			+ "WHERE account_id = ? and collab_id = ?";
	public static final String GET_NUM_COLLAB_WORKSPACES_BY_COLLABORATION_ID = "SELECT count(*)  from gw_collaboration_workspaces " + "WHERE account_id = ? and collab_id = ?";
	/**
	 * Binds id, account_id, collab_id, the same order as the workspace delete.
	 */
	public static final String GET_COLLAB_WORKSPACE_BY_ID = "SELECT id, name, description, collab_id, config_json, created, modified, last_sync_success, account_id  from gw_collaboration_workspaces "
			+ "WHERE id = ? and account_id = ? and collab_id = ?";
	/**
	 * The key comes last, in the order account_id, collab_id, id, which differs from the order in
	 * the workspace GET and DELETE statements.
	 */
	public static final String UPDATE_COLLAB_WORKSPACE_CONFIG_JSON = "UPDATE gw_collaboration_workspaces SET name = ?, description = ?, config_json = ? WHERE account_id = ? and collab_id = ? and id = ?";
	public static final String UPDATE_COLLAB_WORKSPACE_LAST_SYNC_SUCCESS = "UPDATE gw_collaboration_workspaces SET last_sync_success = ? WHERE account_id = ? and collab_id = ? and id = ?";

	// Workspace Participants
	public static final String GET_COLLAB_WORKSPACE_PARTICIPANT = "SELECT account_id, collab_id, collab_workspace_id, portal_id, access_mode, status, config_json, created, modified from gw_collaboration_workspace_participants "
			+ "WHERE account_id = ? AND collab_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	/**
	 * Leaves out portal_id, so it returns every participant of one workspace.
	 */
	public static final String GET_COLLAB_WORKSPACE_PARTICIPANT_FOR_COLLAB_WORKSPACE = "SELECT account_id, collab_id, collab_workspace_id, portal_id, access_mode, status, config_json, created, modified from gw_collaboration_workspace_participants "
			+ "WHERE account_id = ? and collab_id = ? and collab_workspace_id = ?";
	/**
	 * Leaves out the workspace id, so it returns one portal's rows across all workspaces of the
	 * collaboration.
	 */
	public static final String GET_COLLAB_WORKSPACE_PARTICIPANTS_FOR_PORTAL_ID = "SELECT account_id, collab_id, collab_workspace_id, portal_id, access_mode, status, config_json, created, modified from gw_collaboration_workspace_participants "
			+ "WHERE account_id = ? and collab_id = ? and portal_id = ?";
	/**
	 * Binds collab_workspace_id first and account_id second, whereas every WHERE clause in this
	 * group starts with account_id.
	 */
	public static final String ADD_COLLAB_WORKSPACE_PARTICIPANT = "INSERT INTO gw_collaboration_workspace_participants (collab_workspace_id, account_id, collab_id, portal_id, access_mode, status, config_json, created, modified) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	public static final String UPDATE_COLLAB_WORKSPACE_PARTICIPANT_STATUS = "UPDATE gw_collaboration_workspace_participants SET status = ? WHERE account_id = ? AND collab_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	public static final String UPDATE_COLLAB_WORKSPACE_PARTICIPANT_CONFIG_JSON = "UPDATE gw_collaboration_workspace_participants SET config_json = ? WHERE account_id = ? and collab_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	public static final String UPDATE_COLLAB_WORKSPACE_PARTICIPANT_ACCESS_MODE = "UPDATE gw_collaboration_workspace_participants SET access_mode = ? WHERE account_id = ? AND collab_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	public static final String DELETE_COLLAB_WORKSPACE_PARTICIPANT = "DELETE from gw_collaboration_workspace_participants WHERE account_id = ? AND collab_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	/**
	 * Removes every participant row of one workspace in one statement.
	 */
	public static final String DELETE_ALL_COLLAB_WORKSPACE_PARTICIPANTS_FOR_COLLAB_WORKSPACE = "DELETE from gw_collaboration_workspace_participants WHERE account_id = ? AND collab_id = ? AND collab_workspace_id = ?";

	// Participant Groups
	public static final String ADD_COLLAB_PARTICIPANT_GROUP = "INSERT INTO gw_collaboration_participant_groups (collab_workspace_id, account_id, collab_id, portal_id, portal_group_id, config_json, created, modified) "
	        + "values (?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * The key is account_id, collab_workspace_id and portal_id, with no collab_id.
	 */
	public static final String DELETE_COLLAB_PARTICIPANT_GROUP = "DELETE from gw_collaboration_participant_groups WHERE account_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	/**
	 * Finds group rows through the ids of the collaboration's workspaces. It must run before
	 * DELETE_ALL_COLLAB_WORKSPACES_FOR_COLLAB, because once the workspace rows are gone the
	 * subquery matches nothing and the groups remain.
	 */
	public static final String DELETE_ALL_COLLAB_PARTICIPANT_GROUPS_FOR_COLLAB = "DELETE from gw_collaboration_participant_groups where collab_workspace_id IN ( "
	        + "SELECT id from gw_collaboration_workspaces " + "WHERE account_id = ? and collab_id = ?"
	        + " )";
	/**
	 * account_id is bound twice: once for the group rows and once inside the workspace subquery.
	 * The values are therefore account, account, collab.
	 */
	public static final String GET_COLLAB_PARTICIPANT_GROUPS_FOR_COLLAB = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id, collab_id from gw_collaboration_participant_groups "
	        + "WHERE account_id = ? and collab_workspace_id IN ( " + "SELECT id from gw_collaboration_workspaces " + "WHERE account_id = ? and collab_id = ?" + " )";
	public static final String GET_COLLAB_PARTICIPANT_GROUPS_FOR_PORTAL_ID = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id, collab_id from gw_collaboration_participant_groups "
	        + "WHERE account_id = ? and portal_id = ?";
	public static final String GET_COLLAB_PARTICIPANT_GROUPS_FOR_COLLABORATION_WORKSPACE = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id, collab_id from gw_collaboration_participant_groups "
	        + "WHERE collab_workspace_id = ? and account_id = ? and collab_id = ?";
	public static final String GET_COLLAB_PARTICIPANT_GROUP = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id, collab_id from gw_collaboration_participant_groups "
	        + "WHERE account_id = ? and collab_workspace_id = ? and portal_id = ?";
	/**
	 * Selects only seven columns, without collab_id, and is not limited by account. Row readers
	 * must not ask for an eighth column. The account-and-group lookup below has the same shorter
	 * list.
	 */
	public static final String GET_COLLAB_PARTICIPANT_GROUPS_BY_PORTAL_ID_AND_COLLAB_ID = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id from gw_collaboration_participant_groups "
	        + "WHERE portal_id = ? and collab_workspace_id IN ( " + "SELECT id from gw_collaboration_workspaces " + "WHERE collab_id = ? )";
	/**
	 * Both group updates bind the new value first, then account_id, collab_workspace_id and
	 * portal_id.
	 */
	public static final String UPDATE_COLLAB_PARTICIPANT_GROUP_PORTAL_GROUP_ID= "UPDATE gw_collaboration_participant_groups SET portal_group_id = ? WHERE account_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	public static final String UPDATE_COLLAB_PARTICIPANT_GROUP_CONFIG_JSON = "UPDATE gw_collaboration_participant_groups SET config_json = ? WHERE account_id = ? AND collab_workspace_id = ? AND portal_id = ?";
	public static final String GET_COLLAB_PARTICIPANT_GROUP_BY_ACCOUNT_ID_AND_PORTAL_GROUP_ID = "SELECT collab_workspace_id, portal_id, portal_group_id, config_json, created, modified, account_id from gw_collaboration_participant_groups "
			+ "WHERE portal_group_id = ? and account_id = ?";

	// Invitations
	public static final String ADD_COLLAB_INVITATION = "INSERT INTO gw_collaboration_invitations (id, account_id, collab_id, host_portal_id, guest_portal_id, guest_portal_url, status, config_json, invitation, expiration, created, modified) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Does not return account_id, so the caller already holds it from the lookup key.
	 */
	public static final String GET_COLLAB_INVITATION_BY_ID = "SELECT id, collab_id, host_portal_id, guest_portal_id, guest_portal_url, status, config_json, invitation, expiration, created, modified from gw_collaboration_invitations WHERE account_id = ? AND id = ?";
	/**
	 * The same portal_id has to be bound as both the third and the fourth value, so that
	 * invitations where the portal is the host or the guest are both counted.
	 * GET_COLLAB_INVITATIONS below uses the same layout.
	 */
	public static final String GET_NUM_COLLAB_INVITATIONS = "SELECT count(*) from gw_collaboration_invitations "
			+ "WHERE account_id = ? AND collab_id = ? AND ( host_portal_id = ? OR guest_portal_id = ? )";
	public static final String GET_COLLAB_INVITATIONS = "SELECT id, collab_id, host_portal_id, guest_portal_id, guest_portal_url, status, config_json, invitation, expiration, created, modified from gw_collaboration_invitations "
			+ "WHERE account_id = ? AND collab_id = ? AND ( host_portal_id = ? OR guest_portal_id = ? )";
	/**
	 * Finds an invitation by guest id. The lookup by guest_portal_url after it covers guests whose
	 * id is not yet stored, which UPDATE_COLLAB_INVITATION_GUEST_ID can fill in later.
	 */
	public static final String GET_COLLAB_INVITATION_BY_GUEST_ID = "SELECT id, collab_id, host_portal_id, guest_portal_id, guest_portal_url, status, config_json, invitation, expiration, created, modified from gw_collaboration_invitations "
			+ "WHERE account_id = ? AND collab_id = ? AND guest_portal_id = ?";
	public static final String GET_COLLAB_INVITATION_BY_GUEST_URL = "SELECT id, collab_id, host_portal_id, guest_portal_id, guest_portal_url, status, config_json, invitation, expiration, created, modified from gw_collaboration_invitations "
			+ "WHERE account_id = ? AND collab_id = ? AND guest_portal_url = ?";
	public static final String UPDATE_COLLAB_INVITATION_STATUS = "UPDATE gw_collaboration_invitations SET status = ? WHERE account_id = ? AND id = ?";
	/**
	 * Rewrites four columns at once, binding invitation, status, config_json, expiration, then
	 * account_id and id.
	 */
	public static final String UPDATE_COLLAB_INVITATION_STRING_AND_STATUS = "UPDATE gw_collaboration_invitations SET invitation = ?, status = ?, config_json = ?, expiration = ? WHERE account_id = ? AND id = ?";
	public static final String UPDATE_COLLAB_INVITATION_GUEST_ID = "UPDATE gw_collaboration_invitations SET guest_portal_id = ? WHERE account_id = ? AND id = ?";
	public static final String DELETE_COLLAB_INVITATION_BY_ID = "DELETE from gw_collaboration_invitations where account_id = ? AND id = ?";
	/**
	 * Not limited by account: it deletes matching rows for the collab_id and guest id in every
	 * account.
	 */
	public static final String DELETE_COLLAB_INVITATION = "DELETE from gw_collaboration_invitations where collab_id = ? AND guest_portal_id = ?";
    public static final String DELETE_COLLAB_INVITATION_BY_GUEST_URL = "DELETE from gw_collaboration_invitations where account_id = ? AND collab_id = ? AND guest_portal_url = ?";

	// Collaboration Events
	public static final String GET_COLLAB_EVENT_BY_COLLAB_ID = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events "
			+ "WHERE account_id = ? and collab_id = ? AND event_type = ? ORDER BY modified LIMIT 1;";
	/**
	 * Rows are ordered by modified ascending, so the LIMIT 1 query above returns the oldest event
	 * of the type, and this one returns all of them, oldest first.
	 */
	public static final String GET_COLLAB_EVENTS_BY_COLLAB_ID = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events "
			+ "WHERE account_id = ? and collab_id = ? AND event_type = ? ORDER BY modified;";
	public static final String GET_COLLAB_EVENT = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events WHERE id = ?";
	/**
	 * created and modified are set by now() in the database, which leaves five values to bind.
	 */
	public static final String ADD_COLLAB_EVENT = "INSERT INTO gw_collaboration_events (id, account_id, collab_id, event_type, config_json, created, modified) VALUES (?, ?, ?, ?, ?, now(), now())";
	/**
	 * Refreshes modified on each update, which moves the event later in the ordered reads.
	 */
	public static final String UPDATE_COLLAB_EVENT = "UPDATE gw_collaboration_events SET config_json = ?, modified = now() WHERE id = ?";
	public static final String DELETE_COLLAB_EVENT = "DELETE FROM gw_collaboration_events WHERE id = ?";
	public static final String DELETE_COLLAB_EVENTS = "DELETE FROM gw_collaboration_events WHERE account_id = ? and collab_id = ?";
	public static final String GET_ALL_COLLAB_EVENTS = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events WHERE account_id = ? and collab_id = ? ORDER BY modified";
	public static final String GET_COLLAB_EVENT_BY_TYPE = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events "
			+ "WHERE account_id = ? and collab_id = ? and event_type = ?";
	/**
	 * Uses >=, so an event whose modified equals the given timestamp is included. Passing the last
	 * time already seen can return that event again.
	 */
	public static final String GET_ALL_COLLAB_EVENTS_AFTER_TIMESTAMP = "SELECT id, account_id, collab_id, event_type, config_json, created, modified from gw_collaboration_events WHERE account_id = ? and collab_id = ? AND modified >= ? ORDER BY modified";
	/**
	 * Deletes by age across all accounts and collaborations at once.
	 */
	public static final String PURGE_OLD_COLLAB_EVENTS = "DELETE FROM gw_collaboration_events WHERE modified < ?;";
	
	// Sync Replicas
	public static final String GET_CANDIDATE_REPLICAS_FOR_CLEANUP_BY_COLLABORATION = "SELECT replica_name, replica_id, sync_model, created, collab_id, collab_workspace_id, synchronized, item_id, dest_server_id  from gw_fs_sync_replicas "
			+ "where collab_id = ? AND created = synchronized AND DATE_PART('day', now()::timestamp - synchronized::timestamp) > ?";
	/**
	 * A replica is a candidate only while created equals synchronized. The insert sets both
	 * columns with now() in one statement, and UPDATE_FS_SYNC_REPLICA_SYNCHRONIZED moves
	 * synchronized forward. DATE_PART('day') takes the day field of the interval, so with 7 bound,
	 * an age of 7 days 23 hours gives 7 and is skipped, while 8 days qualifies. The :: casts tie
	 * this query to a dialect that supports them.
	 */
	public static final String GET_CANDIDATE_REPLICAS_FOR_CLEANUP = "SELECT replica_name, replica_id, sync_model, created, collab_id, collab_workspace_id, synchronized, item_id, dest_server_id  from gw_fs_sync_replicas where "
			+ "created = synchronized AND DATE_PART('day', now()::timestamp - synchronized::timestamp) > ?";
	/**
	 * Five values identify one replica: item_id, dest_server_id, collab_id, collab_workspace_id,
	 * replica_id. The update and delete below use the same order.
	 */
	public static final String GET_FS_SYNC_REPLICA = "SELECT replica_name, replica_id, sync_model, created, collab_id, collab_workspace_id, synchronized, item_id, dest_server_id from gw_fs_sync_replicas "
			+ "where item_id = ? AND dest_server_id = ? AND collab_id = ? AND collab_workspace_id = ? AND replica_id = ?";
	/**
	 * Binds item_id, dest_server_id, replica_name, replica_id, sync_model, then collab_id and
	 * collab_workspace_id. Both now() calls fall in the same statement, which is what makes
	 * created equal synchronized at first.
	 */
	public static final String INSERT_FS_SYNC_REPLICA = "INSERT INTO gw_fs_sync_replicas (item_id, dest_server_id, replica_name, replica_id, sync_model, created, collab_id, collab_workspace_id, synchronized) "
			+ "VALUES (?,?,?,?,?,now(), ?, ?, now());";
	/**
	 * Once synchronized differs from created, the row no longer matches the cleanup candidate
	 * queries.
	 */
	public static final String UPDATE_FS_SYNC_REPLICA_SYNCHRONIZED = "UPDATE gw_fs_sync_replicas SET synchronized = now() "
			+ "WHERE item_id = ? AND dest_server_id = ? AND collab_id = ? AND collab_workspace_id = ? AND replica_id = ?;";
	public static final String DELETE_FS_SYNC_REPLICA = "DELETE FROM gw_fs_sync_replicas WHERE item_id = ? AND dest_server_id = ? AND collab_id = ? AND collab_workspace_id = ? AND replica_id = ?;";
	/**
	 * Removes every replica of the item, whatever its destination, collaboration or workspace.
	 */
	public static final String DELETE_ALL_FS_SYNC_REPLICA = "DELETE FROM gw_fs_sync_replicas WHERE item_id = ?;";
	// Get all replicas for a peer identified by its item and destination server.
	public static final String GET_ALL_FS_SYNC_REPLICAS_FOR_PEER = "SELECT replica_name, replica_id, sync_model, created, collab_id, " +
			"collab_workspace_id, synchronized, item_id, dest_server_id from gw_fs_sync_replicas where item_id = ? AND dest_server_id = ?;";
	// Get all replicas for an item identified by its item.
	public static final String GET_ALL_FS_SYNC_REPLICAS_FOR_ITEM = "SELECT replica_name, replica_id, sync_model, created, collab_id, " +
			"collab_workspace_id, synchronized, item_id, dest_server_id from gw_fs_sync_replicas where item_id = ?;";
	// Get all replicas for an item identified by its item, destination server id, collaboration and workspace.
	public static final String GET_ALL_FS_SYNC_REPLICAS_FOR_ITEM_IN_WORKSPACE = "SELECT replica_name, replica_id, sync_model, created, collab_id, " +
			"collab_workspace_id, synchronized, item_id, dest_server_id from gw_fs_sync_replicas where item_id = ? AND dest_server_id = ? AND collab_id = ? AND collab_workspace_id = ?;";

	// Synchronization Status
	public static final String ADD_COLLAB_SYNC_STATUS = "INSERT INTO gw_collaboration_sync_status (id, account_id, collab_id, collab_workspace_id, sync_exec_type, status, start_time, end_time, modified, summary) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Leaves end_time untouched. The end-status variant below also stamps end_time with now(), and
	 * the GIVEN variant takes end_time and modified from the caller instead.
	 */
	public static final String UPDATE_COLLAB_SYNC_STATUS = "UPDATE gw_collaboration_sync_status SET status = ?, modified = now(), summary = ? WHERE id = ?";
	public static final String UPDATE_COLLAB_SYNC_END_STATUS = "UPDATE gw_collaboration_sync_status SET status = ?, end_time = now(), modified = now(), summary = ? WHERE id = ?";
	public static final String UPDATE_COLLAB_SYNC_END_STATUS_GIVEN = "UPDATE gw_collaboration_sync_status SET status = ?, end_time = ?, modified = ?, summary = ? WHERE id = ?";
	/**
	 * Neither this query nor the by-type query below has ORDER BY or LIMIT, so all matching rows
	 * come back in unspecified order.
	 */
	public static final String GET_COLLAB_SYNC_STATUS_FOR_WORKSPACE = "SELECT id, sync_exec_type, status, start_time, " +
			"end_time, modified, summary from gw_collaboration_sync_status WHERE account_id = ? "
			+ "and collab_id = ? and collab_workspace_id = ? ";
	public static final String GET_LAST_COLLAB_SYNC_STATUS_BY_TYPE = "SELECT id, sync_exec_type, status, start_time, " +
			"end_time, modified, summary from gw_collaboration_sync_status WHERE account_id = ? "
			+ "and collab_id = ? and collab_workspace_id = ? and sync_exec_type = ? ";
	/**
	 * The only sync status read that also returns account_id, collab_id and collab_workspace_id,
	 * with summary last.
	 */
	public static final String GET_COLLAB_SYNC_STATUS_BY_ID = "SELECT id, sync_exec_type, status, start_time, end_time, " +
			"modified, account_id, collab_id, collab_workspace_id, summary from gw_collaboration_sync_status WHERE id = ?";
	public static final String PURGE_OLD_COLLAB_SYNC_STATUS = "DELETE FROM gw_collaboration_sync_status WHERE modified < ?;";
	public static final String PURGE_COLLAB_SYNC_STATUS_BY_ID = "DELETE FROM gw_collaboration_sync_status WHERE id = ?;";
	/**
	 * Binds eleven values: account, collab, workspace for the outer rows, then account, collab,
	 * workspace, N for realtime, then the same four again for scheduled. Rows in in_progress,
	 * submitted or started status are never removed by it. Finished rows outside the N most
	 * recently modified of each type are removed; for example, N=5 with 8 finished realtime rows
	 * deletes the 3 oldest. A finished row of any other exec type is not in the kept set and is
	 * deleted.
	 */
	public static final String PURGE_COLLAB_SYNC_STATUS_KEEP_LATEST_N_PER_EXECTYPE_PER_WORKSPACE = "DELETE FROM gw_collaboration_sync_status "
			+ "WHERE status != 'in_progress' and status != 'submitted' and status != 'started' and account_id = ? and collab_id = ? and collab_workspace_id = ? "
			+ "and id NOT IN (SELECT id FROM (SELECT id FROM gw_collaboration_sync_status WHERE sync_exec_type = 'realtime' and account_id = ? and collab_id = ? and collab_workspace_id = ? "
			+ "ORDER BY modified DESC LIMIT ?) "
			+ "as t1 UNION SELECT id FROM (SELECT id FROM gw_collaboration_sync_status WHERE sync_exec_type = 'scheduled' and account_id = ? and collab_id = ? and collab_workspace_id = ? "
			+ "ORDER BY modified DESC LIMIT ?) as t2)";

	/**
	 * Takes nine values in column order, and sync_id links the task to its parent status row.
	 */
	public static final String ADD_COLLAB_SYNC_STATUS_TASK = "INSERT INTO gw_collaboration_sync_status_task (id, sync_id, peer_portal_id, name, status, start_time, end_time, modified, summary) "
			+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	public static final String UPDATE_COLLAB_SYNC_STATUS_TASK = "UPDATE gw_collaboration_sync_status_task SET status = ?, modified = now(), summary = ? WHERE id = ?";
	public static final String UPDATE_COLLAB_SYNC_TASK_END_STATUS = "UPDATE gw_collaboration_sync_status_task SET status = ?, end_time = now(), modified = now(), summary = ? WHERE id = ?";
	public static final String GET_COLLAB_SYNC_STATUS_TASK_FOR_PARTICIPANT = "SELECT id, sync_id, peer_portal_id, name, status, start_time, end_time, modified, summary from gw_collaboration_sync_status_task "
			+ "WHERE peer_portal_id = ? group by sync_id, id";
	/**
	 * Narrows the task lookup to one peer within one sync run. The by-sync-id query below returns
	 * the tasks of all peers.
	 */
	public static final String GET_COLLAB_SYNC_STATUS_TASK_FOR_PARTICIPANT_AND_SYNC = "SELECT id, sync_id, peer_portal_id, name, status, start_time, end_time, modified, summary from gw_collaboration_sync_status_task "
			+ "WHERE peer_portal_id = ? AND sync_id = ?";
	public static final String GET_COLLAB_SYNC_STATUS_TASK_BY_SYNC_ID = "SELECT id, sync_id, peer_portal_id, name, status, start_time, end_time, modified, summary from gw_collaboration_sync_status_task "
			+ "WHERE sync_id = ?";
	public static final String GET_COLLAB_SYNC_STATUS_TASK_BY_ID = "SELECT id, sync_id, peer_portal_id, name, status, start_time, end_time, modified, summary from gw_collaboration_sync_status_task "
			+ "WHERE id = ?";
	/**
	 * Purges tasks by modified. The message purge below uses created instead, so the same cutoff
	 * can keep messages and tasks for different spans.
	 */
	public static final String PURGE_OLD_COLLAB_SYNC_STATUS_TASK = "DELETE FROM gw_collaboration_sync_status_task WHERE modified < ?;";

	/**
	 * The LEFT OUTER JOIN keeps status rows that have no tasks, so a submitted status with no task
	 * rows still matches. DISTINCT applies to the whole selected row, despite the parentheses
	 * around ss.id, and collapses the copies the join creates for each matching task. Results are
	 * ordered newest first.
	 */
	public static final String GET_COLLAB_SYNC_STATUS_FOR_PARTICIPANTS = "SELECT DISTINCT(ss.id), ss.sync_exec_type, "
			+ "ss.status, ss.start_time, ss.end_time, ss.modified, ss.summary "
			+ "FROM gw_collaboration_sync_status ss LEFT OUTER JOIN gw_collaboration_sync_status_task sst ON ss.id = sst.sync_id "
			+ "WHERE ss.account_id = ? AND ss.collab_id = ? AND ss.collab_workspace_id = ? AND ( ss.status = 'submitted' OR sst.peer_portal_id = ? ) "
			+ "ORDER BY ss.modified DESC";
	public static final String ADD_COLLAB_SYNC_STATUS_TASK_MESSAGE = "INSERT INTO gw_collaboration_sync_status_task_messages (task_status_id, message, created) values (?, ?, ?)";
	/**
	 * Returns every message of a task status, not just one.
	 */
	public static final String GET_COLLAB_SYNC_STATUS_TASK_MESSAGE_BY_ID = "SELECT task_status_id, message, created from gw_collaboration_sync_status_task_messages WHERE task_status_id = ?";
	public static final String PURGE_OLD_COLLAB_SYNC_STATUS_TASK_MESSAGES = "DELETE FROM gw_collaboration_sync_status_task_messages WHERE created < ?;";

	static {
		// Decodes the encoded text with a repeating XOR key; the first character is always processed.
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			// Picks the key from the position modulo 7, so positions 0, 7 and 14 share one key and
			// the cycle repeats every seven characters.
			switch (i % 7) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 70;
					break;
				case 4:
					key = 100;
					break;
				case 5:
					key = 99;
					break;
				default:
					key = 74;
					break;
			}
			// Each character is XORed with 122 XOR the position's key. Since XOR undoes itself,
			// running the same pass twice gives back the input.
			chars[i] = (char) (chars[i] ^ (122 ^ key));
			i++;
		} while (i < chars.length);
		// intern() returns the pooled instance for this text, and the assignment to the final
		// field must happen exactly once within the static block.
		decodedText = new String(chars).intern();
	}

}
