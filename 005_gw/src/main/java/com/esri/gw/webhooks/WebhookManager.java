/*
 * Manages webhook registrations for accounts. It validates create and update requests, writes
 * registry records and event links through GWDatabase, and refreshes the account's webhook cache
 * after changes. Notifications and ping requests are handed to WebhookEventProcessor.
 * Collaborators are supplied through setters, so database and webhookEventProcessor must be set
 * before any method that uses them is called, or that call fails with a NullPointerException.
 * Every string constant comes from decodeString, which decodes a table entry on first use and
 * caches it, so the static initializer must build the tables before any constant is read.
 */
package com.esri.gw.webhooks;

import com.esri.gw.GWEnvironment;
import com.esri.gw.account.GWAccounts;
import com.esri.gw.data.GWGroup;
import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWUser;
import com.esri.gw.db.GWDatabase;
import com.esri.gw.search.GWSearchResults;
import com.esri.gw.security.GWSecurityPermissions;
import com.esri.gw.util.GWUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class WebhookManager {

  /**
   * Assigned in the static block only after encryptedStrings and decodedStrings exist, because
   * decodeString indexes both arrays.
   */
  protected static final String JSON_KEY_SUCCESS;


  protected GWSecurityPermissions gwSecurityPermissions;

  /**
   * Every lookup and write in this class goes through this instance, including the account webhook
   * cache refreshed after create, update, delete and activation changes.
   */
  protected GWDatabase database;
  protected GWAccounts accounts;
  protected GWEnvironment environment;

  /**
   * Receives notifyWebhooks calls and, when a request asks for a ping, decides through pingUrl
   * whether validation succeeds.
   */
  protected WebhookEventProcessor webhookEventProcessor;


  /**
   * Four entries, filled in the static block and compared case-insensitively against segments[1]
   * of each event entry in validateWebhookRequest.
   */
  protected static final ArrayList<String> VALID_EVENT_URI_PREFIX_LIST;

  /**
   * Matched case-insensitively against segments[3] when an event names a specific item and an
   * operation.
   */
  protected static final ArrayList<String> VALID_ITEM_OPERATIONS_LIST;

  /**
   * Matched against segments[3] for user-specific events; its first two entries come from the same
   * decodeString arguments as the first two group operations.
   */
  protected static final ArrayList<String> VALID_USERS_OPERATIONS_LIST;

  /**
   * Eight entries; the group check in validateWebhookRequest accepts any of them,
   * case-insensitively.
   */
  protected static final ArrayList<String> VALID_GROUP_OPERATIONS_LIST;

  /**
   * Create a new webhook with webhook registry and webhook/events.
   */
  public Webhook createWebhook(String accountId, String name, String url, String secret, JSONObject events, JSONObject config, boolean ping, String creatorId) {
    // Each precondition throws the same exception with the same message prefix followed by the
    // supplied name, so a null name shows up as "null" in the text.
    if (GWUtil.isEmpty(accountId)) {
      throw new WebhookInvalidParameterException(decodeString(6079, 4528) + name);
    }
    if (GWUtil.isEmpty(name)) {
      throw new WebhookInvalidParameterException(decodeString(6079, 4528) + name);
    }
    // A null events object is rejected here, before getJSONArray is called on it further down.
    if (GWUtil.isEmpty(url) || events == null) {
      throw new WebhookInvalidParameterException(decodeString(6079, 4528) + name);
    }

    // org.json's getJSONArray throws JSONException when the key is missing or its value is not an
    // array, so a malformed events object fails here rather than returning false.
    if (events.getJSONArray(decodeString(6019, -25623)).length() == 0 ) {
      throw new WebhookInvalidParameterException(decodeString(6079, 4528) + name);
    }

    // Stays null when validateWebhookRequest returns false, which happens only through a failed
    // ping; the method then still refreshes the cache and returns null.
    Webhook webhook = null;

    // validate request
    if (validateWebhookRequest(accountId, name, url, events, ping)) {
      // Reached only after every event entry passed validation; a bad URL or event entry has
      // already thrown.
      webhook = new Webhook();

      // ensure deactivation policy
      config = ensureDeactivationPolicy(config);

      // webhook registry
      WebhookRegistry webhookRegistry = database.addWebhookRegistry(accountId, name, url, secret, true, config, creatorId);
      // If the registry insert produced nothing, the method returns before any event link is
      // written and before the cache refresh.
      if (webhookRegistry == null) {
        return null;
      }
      // The returned Webhook takes its timestamps from the stored registry, not from the local
      // clock.
      webhook.setWebhookRegistry(webhookRegistry);
      webhook.setCreated(webhookRegistry.getCreated());
      webhook.setModified(webhookRegistry.getModified());

      // webhook-events
      JSONArray uriArray = events.getJSONArray(decodeString(6019, -25623));
      // Each entry is resolved to an existing event record or a new one, then linked to the
      // registry. Duplicate entries resolve to the same event and are linked once per occurrence.
      for (int i = 0; i < uriArray.length(); i++ ) {
        String uri = uriArray.getString(i);

        WebhookEvent event = getOrCreateWebhookEvent(uri);
        if (event != null) {
          database.addWebhook(webhookRegistry, event, webhook);
        }
      }
    }

    // webhook cache - create
    database.setOrDeleteWebhookCache(accountId);

    // Null either when the registry insert failed or when validation returned false.
    return webhook;
  }

  /**
   * Looks up the account's settings and, when none exist, stores a default WebhookSettings for the
   * account. The result is whatever addWebhookSettings returns for the new row.
   */
  private WebhookSettings getOrCreateWebhookSettings(String accountId) {
    WebhookSettings webhookSettings = database.getWebhookSettingsForAccount(accountId);
    if (webhookSettings == null) {
      webhookSettings = addWebhookSettings(new WebhookSettings(accountId));
    }
    return webhookSettings;
  }

  /**
   * Returns a config that carries a deactivation policy. A null config is replaced by a new object
   * holding a default policy. A non-null config is changed in place: a default policy is added
   * when the first key check fails, or the stored policy is replaced by a default when it lacks
   * either of its two required keys. For example, a policy object holding only one of those keys
   * is discarded whole, not merged.
   */
  private JSONObject ensureDeactivationPolicy(JSONObject config) {
    // ensure deactivation policy
    if (config != null && !config.has(decodeString(6068, 25274))) {
      config.put(decodeString(6048, 8555), new WebhookDeactivationPolicy().toJson());
    }
    else if (config != null && config.has(decodeString(6048, 8555))) {
      WebhookDeactivationPolicy webhookDeactivationPolicy = null;
      JSONObject configDeactivationPolicy = config.getJSONObject(decodeString(6048, 8555));
      if (!configDeactivationPolicy.has(decodeString(6066, 27703)) || !configDeactivationPolicy.has(decodeString(6074, 16784))) {
        webhookDeactivationPolicy = new WebhookDeactivationPolicy();
        config.put(decodeString(6048, 8555), webhookDeactivationPolicy.toJson());
      }
    }
    else if (config == null) {
      // Only this branch creates a new object; the two branches above return the caller's config
      // after mutating it.
      config = (new JSONObject()).put(decodeString(6048, 8555), (new WebhookDeactivationPolicy()).toJson());
    }
    return config;
  }


  /**
   * A null name returns null, and callers skip null events. Otherwise the event is fetched by URI
   * and created only when absent, so repeated names share one event record.
   */
  public WebhookEvent getOrCreateWebhookEvent(String eventName) {
    if (eventName == null) {
      return null;
    }
    WebhookEvent event = database.getWebhookEventByUri(eventName);
    if (event == null) {
      event = database.addWebhookEvent(eventName);
    }
    return event;
  }

  /**
   * Builds the JSON body for a create call: a true flag plus the webhook JSON when a webhook
   * exists, otherwise a false flag alone.
   */
  public static JSONObject generateCreateWebhookResponse(Webhook webhook) {
    JSONObject results = new JSONObject();
    if (webhook != null) {
      results.put(decodeString(6061, -18913), true);
      results.put(decodeString(6073, 29105), webhook.toJson());
    }
    else {
      results.put(decodeString(6020, -10546), false);
    }
    return results;
  }

  /**
   * Pure delegation; matching and delivery happen in the processor.
   */
  public void notifyWebhooks(WebhookNotificationInfo webhookNotificationInfo) {
    webhookEventProcessor.notifyWebhooks(webhookNotificationInfo);
  }

  public List<WebhookRegistry> getWebhookRegistryForEventForAccount(String accountId, List<String> events) {
    return database.getWebhookRegistryForEventForAccount(accountId, events);
  }

  /**
   * The cache is refreshed only when the database reports a successful delete, so a failed delete
   * leaves the cache as it was.
   */
  public boolean deleteWebhook(String accountId, Webhook webhook) {
    if (webhook == null) {
      return false;
    }
    boolean result = database.deleteWebhook(accountId, webhook);

    // webhook cache - delete
    if (result) {
      database.setOrDeleteWebhookCache(accountId);
    }

    return result;
  }


  /**
   * Requires a non-null registry on the webhook, since its id selects the row. The cache is
   * refreshed only when the database reports success.
   */
  public boolean activateOrDeactivateWebhook(Webhook webhook, boolean active, String accountId) {
    if (webhook == null) {
      return false;
    }
    boolean result = database.activateOrDeactivateWebhook(webhook.getWebhookRegistry().getWebhookId(), active);

    // webhook cache - activate/deactivate
    if (result) {
      database.setOrDeleteWebhookCache(accountId);
    }

    return result;
  }

  /**
   * Applies a full replacement of name, URL, secret, config and event list. Registry fields are
   * written only when something differs, and event links are reconciled by difference, not
   * rebuilt. The account cache is refreshed whether or not anything changed.
   */
  public boolean updateWebhook(Webhook webhook, String accountId, String name, String url, String secret, JSONObject events, JSONObject config, boolean ping) {

    if (GWUtil.isEmpty(accountId)) {
      throw new WebhookInvalidParameterException(decodeString(6071, 579) + name);
    }
    if (GWUtil.isEmpty(name)) {
      throw new WebhookInvalidParameterException(decodeString(6071, 579) + name);
    }
    if (GWUtil.isEmpty(url) || events == null) {
      throw new WebhookInvalidParameterException(decodeString(6071, 579) + name);
    }

    if (events.getJSONArray(decodeString(6075, 8346)).length() == 0 ) {
      throw new WebhookInvalidParameterException(decodeString(6071, 579) + name);
    }

    // Validation runs before the null check, so a null webhook still triggers URL and event
    // checks, settings creation and any ping, and then the method returns false.
    boolean updated = validateWebhookRequest(accountId, name, url, events, ping) && webhook != null;
    if (updated) {

      List<WebhookEvent> existingWebhookEventList = webhook.getWebhookEventList();
      JSONArray updatedEventArray = events.getJSONArray(decodeString(6019, -25623));
      boolean found = false;
      List<WebhookEvent> removeWebhookEventList = new ArrayList<>();
      Set<String> commonEvents = new HashSet<>();
      Set<String> updatedEvents = new HashSet<>();

      // Name and URL compare case-insensitively, the secret with Objects.equals so two nulls
      // match, and config by JSON text against String.valueOf, where a null config gives "null".
      // Only when all four match is the registry left untouched.
      if (webhook.getWebhookRegistry().getName().equalsIgnoreCase(name) &&
          webhook.getWebhookRegistry().getPayloadUrl().equalsIgnoreCase(url) &&
          Objects.equals(webhook.getWebhookRegistry().getSecret(), secret) &&
          webhook.getWebhookRegistry().getConfig().toString().equals(String.valueOf(config))) {
        // do nothing
      }
      else {
        // ensure config
        if (!webhook.getWebhookRegistry().getConfig().toString().equals(String.valueOf(config))) {
          // The default deactivation policy is applied only when the config text differs. When it
          // matches, the stored config is kept, even though name, URL or secret may still be
          // rewritten below.
          config = ensureDeactivationPolicy(config);
          webhook.getWebhookRegistry().setConfig(config);
        }
        // update reg
        webhook.getWebhookRegistry().setName(name);
        webhook.getWebhookRegistry().setPayloadUrl(url);
        webhook.getWebhookRegistry().setSecret(secret);
        database.updateWebhookRegistry(webhook.getWebhookRegistry());
      }

      // Collecting the new entries into a set drops duplicates, so each event is added at most
      // once.
      for (int i = 0; i < updatedEventArray.length(); i++) {
        updatedEvents.add(updatedEventArray.getString(i));
      }

      // For each existing event, scans the new list. A match records the URI as common; no match
      // queues the event for removal. For example, existing {a, b} with new [b, c] removes a and
      // keeps b as common.
      for (WebhookEvent existingWebhookEvent : existingWebhookEventList) {
        for (int i = 0; i < updatedEventArray.length(); i++) {
          if (existingWebhookEvent.getUri().equals(updatedEventArray.getString(i))) {
            found = true;
            commonEvents.add(updatedEventArray.getString(i));
            break;
          }
          // Reset after every mismatch, so found is true after the inner loop only when it ended
          // through the break.
          found = false;
        }
        if (!found) {
          removeWebhookEventList.add(existingWebhookEvent);
        }
      }

      // remove deleted
      if (removeWebhookEventList.size() > 0) {
        // Only links are removed; the event records stay for other webhooks that use them.
        for (WebhookEvent webhookEvent : removeWebhookEventList) {
          database.deleteEventFromWebhook(webhook.getWebhookRegistry(), webhookEvent);
        }
      }

      // add new webhook-events
      updatedEvents.removeAll(commonEvents);
      for (String eventName : updatedEvents) {
        WebhookEvent event = getOrCreateWebhookEvent(eventName);
        if (event != null) {
          database.addWebhook(webhook.getWebhookRegistry(), event, webhook);
        }
      }
    }

    // webhook cache - update
    database.setOrDeleteWebhookCache(accountId);

    // True only when validation passed and a webhook was supplied.
    return updated;
  }

  // validates url and events
  private boolean validateWebhookRequest(String accountId, String name, String url, JSONObject events, boolean ping) {
    // webhook - url & events validate
    if (url == null || url.isEmpty() || events == null ||
        events.length() == 0 || !url.contains(decodeString(6069, 32482))) {
      // Thrown when the URL is null or empty, the events object is null or has no keys, or the URL
      // lacks the required substring. Settings creation and the per-event checks below run only
      // after this passes.
      throw new WebhookInvalidParameterException(decodeString(6079, 4528) + name);
    }

    // check/create webhook settings for account
    getOrCreateWebhookSettings(accountId);

    // event
    JSONArray uriArray = events.getJSONArray(decodeString(6019, -25623));
    // Every entry must pass, or the method throws on the first failing one.
    for (int i = 0; i < uriArray.length(); i++ ) {
      String uri = uriArray.getString(i);

      // an empty uri ends the validation
      if (uri != null && uri.equals("")) {
        // An empty entry stops the loop, so entries after it are not checked here.
        break;
      }

      boolean isValidUri = false;

      // A null entry yields no segments and no matched prefix, so it ends in the exception below
      // with "null" appended.
      String[] segments = uri == null ? null : uri.split("");
      // Only segments[1] is compared with the prefix list; with fewer than two segments nothing
      // matches and the entry is rejected.
      String itemOrUserOrGroup = (segments != null && segments.length > 1) ? segments[1] : null;
      String matchedPrefix = null;
      String operationRequest = null;
      if (itemOrUserOrGroup != null && !itemOrUserOrGroup.isEmpty()) {
        for (String prefix : VALID_EVENT_URI_PREFIX_LIST) {
          if (itemOrUserOrGroup.equalsIgnoreCase(prefix)) {
            matchedPrefix = prefix;
            break;
          }
        }
      }
      // Accepted shapes: two segments; three segments whose third equals a fixed value; three
      // segments naming an existing item, user or group; or four segments adding an operation
      // allowed for that kind.
      if (matchedPrefix != null) {
        // prefix only
        if (segments.length == 2) {
          isValidUri = true;
        }
        else if (segments[2].equalsIgnoreCase(decodeString(6063, -30553)) && segments.length == 3) {
          // nothing more to check
          isValidUri = true;
        }
        else {
          // for operations on item or user or group
          String operationItemOrUserOrGroupId = segments[2];
          // Maps the matched prefix to one of three kinds. A prefix that matches none of the three
          // comparisons leaves -1, falls to the default case and stays invalid unless an earlier
          // shape accepted it.
          int prefixIndex = -1;
          if (matchedPrefix.equals(decodeString(6067, 8186))) {
            prefixIndex = 0;
          }
          else if (matchedPrefix.equals(decodeString(6016, 14653))) {
            prefixIndex = 1;
          }
          else if (matchedPrefix.equals(decodeString(6062, -5979))) {
            prefixIndex = 2;
          }
          switch (prefixIndex) {
            case 0:
              GWItem item = database.getItem(operationItemOrUserOrGroupId);
              if (item == null) {
                isValidUri = false;
                break;
              }
              // With an existing item, three segments pass at once. Four segments pass only if the
              // operation appears in the item list. Five or more leave the entry invalid.
              isValidUri = item != null && segments.length == 3;
              // validate event
              if (segments.length == 4) {
                // An empty operation segment makes the entry invalid even though the item exists.
                operationRequest = segments[3];
                if (operationRequest != null && !operationRequest.isEmpty()) {
                  for (String operations : VALID_ITEM_OPERATIONS_LIST) {
                    if (operationRequest.equalsIgnoreCase(operations)) {
                      isValidUri = true;
                      break;
                    }
                  }
                }
                else {
                  isValidUri = false;
                }
              }
              break;
            case 1:
              // Same rule as items, with a user lookup and the user operation list.
              GWUser user = database.getUser(operationItemOrUserOrGroupId);
              if (user == null) {
                isValidUri = false;
                break;
              }
              isValidUri = user != null && segments.length == 3;
              // validate event
              if (segments.length == 4) {
                operationRequest = segments[3];
                if (operationRequest != null && !operationRequest.isEmpty()) {
                  for (String operations : VALID_USERS_OPERATIONS_LIST) {
                    if (operationRequest.equalsIgnoreCase(operations)) {
                      isValidUri = true;
                      break;
                    }
                  }
                }
                else {
                  isValidUri = false;
                }
              }
              break;
            case 2:
              // Same rule again, with a group lookup and the eight group operations.
              GWGroup group = database.getGroup(operationItemOrUserOrGroupId);
              if (group == null) {
                isValidUri = false;
                break;
              }
              isValidUri = group != null && segments.length == 3;
              // validate event
              if (segments.length == 4) {
                operationRequest = segments[3];
                if (operationRequest != null && !operationRequest.isEmpty()) {
                  for (String operations : VALID_GROUP_OPERATIONS_LIST) {
                    if (operationRequest.equalsIgnoreCase(operations)) {
                      isValidUri = true;
                      break;
                    }
                  }
                }
                else {
                  isValidUri = false;
                }
              }
              break;
            default:
              break;
          }
        }
      }
      // not valid URI
      if (!isValidUri) {
        // The message carries the offending entry so the caller can see which event failed.
        throw new WebhookInvalidParameterException(decodeString(6055, 8599) + uri);
      }
    }

    // if ping/initiate/handshake is true, ping the payload url
    if (ping) {
      // With ping set, the outcome depends on the processor's ping result instead of being true;
      // create and update treat false as a refusal without throwing.
      return webhookEventProcessor.pingUrl(accountId, name, url);
    }

    // Reached only when every entry checked passed and no ping was requested.
    return true;
  }


  /**
   * Ensures the account has settings before listing, so a first listing also creates the default
   * settings row.
   */
  public List<Webhook> getWebhooksForAccount(String accountId) {
    // check/create webhook settings for account for default values
    getOrCreateWebhookSettings(accountId);

    return database.getWebhooksForAccount(accountId);
  }

  /**
   * Served from the database-held cache that create, update, delete and activation refresh.
   */
  public List<WebhookRegistry> getWebhookRegistryFromCacheForEventsForAccount(String accountId, List<String> events) {
    return database.getWebhookRegistryFromCacheForEventsForAccount(accountId, events);
  }

  /**
   * Reading settings creates them on first access, so this never returns null unless the insert
   * itself produced null.
   */
  public WebhookSettings getWebhookSettingsForAccount(String accountId) {
    return getOrCreateWebhookSettings(accountId);
  }

  public WebhookSettings addWebhookSettings(WebhookSettings defaultWebhookSettings) {
    return database.addWebhookSettings(defaultWebhookSettings);
  }

  public boolean updateWebhookSettings(WebhookSettings webhookSettings) {
    return database.updateWebhookSettings(webhookSettings);
  }

  public List<Webhook> getAllWebhooksForAllEvents() {
    return database.getAllWebhooksForAllEvents();
  }

  public Webhook getWebhook(String webhookId) {
    return database.getWebhook(webhookId);
  }


  public WebhookStatus getWebhookStatus(String statusId) {
    return database.getWebhookStatus(statusId);
  }

  public boolean cleanupWebhookStatuses(LocalDateTime cutOffDate, boolean keepSuccessHistory) {
    return database.cleanupWebhookStatuses(cutOffDate, keepSuccessHistory);
  }

  /**
   * Passes -1 for both start and num, the fixed sort field and descending order.
   */
  public List<WebhookStatus> getWebhookStatuses(String webhookId) {
    return database.getWebhookStatuses(webhookId, -1, -1, decodeString(6021, -1730), true);
  }

  /**
   * The total comes from a separate count query, so it reflects every status for the webhook, not
   * the size of the returned page.
   */
  public GWSearchResults<WebhookStatus> getWebhookStatuses(String webhookId, int start, int num, String sortField, boolean desc) {
    GWSearchResults<WebhookStatus> statusResults = new GWSearchResults<WebhookStatus>();
    int totalCount = database.getNumWebhookStatuses(webhookId);
    List<WebhookStatus> webhookStatusList = database.getWebhookStatuses(webhookId, start, num, sortField, desc);

    statusResults.setResults(webhookStatusList);
    // Start and num echo the request, not the number of rows actually returned.
    statusResults.setNum(num);
    statusResults.setStart(start);
    statusResults.setTotal(totalCount);
    return statusResults;
  }

  public void setGwSecurityPermissions(GWSecurityPermissions gwSecurityPermissions) {
    this.gwSecurityPermissions = gwSecurityPermissions;
  }

  /**
   * Setters do no checks; passing null disables every method that needs the database.
   */
  public void setDatabase(GWDatabase database) {
    this.database = database;
  }

  public void setAccounts(GWAccounts accounts) {
    this.accounts = accounts;
  }

  public void setEnvironment(GWEnvironment environment) {
    this.environment = environment;
  }

  public void setWebhookEventProcessor(WebhookEventProcessor webhookEventProcessor) {
    this.webhookEventProcessor = webhookEventProcessor;
  }

  /**
   * Distinct account ids that own at least one webhook, as computed by the database.
   */
  public List<String> getAccountIdsForAllWebhooks() {
    return database.getUniqueAccountIdsForAllWebhooks();
  }

  /**
   * Both arrays hold 41 entries: the first holds stored text, the second caches decoded results at
   * the same index.
   */
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  /**
   * Returns the decoded string at the index derived from the first argument, decoding at most once
   * per index and caching the interned result. The second argument supplies two 8-bit starting
   * keys, one from its low byte and one from its second byte.
   */
  private static final String decodeString(int encryptedLookup, int decryptionKey) {
    final int MASK = 0x0000FFFF;
    final int LOW_BYTE = 0x000000FF;
    final int BITS_IN_BYTE = 8;
    final int REDUCED_KEY_DIVISOR = 3;
    final int REDUCED_KEY_MULTIPLIER = 5;
    // The index is the argument XOR 6049, kept to 16 bits. For example, 6048 gives 1 and 6079
    // gives 30; a result of 41 or more would throw ArrayIndexOutOfBoundsException.
    final int lookup = (encryptedLookup ^ 6049) & MASK;

    // Lazy cache: two threads decoding the same index at once both compute an equal string, and
    // interning makes the stored values identical.
    if (decodedStrings[lookup] == null) {
      final char[] encrypted = encryptedStrings[lookup].toCharArray();
      final int offset;
      // The low byte of the first stored character selects a fixed offset from this table; the
      // value 255 falls to the default.
      switch (encrypted[0] & LOW_BYTE) {
        case 0: offset = 243; break;
        case 1: offset = 238; break;
        case 2: offset = 192; break;
        case 3: offset = 71; break;
        case 4: offset = 228; break;
        case 5: offset = 246; break;
        case 6: offset = 12; break;
        case 7: offset = 215; break;
        case 8: offset = 72; break;
        case 9: offset = 77; break;
        case 10: offset = 214; break;
        case 11: offset = 244; break;
        case 12: offset = 123; break;
        case 13: offset = 70; break;
        case 14: offset = 94; break;
        case 15: offset = 147; break;
        case 16: offset = 170; break;
        case 17: offset = 149; break;
        case 18: offset = 120; break;
        case 19: offset = 133; break;
        case 20: offset = 172; break;
        case 21: offset = 7; break;
        case 22: offset = 223; break;
        case 23: offset = 178; break;
        case 24: offset = 232; break;
        case 25: offset = 205; break;
        case 26: offset = 38; break;
        case 27: offset = 250; break;
        case 28: offset = 58; break;
        case 29: offset = 225; break;
        case 30: offset = 10; break;
        case 31: offset = 156; break;
        case 32: offset = 49; break;
        case 33: offset = 190; break;
        case 34: offset = 206; break;
        case 35: offset = 171; break;
        case 36: offset = 233; break;
        case 37: offset = 140; break;
        case 38: offset = 130; break;
        case 39: offset = 103; break;
        case 40: offset = 162; break;
        case 41: offset = 9; break;
        case 42: offset = 29; break;
        case 43: offset = 153; break;
        case 44: offset = 60; break;
        case 45: offset = 254; break;
        case 46: offset = 16; break;
        case 47: offset = 139; break;
        case 48: offset = 45; break;
        case 49: offset = 92; break;
        case 50: offset = 101; break;
        case 51: offset = 8; break;
        case 52: offset = 37; break;
        case 53: offset = 176; break;
        case 54: offset = 20; break;
        case 55: offset = 53; break;
        case 56: offset = 112; break;
        case 57: offset = 46; break;
        case 58: offset = 174; break;
        case 59: offset = 55; break;
        case 60: offset = 25; break;
        case 61: offset = 137; break;
        case 62: offset = 242; break;
        case 63: offset = 245; break;
        case 64: offset = 230; break;
        case 65: offset = 35; break;
        case 66: offset = 224; break;
        case 67: offset = 195; break;
        case 68: offset = 124; break;
        case 69: offset = 126; break;
        case 70: offset = 107; break;
        case 71: offset = 155; break;
        case 72: offset = 69; break;
        case 73: offset = 34; break;
        case 74: offset = 145; break;
        case 75: offset = 65; break;
        case 76: offset = 193; break;
        case 77: offset = 68; break;
        case 78: offset = 211; break;
        case 79: offset = 102; break;
        case 80: offset = 184; break;
        case 81: offset = 188; break;
        case 82: offset = 183; break;
        case 83: offset = 142; break;
        case 84: offset = 78; break;
        case 85: offset = 221; break;
        case 86: offset = 226; break;
        case 87: offset = 122; break;
        case 88: offset = 82; break;
        case 89: offset = 52; break;
        case 90: offset = 6; break;
        case 91: offset = 160; break;
        case 92: offset = 213; break;
        case 93: offset = 97; break;
        case 94: offset = 74; break;
        case 95: offset = 99; break;
        case 96: offset = 217; break;
        case 97: offset = 165; break;
        case 98: offset = 129; break;
        case 99: offset = 108; break;
        case 100: offset = 158; break;
        case 101: offset = 143; break;
        case 102: offset = 21; break;
        case 103: offset = 4; break;
        case 104: offset = 1; break;
        case 105: offset = 89; break;
        case 106: offset = 247; break;
        case 107: offset = 75; break;
        case 108: offset = 154; break;
        case 109: offset = 208; break;
        case 110: offset = 134; break;
        case 111: offset = 227; break;
        case 112: offset = 136; break;
        case 113: offset = 248; break;
        case 114: offset = 212; break;
        case 115: offset = 173; break;
        case 116: offset = 91; break;
        case 117: offset = 231; break;
        case 118: offset = 40; break;
        case 119: offset = 51; break;
        case 120: offset = 201; break;
        case 121: offset = 175; break;
        case 122: offset = 31; break;
        case 123: offset = 44; break;
        case 124: offset = 146; break;
        case 125: offset = 191; break;
        case 126: offset = 106; break;
        case 127: offset = 88; break;
        case 128: offset = 113; break;
        case 129: offset = 207; break;
        case 130: offset = 180; break;
        case 131: offset = 110; break;
        case 132: offset = 86; break;
        case 133: offset = 119; break;
        case 134: offset = 216; break;
        case 135: offset = 220; break;
        case 136: offset = 33; break;
        case 137: offset = 66; break;
        case 138: offset = 28; break;
        case 139: offset = 169; break;
        case 140: offset = 241; break;
        case 141: offset = 43; break;
        case 142: offset = 90; break;
        case 143: offset = 186; break;
        case 144: offset = 148; break;
        case 145: offset = 56; break;
        case 146: offset = 168; break;
        case 147: offset = 50; break;
        case 148: offset = 111; break;
        case 149: offset = 179; break;
        case 150: offset = 109; break;
        case 151: offset = 196; break;
        case 152: offset = 187; break;
        case 153: offset = 237; break;
        case 154: offset = 41; break;
        case 155: offset = 239; break;
        case 156: offset = 194; break;
        case 157: offset = 218; break;
        case 158: offset = 182; break;
        case 159: offset = 64; break;
        case 160: offset = 177; break;
        case 161: offset = 150; break;
        case 162: offset = 26; break;
        case 163: offset = 105; break;
        case 164: offset = 189; break;
        case 165: offset = 210; break;
        case 166: offset = 131; break;
        case 167: offset = 161; break;
        case 168: offset = 141; break;
        case 169: offset = 219; break;
        case 170: offset = 200; break;
        case 171: offset = 24; break;
        case 172: offset = 199; break;
        case 173: offset = 202; break;
        case 174: offset = 163; break;
        case 175: offset = 116; break;
        case 176: offset = 118; break;
        case 177: offset = 144; break;
        case 178: offset = 54; break;
        case 179: offset = 17; break;
        case 180: offset = 157; break;
        case 181: offset = 95; break;
        case 182: offset = 79; break;
        case 183: offset = 138; break;
        case 184: offset = 22; break;
        case 185: offset = 198; break;
        case 186: offset = 0; break;
        case 187: offset = 23; break;
        case 188: offset = 167; break;
        case 189: offset = 100; break;
        case 190: offset = 39; break;
        case 191: offset = 98; break;
        case 192: offset = 235; break;
        case 193: offset = 27; break;
        case 194: offset = 249; break;
        case 195: offset = 2; break;
        case 196: offset = 229; break;
        case 197: offset = 135; break;
        case 198: offset = 14; break;
        case 199: offset = 57; break;
        case 200: offset = 62; break;
        case 201: offset = 159; break;
        case 202: offset = 125; break;
        case 203: offset = 127; break;
        case 204: offset = 5; break;
        case 205: offset = 85; break;
        case 206: offset = 18; break;
        case 207: offset = 128; break;
        case 208: offset = 15; break;
        case 209: offset = 80; break;
        case 210: offset = 151; break;
        case 211: offset = 93; break;
        case 212: offset = 121; break;
        case 213: offset = 197; break;
        case 214: offset = 3; break;
        case 215: offset = 104; break;
        case 216: offset = 209; break;
        case 217: offset = 222; break;
        case 218: offset = 59; break;
        case 219: offset = 114; break;
        case 220: offset = 185; break;
        case 221: offset = 11; break;
        case 222: offset = 203; break;
        case 223: offset = 181; break;
        case 224: offset = 166; break;
        case 225: offset = 152; break;
        case 226: offset = 73; break;
        case 227: offset = 30; break;
        case 228: offset = 115; break;
        case 229: offset = 19; break;
        case 230: offset = 252; break;
        case 231: offset = 164; break;
        case 232: offset = 132; break;
        case 233: offset = 32; break;
        case 234: offset = 63; break;
        case 235: offset = 117; break;
        case 236: offset = 47; break;
        case 237: offset = 236; break;
        case 238: offset = 76; break;
        case 239: offset = 67; break;
        case 240: offset = 13; break;
        case 241: offset = 96; break;
        case 242: offset = 81; break;
        case 243: offset = 255; break;
        case 244: offset = 48; break;
        case 245: offset = 84; break;
        case 246: offset = 83; break;
        case 247: offset = 253; break;
        case 248: offset = 240; break;
        case 249: offset = 204; break;
        case 250: offset = 87; break;
        case 251: offset = 61; break;
        case 252: offset = 251; break;
        case 253: offset = 36; break;
        case 254: offset = 234; break;
        default: offset = 42;
      }

      // Each starting key is the chosen key byte minus the offset, wrapped into 0 to 255. For
      // example, key 4528 has low byte 176 and second byte 17; with offset 200, the first key is
      // 176 - 200 + 256 = 232 and the second is 17 - 200 + 256 = 73.
      int currentXor1 = (decryptionKey & LOW_BYTE) - offset;
      if (currentXor1 < 0) {
        currentXor1 += LOW_BYTE + 1;
      }
      int currentXor2 = ((decryptionKey & MASK) >>> BITS_IN_BYTE) - offset;
      if (currentXor2 < 0) {
        currentXor2 += LOW_BYTE + 1;
      }
      // Even positions use the first key and odd positions the second, so the two keys advance
      // independently.
      for (int i = 0; i < encrypted.length; ++i) {
        if (i % 2 == 0) {
          encrypted[i] = (char)(encrypted[i] ^ currentXor1);
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // just-decoded character. For example, key 1 rotates to 32 before that XOR, so every
          // later character depends on the ones before it.
          currentXor1 = (((currentXor1 >>> REDUCED_KEY_DIVISOR) | (currentXor1 << REDUCED_KEY_MULTIPLIER)) ^ encrypted[i]) & LOW_BYTE;
        } else {
          encrypted[i] = (char)(encrypted[i] ^ currentXor2);
          currentXor2 = (((currentXor2 >>> REDUCED_KEY_DIVISOR) | (currentXor2 << REDUCED_KEY_MULTIPLIER)) ^ encrypted[i]) & LOW_BYTE;
        }
      }

      // Interned so equal constants compare identical across the class.
      decodedStrings[lookup] = new String(encrypted).intern();
    }
    return decodedStrings[lookup];
  }

  static {
    // Builds the 41-entry source table for decodeString from two input strings, each read as a
    // sequence of length-prefixed chunks.
    String[] decodeData = new String[41];
    int decodeIndex = 0;
    String encodedString = "";
    int numChars = encodedString.length();
    // The first chunk length is fixed; every later length is read from the character that follows
    // the previous chunk.
    char bufferData = 7;
    int numBits = -1;
    int rawKey = 103;
    // the encoded strings come in two blocks, each with its own key
    boolean secondBlock = false;
    while (true) {
      numBits += 1;
      // numBits points at the chunk start, after the increment that skips the length character.
      char[] inputBuffer = encodedString.substring(numBits, numBits + bufferData).toCharArray();
      int j = 0;
      do {
        int salt;
        // Salts repeat with period 7 over the chunk, and each is combined with the block key
        // before being XORed into a character.
        switch (j % 7) {
          case 0: salt = 76; break;
          case 1: salt = 116; break;
          case 2: salt = 8; break;
          case 3: salt = 15; break;
          case 4: salt = 69; break;
          case 5: salt = 21; break;
          default: salt = 62;
        }
        inputBuffer[j] = (char)(inputBuffer[j] ^ (rawKey ^ salt));
        j += 1;
      } while (j < inputBuffer.length);
      // Chunks are stored in reading order, so a value's table index is its position across both
      // blocks.
      decodeData[decodeIndex++] = new String(inputBuffer).intern();
      numBits += bufferData;
      if (numBits < numChars) {
        // The character right after a chunk gives the next chunk's length; the loop then continues
        // within the same block.
        bufferData = encodedString.charAt(numBits);
        continue;
      }
      // The loop exits after the second block runs out; the first time it runs out, the state
      // below is reset for the second block.
      if (secondBlock) {
        break;
      }
      encodedString = "";
      numChars = encodedString.length();
      bufferData = 5;
      numBits = -1;
      rawKey = 93;
      secondBlock = true;
    }
    // The tables must be assigned before any decodeString call; every constant below depends on
    // this order.
    encryptedStrings = decodeData;
    decodedStrings = new String[41];
    // Decoded now, after the tables exist; the lists that follow rely on the same order.
    JSON_KEY_SUCCESS = decodeString(6017, -5800);
    // Four prefixes, checked in this order by validateWebhookRequest.
    VALID_EVENT_URI_PREFIX_LIST = new ArrayList<String>(Arrays.asList(
        decodeString(6060, -9360),
        decodeString(6054, -18816),
        decodeString(6022, -26010),
        decodeString(6077, 28163)
    ));
    // Six item operations.
    VALID_ITEM_OPERATIONS_LIST = new ArrayList<String>(Arrays.asList(
        decodeString(6018, 27060),
        decodeString(6025, -30603),
        decodeString(6053, 511),
        decodeString(6049, 15962),
        decodeString(6070, -14424),
        decodeString(6065, 14156)
    ));
    // Six user operations.
    VALID_USERS_OPERATIONS_LIST = new ArrayList<String>(Arrays.asList(
        decodeString(6023, 21645),
        decodeString(6058, 29854),
        decodeString(6050, 10789),
        decodeString(6051, -15506),
        decodeString(6072, 12219),
        decodeString(6052, -14512)
    ));
    // Eight group operations; the first two are the same decoded values as the first two user
    // operations.
    VALID_GROUP_OPERATIONS_LIST = new ArrayList<String>(Arrays.asList(
        decodeString(6023, 21645),
        decodeString(6058, 29854),
        decodeString(6064, 7137),
        decodeString(6057, -24113),
        decodeString(6076, 26115),
        decodeString(6078, -25794),
        decodeString(6056, -5055),
        decodeString(6059, -30103)
    ));
  }
}
