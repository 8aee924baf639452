/*
 * Handles account-sync job messages. It looks up the named local user and applies the change that
 * the message's sync type asks for: profile, email, culture, denied-party and block updates on
 * update; a downgrade or a deletion on delete; an emailed password reset on reset. Create and
 * hard-delete messages are only logged. When an update marks a user's provider as forgotten,
 * removeUserData first deletes that user's items and owned groups, leaves the other groups and
 * clears the link id, and only then is the profile saved. The three collaborators must be injected
 * through the setters before execute runs. Log texts and context keys are decoded on first use by
 * decodeString from arrays built in the static initializer.
 */
package com.esri.gw.async.processors;

import com.esri.gw.async.JobMessage;
import com.esri.gw.async.JobProcessor;
import com.esri.gw.async.messages.EsriIdSyncMessage;
import com.esri.gw.community.GWCommunity;
import com.esri.gw.community.dp.DpStatus;
import com.esri.gw.content.GWContent;
import com.esri.gw.data.GWBool;
import com.esri.gw.data.GWGroup;
import com.esri.gw.data.GWItem;
import com.esri.gw.data.GWUser;
import com.esri.gw.data.GWUserAccess;
import com.esri.gw.data.GWUserProvider;
import com.esri.gw.data.GWUserType;
import com.esri.gw.db.GWDatabase;
import com.esri.gw.logging.ThreadContext;
import com.esri.gw.util.GWUtil;
import com.esri.gw.util.LocaleResolver;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Apart from the three injected collaborators, no state survives between jobs. Exceptions raised
 * while a job is handled are logged rather than thrown, so execute returns normally for them and
 * the caller cannot tell success from failure.
 */
public class EsriIdSyncProcessor implements JobProcessor {

    private static final Log log = LogFactory.getLog(EsriIdSyncProcessor.class);

    /**
     * Used for user lookup, profile and denied-party updates, deletion, session invalidation,
     * password reset and group changes. It is set through setCommunity with no null check. If it
     * is still null, the first call throws a NullPointerException, which is caught and logged like
     * any other failure.
     */
    private GWCommunity community;
    /**
     * Supplies a user's full content list and group memberships, and receives the link-id update.
     * It is only read in removeUserData.
     */
    private GWDatabase database;
    /**
     * Used by removeUserData to re-read each item by id, lift its protection and delete it.
     */
    private GWContent content;

    /**
     * Runs one job. It parses the message, fills the logging context, dispatches on the sync type,
     * and clears the context on every exit path. Every case returns from inside the switch.
     * Failures from any step, including parsing, end in the outer catch as a single logged error.
     */
    @Override
    public void execute(JobMessage jobMessage) {
        try {
            // Parsing sits outside the inner try but inside the outer one. A malformed message is
            // therefore logged by the outer catch, and the context map is still cleared by finally
            // even though nothing was put into it.
            EsriIdSyncMessage eims = EsriIdSyncMessage.fromJobMessage(jobMessage);
            try {

                // Five context entries are set for the log lines this job writes. Their keys and
                // most values come from decodeString, one value is a fresh GWUtil.getUniqueId
                // result per job, and one value starts as an empty string. They stay in place
                // until the finally block clears them.
                ThreadContext.put(decodeString(27435, -9093), decodeString(27440, 3618));
                ThreadContext.put(decodeString(27430, -6345), decodeString(27448, -1729));
                ThreadContext.put(decodeString(27428, -28870), GWUtil.getUniqueId());
                ThreadContext.put(decodeString(27447, -24932), decodeString(27433, 4928));
                ThreadContext.put(decodeString(27436, 4571), "");

                // A null sync type makes this switch throw a NullPointerException, which ends in
                // the outer catch. Every type not listed, including any added later, falls to the
                // default case and is ignored.
                switch (eims.getSyncType()) {

                    case create_user: {
                        // Do nothing
                        log.warn(decodeString(27438, 10264) + eims.getUsername());
                        return;
                    }

                    case update_user: {

                        log.info(decodeString(27439, -17323) + eims.getUsername());
                        // The stored user is looked up by the message's username. When no user is
                        // found, only a warning is logged and nothing is changed.
                        GWUser user = community.getUser(eims.getUsername());

                        if (user != null) {

                            // Builds a sparse update object rather than editing the stored user.
                            // Access and the three disabled flags are copied so they go through
                            // updateUser unchanged unless a later step overwrites them. Profile
                            // fields stay unset unless the message supplies them.
                            GWUser updateUser = new GWUser();
                            updateUser.setUsername(user.getUsername()).
                                    setAccess(user.getAccess()).
                                    setDisabled(user.isDisabled()).
                                    setAccountAdminDisabled(user.isAccountAdminDisabled()).
                                    setCustomerServiceDisabled(user.isCustomerServiceDisabled());
                            // The username is set again from the message, so the name that
                            // updateUser and the session and denied-party calls receive is the one
                            // the job was addressed to.
                            updateUser.setUsername(eims.getUsername());

                            // Becomes true as soon as any field is set below. When it stays false,
                            // updateUser is skipped entirely, so a message carrying nothing new
                            // causes no write.
                            boolean updateUserRequired = false;

                            // Profile fields are only synced for users of type "both"
                            if (user.getUserType() == GWUserType.both) {
                                // An empty name in the message leaves that field unset on the
                                // update object instead of writing an empty value over the stored
                                // one.
                                if (!GWUtil.isEmpty(eims.getFullname())) {
                                    updateUser.setFullName(eims.getFullname());
                                    updateUserRequired = true;
                                }
                                if (!GWUtil.isEmpty(eims.getFirstname())) {
                                    updateUser.setFirstName(eims.getFirstname());
                                    updateUserRequired = true;
                                }
                                if (!GWUtil.isEmpty(eims.getLastname())) {
                                    updateUser.setLastName(eims.getLastname());
                                    updateUserRequired = true;
                                }

                                // A full name is derived only when the message has no full name
                                // but has both the first and last names. For example, firstname
                                // "Ana", lastname "Lee" and an empty fullname give "Ana Lee". With
                                // only one of the two names, no full name is derived and just that
                                // name is set.
                                if (GWUtil.isEmpty(eims.getFullname()) &&
                                        !GWUtil.isEmpty(eims.getFirstname()) && !GWUtil.isEmpty(eims.getLastname())) {
                                    String fullname = "";
                                    if (!GWUtil.isEmpty(eims.getFirstname())) {
                                        fullname += eims.getFirstname();
                                    }
                                    if (!GWUtil.isEmpty(eims.getLastname())) {
                                        fullname += " " + eims.getLastname();
                                    }
                                    updateUser.setFullName(fullname);
                                    updateUserRequired = true;
                                }

                                if (!GWUtil.isEmpty(eims.getEmail())) {
                                    if ((user.getAccountId() == null) && !eims.getEmail().equalsIgnoreCase(user.getEmail())) {
                                        updateUser.setEmail(eims.getEmail());
                                        updateUserRequired = true;
                                    }
                                }

                                if (eims.getCulture() != null) {
                                    // fixCulture may reject the value. A null result leaves the
                                    // culture unset, and it alone does not force an update.
                                    String culture = LocaleResolver.fixCulture(eims.getCulture());
                                    if (culture != null) {
                                        updateUser.setCulture(culture);
                                        updateUserRequired = true;
                                    }
                                }

                                // The forgotten handling applies only to users with an empty
                                // account id; users with one just get a log line. The user's data
                                // is removed before updateUser runs. Only when removal succeeds
                                // are the provider set to FORGOTTEN and the access set to Private
                                // on the update object.
                                if (GWUserProvider.fromString(eims.getProvider()) == GWUserProvider.FORGOTTEN) {
                                    if (GWUtil.isEmpty(user.getAccountId())) {
                                        log.info(decodeString(27445, -10686) + user.getUsername() + decodeString(27425, 24666));
                                        if (removeUserData(user.getUsername())) {
                                            updateUser.setProvider(GWUserProvider.FORGOTTEN.toString());
                                            updateUser.setAccess(GWUserAccess.Private);
                                            updateUserRequired = true;
                                        } else {
                                            // Removal failed, and removeUserData has already
                                            // logged why. The provider and access keep their
                                            // copied values, but any other fields set above are
                                            // still saved.
                                            log.info(decodeString(27451, -23050) + user.getUsername() + decodeString(27442, 1692));
                                        }
                                    } else {
                                        log.info(decodeString(27453, 21617) + user.getUsername() + decodeString(27446, 22667));
                                    }
                                }
                            }

                            // The denied-party date and the customer-service block are applied for
                            // every user type, not only "both". Either of them forces updateUser.
                            if (eims.getDpDate() != null) {
                                updateUser.setDeniedPartyDate(eims.getDpDate());
                                updateUserRequired = true;
                            }
                            // isCsBlocked is a Boolean, and null means the message makes no change
                            // to the block. A true value invalidates the user's sessions at once,
                            // before updateUser saves the flag. A false value only clears the
                            // flag.
                            if (eims.isCsBlocked() != null) {
                                updateUser.setCustomerServiceDisabled(eims.isCsBlocked());
                                updateUserRequired = true;
                                if (eims.isCsBlocked()) {
                                    community.invalidateUserSessions(updateUser.getUsername());
                                }
                            }

                            // The second argument to updateUser is the same false used in the
                            // delete case.
                            if (updateUserRequired) {
                                community.updateUser(updateUser, false);
                            }

                            // The denied-party status is saved through its own call after
                            // updateUser, not through updateUser. The local setter is used only
                            // for the comparison that follows. For example, a move from Suspect to
                            // Denied does not invalidate sessions again, while a move from any
                            // other status to Suspect does.
                            if (eims.getDpStatus() != null) {
                                updateUser.setDeniedPartyStatus(eims.getDpStatus());
                                // Sessions are invalidated when the user becomes suspect or denied
                                if ((user.getDeniedPartyStatus() != DpStatus.Suspect) && (user.getDeniedPartyStatus() != DpStatus.Denied) &&
                                        ((updateUser.getDeniedPartyStatus() == DpStatus.Suspect) || (updateUser.getDeniedPartyStatus() == DpStatus.Denied))) {
                                    community.invalidateUserSessions(updateUser.getUsername());
                                }
                                // The message's date is passed along too, and it may be null when
                                // the message carried a status without a date.
                                community.updateUserDpStatus(updateUser, eims.getDpStatus(), eims.getDpDate());
                            }
                        } else {
                            // No stored user was found for the name in the message.
                            log.warn(decodeString(27426, -10367));
                        }
                        return;
                    }

                    case delete_user: {

                        log.info(decodeString(27427, -19981) + eims.getUsername());
                        // An unknown user makes this case return silently, with no warning, unlike
                        // the update case.
                        GWUser user = community.getUser(eims.getUsername());
                        if (user != null) {
                            if (user.getUserType() == GWUserType.both) {
                                // A "both" user that has an account id is kept, downgraded to
                                // arcgisonly and saved. A "both" user without one is deleted
                                // outright.
                                if (user.getAccountId() != null) {
                                    user.setUserType(GWUserType.arcgisonly);
                                    community.updateUser(user, false);
                                } else {
                                    if (user.getUserType() == GWUserType.both) {
                                        community.deleteUser(user.getUsername(), false);
                                    }
                                }
                            } else {
                                // Users of any type other than "both" are left untouched, and a
                                // warning is logged.
                                log.warn(decodeString(27437, 463));
                                return;
                            }
                        } else {
                            return;
                        }
                        return;
                    }

                    case reset_user: {

                        log.info(decodeString(27454, 1397) + eims.getUsername());
                        // A reset is sent only for a "both" user with no account id whose provider
                        // matches a fixed value. The match ignores case and the value comes from
                        // decodeString.
                        GWUser user = community.getUser(eims.getUsername());

                        if (user != null) {
                            if (user.getUserType() == GWUserType.both) {
                                if (user.getAccountId() == null) {
                                    if (decodeString(27429, 7878).equalsIgnoreCase(user.getProvider())) {
                                        // The two extra arguments are passed as null. The early
                                        // return skips the warning below.
                                        community.resetPasswordByEmail(user, null, null);
                                        return;
                                    }
                                }
                            }
                            // Reached when a user was found but did not qualify for a reset. An
                            // unknown user skips this and logs nothing.
                            log.warn(decodeString(27402, 449));
                        }

                        return;
                    }

                    // Hard deletes change nothing; only a warning with the username is logged.
                    case hard_delete_user: {
                        // Do nothing
                        log.warn(decodeString(27431, -29467) + eims.getUsername());
                        return;
                    }
                    default: {
                        return;
                    }
                }
            } catch (Exception ex) {
                // wrapException returns its argument unchanged, so this rethrows the same
                // exception straight into the outer catch.
                throw wrapException(ex);
            }
        } catch (Exception ex) {
            // The exception is logged with its stack trace and then dropped, so a failed job does
            // not propagate to the caller of execute.
            log.error(decodeString(27444, 30592), ex);
        } finally {
            // Clears the context entries put at the start of this call, whichever branch, return
            // or exception ended it.
            ThreadContext.clearMap();
        }
    }

    /**
     * Deletes the user's items, deletes the groups the user owns, removes the user from every
     * other group, and then clears the link id. It returns true only if every step finished. The
     * first exception aborts the rest and returns false, and steps already done are not undone
     * here.
     */
    private boolean removeUserData(String username) {
        try {
            log.info(decodeString(27443, 14589) + username);
            log.info(decodeString(27450, -14782) + username);
            // The database list drives the loop, but each item is re-read through the content
            // service. An item the service no longer returns, giving null, is skipped rather than
            // treated as an error.
            for (GWItem item : database.getAllUserContent(username)) {
                try {
                    GWItem gwItem = content.getItem(item.getId());
                    if (gwItem != null) {
                        log.info(decodeString(27441, -15115) + item.getId());
                        // Protection is lifted in the content service and the local flag cleared
                        // before deleteItem, so the object handed to deleteItem carries protected
                        // false.
                        content.unprotectItem(item);
                        item.setProtected(false);
                        content.deleteItem(username, item);
                    }
                } catch (Exception ex) {
                    // Leaves the item loop on the first failure. The outer catch turns it into a
                    // false result, and the groups are never processed.
                    throw wrapException(ex);
                }

            }
            log.info(decodeString(27452, 28520) + username);
            // An empty or null membership list skips straight to clearing the link id.
            List<GWGroup> userGroups = database.getUserGroups(username);
            if (!GWUtil.isEmptyCollection(userGroups)) {
                for (GWGroup group : userGroups) {
                    try {
                        // Ownership is tested by exact, case-sensitive string equality. An owned
                        // group is unprotected, flagged unprotected locally and deleted. Any other
                        // group only has this user removed from its members.
                        if (username.equals(group.getOwner())) {
                            log.info(decodeString(27424, 15188) + group.getGroupId());
                            community.unprotectGroup(group);
                            group.setProtectedGrp(GWBool.FALSE);
                            community.deleteGroup(group);
                        } else {
                            log.info(decodeString(27449, 13977) + group.getGroupId());
                            community.removeUsers(group, Arrays.asList(username));
                        }
                    } catch (Exception ex) {
                        throw wrapException(ex);
                    }
                }
            }
            log.info(decodeString(27434, -32552) + username);
            // The link id is cleared only after all items and groups were handled, so a partial
            // failure leaves it in place.
            database.updateUserLinkId(username, null);
            log.info(decodeString(27432, -8592) + username);
            return true;
        } catch (Exception ex) {
            // Any failure is logged with the username and the cause. The false result tells the
            // caller to keep the user's provider and access as they were.
            log.warn(decodeString(27455, 27178) + username, ex);
            return false;
        }
    }

    /**
     * The three setters simply store the reference. They must all be called before the first
     * execute.
     */
    public void setCommunity(GWCommunity community) {
        this.community = community;
    }

    public void setDatabase(GWDatabase database) {
        this.database = database;
    }

    public void setContent(GWContent content) {
        this.content = content;
    }

    /**
     * Returns the same exception, so each rethrow in this class propagates the original exception.
     */
    private static Exception wrapException(Exception ex) { return ex; }

    /**
     * Holds 33 strings built once by the static initializer, indexed by the slot that decodeString
     * computes.
     */
    private static final String[] encodedStrings;
    /**
     * Same size as encodedStrings and filled lazily. A null slot means that string has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Splits the two length-prefixed data blocks into chunks and XORs each chunk
    static {
        // Each data block is a sequence of chunks. The first chunk's length is given separately,
        // and each later chunk is preceded by one character holding its length. Every chunk
        // becomes one entry, and count keeps growing across both blocks.
        String[] strings = new String[33];
        int count = 0;
        String data = "";
        // These are the first block's initial chunk length and XOR base. The second block resets
        // data, chunk length and base before it is scanned.
        char chunkLength = '8';
        int xorBase = 40;
        for (int block = 0; block < 2; block++) {
            if (block == 1) {
                data = "";
                chunkLength = '\u0011';
                xorBase = 1;
            }
            int dataLength = data.length();
            // Starting at -1 lets the increment at the top of the loop land on 0 for the first
            // chunk and step past the length character for every later one. For example, a first
            // chunk of length 3 reads offsets 0 to 2, the length character sits at offset 3, and
            // the next chunk starts at 4.
            int position = -1;
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int pos = 0;
                do {
                    int key;
                    // The key cycles through seven values by position within the chunk and is
                    // combined with the block's base. For example, offset 8 uses the entry for 8 %
                    // 7 = 1.
                    switch (pos % 7) {
                        case 0:
                            key = 108;
                            break;
                        case 1:
                            key = 61;
                            break;
                        case 2:
                            key = 28;
                            break;
                        case 3:
                            key = 25;
                            break;
                        case 4:
                            key = 123;
                            break;
                        case 5:
                            key = 71;
                            break;
                        default:
                            key = 74;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (xorBase ^ key));
                    pos++;
                } while (pos < chars.length);
                // Each decoded chunk is interned and stored in the next slot.
                strings[count++] = new String(chars).intern();
                position += chunkLength;
                // The block ends when the position after the chunk reaches or passes the data
                // length. Otherwise the character there gives the next chunk's length.
                if (position >= dataLength) {
                    break;
                }
                chunkLength = data.charAt(position);
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[33];
    }

    // Decodes and caches the string at the given obfuscated index
    private static String decodeString(int id, int base) {
        // The id is XORed with a fixed constant and masked to 16 bits to get the slot. For
        // example, an id equal to 0x6b2a maps to slot 0. The result must fall within the 33 slots,
        // or the array access throws.
        id = (id ^ 0x6b2a) & 0xffff;
        if (decodedStrings[id] == null) {
            char[] array = encodedStrings[id].toCharArray();
            // The low byte of base seeds the key for even positions, and the next byte seeds the
            // key for odd positions. For example, base 0x1234 gives 0x34 and 0x12, and base -1
            // gives 255 and 255 after masking.
            int firstPart = base & 0xff;
            int secondPart = (base & 0xffff) >>> 8;
            // The low byte of the stored string's first character selects a value from this table.
            // There is one case for each of 0 to 254, and the default covers 255. The value is
            // subtracted from both seeds.
            int key1 = array[0] & 0xff;
            int key2;
            switch (key1) {
                case 0: {
                    key2 = 14;
                    break;
                }
                case 1: {
                    key2 = 34;
                    break;
                }
                case 2: {
                    key2 = 99;
                    break;
                }
                case 3: {
                    key2 = 7;
                    break;
                }
                case 4: {
                    key2 = 93;
                    break;
                }
                case 5: {
                    key2 = 131;
                    break;
                }
                case 6: {
                    key2 = 254;
                    break;
                }
                case 7: {
                    key2 = 83;
                    break;
                }
                case 8: {
                    key2 = 214;
                    break;
                }
                case 9: {
                    key2 = 25;
                    break;
                }
                case 10: {
                    key2 = 188;
                    break;
                }
                case 11: {
                    key2 = 169;
                    break;
                }
                case 12: {
                    key2 = 149;
                    break;
                }
                case 13: {
                    key2 = 101;
                    break;
                }
                case 14: {
                    key2 = 59;
                    break;
                }
                case 15: {
                    key2 = 248;
                    break;
                }
                case 16: {
                    key2 = 213;
                    break;
                }
                case 17: {
                    key2 = 249;
                    break;
                }
                case 18: {
                    key2 = 10;
                    break;
                }
                case 19: {
                    key2 = 46;
                    break;
                }
                case 20: {
                    key2 = 118;
                    break;
                }
                case 21: {
                    key2 = 177;
                    break;
                }
                case 22: {
                    key2 = 45;
                    break;
                }
                case 23: {
                    key2 = 139;
                    break;
                }
                case 24: {
                    key2 = 168;
                    break;
                }
                case 25: {
                    key2 = 66;
                    break;
                }
                case 26: {
                    key2 = 123;
                    break;
                }
                case 27: {
                    key2 = 55;
                    break;
                }
                case 28: {
                    key2 = 218;
                    break;
                }
                case 29: {
                    key2 = 124;
                    break;
                }
                case 30: {
                    key2 = 225;
                    break;
                }
                case 31: {
                    key2 = 60;
                    break;
                }
                case 32: {
                    key2 = 11;
                    break;
                }
                case 33: {
                    key2 = 174;
                    break;
                }
                case 34: {
                    key2 = 191;
                    break;
                }
                case 35: {
                    key2 = 134;
                    break;
                }
                case 36: {
                    key2 = 64;
                    break;
                }
                case 37: {
                    key2 = 185;
                    break;
                }
                case 38: {
                    key2 = 51;
                    break;
                }
                case 39: {
                    key2 = 76;
                    break;
                }
                case 40: {
                    key2 = 252;
                    break;
                }
                case 41: {
                    key2 = 231;
                    break;
                }
                case 42: {
                    key2 = 242;
                    break;
                }
                case 43: {
                    key2 = 142;
                    break;
                }
                case 44: {
                    key2 = 58;
                    break;
                }
                case 45: {
                    key2 = 50;
                    break;
                }
                case 46: {
                    key2 = 29;
                    break;
                }
                case 47: {
                    key2 = 203;
                    break;
                }
                case 48: {
                    key2 = 138;
                    break;
                }
                case 49: {
                    key2 = 219;
                    break;
                }
                case 50: {
                    key2 = 37;
                    break;
                }
                case 51: {
                    key2 = 240;
                    break;
                }
                case 52: {
                    key2 = 156;
                    break;
                }
                case 53: {
                    key2 = 40;
                    break;
                }
                case 54: {
                    key2 = 103;
                    break;
                }
                case 55: {
                    key2 = 197;
                    break;
                }
                case 56: {
                    key2 = 182;
                    break;
                }
                case 57: {
                    key2 = 56;
                    break;
                }
                case 58: {
                    key2 = 78;
                    break;
                }
                case 59: {
                    key2 = 251;
                    break;
                }
                case 60: {
                    key2 = 18;
                    break;
                }
                case 61: {
                    key2 = 227;
                    break;
                }
                case 62: {
                    key2 = 135;
                    break;
                }
                case 63: {
                    key2 = 17;
                    break;
                }
                case 64: {
                    key2 = 190;
                    break;
                }
                case 65: {
                    key2 = 172;
                    break;
                }
                case 66: {
                    key2 = 151;
                    break;
                }
                case 67: {
                    key2 = 179;
                    break;
                }
                case 68: {
                    key2 = 245;
                    break;
                }
                case 69: {
                    key2 = 200;
                    break;
                }
                case 70: {
                    key2 = 236;
                    break;
                }
                case 71: {
                    key2 = 146;
                    break;
                }
                case 72: {
                    key2 = 194;
                    break;
                }
                case 73: {
                    key2 = 178;
                    break;
                }
                case 74: {
                    key2 = 126;
                    break;
                }
                case 75: {
                    key2 = 74;
                    break;
                }
                case 76: {
                    key2 = 35;
                    break;
                }
                case 77: {
                    key2 = 104;
                    break;
                }
                case 78: {
                    key2 = 70;
                    break;
                }
                case 79: {
                    key2 = 127;
                    break;
                }
                case 80: {
                    key2 = 30;
                    break;
                }
                case 81: {
                    key2 = 171;
                    break;
                }
                case 82: {
                    key2 = 238;
                    break;
                }
                case 83: {
                    key2 = 52;
                    break;
                }
                case 84: {
                    key2 = 1;
                    break;
                }
                case 85: {
                    key2 = 16;
                    break;
                }
                case 86: {
                    key2 = 183;
                    break;
                }
                case 87: {
                    key2 = 92;
                    break;
                }
                case 88: {
                    key2 = 112;
                    break;
                }
                case 89: {
                    key2 = 232;
                    break;
                }
                case 90: {
                    key2 = 102;
                    break;
                }
                case 91: {
                    key2 = 9;
                    break;
                }
                case 92: {
                    key2 = 160;
                    break;
                }
                case 93: {
                    key2 = 128;
                    break;
                }
                case 94: {
                    key2 = 181;
                    break;
                }
                case 95: {
                    key2 = 85;
                    break;
                }
                case 96: {
                    key2 = 234;
                    break;
                }
                case 97: {
                    key2 = 33;
                    break;
                }
                case 98: {
                    key2 = 6;
                    break;
                }
                case 99: {
                    key2 = 132;
                    break;
                }
                case 100: {
                    key2 = 235;
                    break;
                }
                case 101: {
                    key2 = 166;
                    break;
                }
                case 102: {
                    key2 = 202;
                    break;
                }
                case 103: {
                    key2 = 155;
                    break;
                }
                case 104: {
                    key2 = 217;
                    break;
                }
                case 105: {
                    key2 = 28;
                    break;
                }
                case 106: {
                    key2 = 24;
                    break;
                }
                case 107: {
                    key2 = 158;
                    break;
                }
                case 108: {
                    key2 = 120;
                    break;
                }
                case 109: {
                    key2 = 39;
                    break;
                }
                case 110: {
                    key2 = 243;
                    break;
                }
                case 111: {
                    key2 = 80;
                    break;
                }
                case 112: {
                    key2 = 204;
                    break;
                }
                case 113: {
                    key2 = 198;
                    break;
                }
                case 114: {
                    key2 = 21;
                    break;
                }
                case 115: {
                    key2 = 180;
                    break;
                }
                case 116: {
                    key2 = 164;
                    break;
                }
                case 117: {
                    key2 = 72;
                    break;
                }
                case 118: {
                    key2 = 223;
                    break;
                }
                case 119: {
                    key2 = 153;
                    break;
                }
                case 120: {
                    key2 = 23;
                    break;
                }
                case 121: {
                    key2 = 145;
                    break;
                }
                case 122: {
                    key2 = 192;
                    break;
                }
                case 123: {
                    key2 = 5;
                    break;
                }
                case 124: {
                    key2 = 100;
                    break;
                }
                case 125: {
                    key2 = 221;
                    break;
                }
                case 126: {
                    key2 = 130;
                    break;
                }
                case 127: {
                    key2 = 105;
                    break;
                }
                case 128: {
                    key2 = 140;
                    break;
                }
                case 129: {
                    key2 = 210;
                    break;
                }
                case 130: {
                    key2 = 165;
                    break;
                }
                case 131: {
                    key2 = 212;
                    break;
                }
                case 132: {
                    key2 = 255;
                    break;
                }
                case 133: {
                    key2 = 143;
                    break;
                }
                case 134: {
                    key2 = 96;
                    break;
                }
                case 135: {
                    key2 = 71;
                    break;
                }
                case 136: {
                    key2 = 176;
                    break;
                }
                case 137: {
                    key2 = 228;
                    break;
                }
                case 138: {
                    key2 = 229;
                    break;
                }
                case 139: {
                    key2 = 95;
                    break;
                }
                case 140: {
                    key2 = 161;
                    break;
                }
                case 141: {
                    key2 = 170;
                    break;
                }
                case 142: {
                    key2 = 150;
                    break;
                }
                case 143: {
                    key2 = 98;
                    break;
                }
                case 144: {
                    key2 = 148;
                    break;
                }
                case 145: {
                    key2 = 246;
                    break;
                }
                case 146: {
                    key2 = 65;
                    break;
                }
                case 147: {
                    key2 = 89;
                    break;
                }
                case 148: {
                    key2 = 167;
                    break;
                }
                case 149: {
                    key2 = 22;
                    break;
                }
                case 150: {
                    key2 = 116;
                    break;
                }
                case 151: {
                    key2 = 208;
                    break;
                }
                case 152: {
                    key2 = 215;
                    break;
                }
                case 153: {
                    key2 = 41;
                    break;
                }
                case 154: {
                    key2 = 77;
                    break;
                }
                case 155: {
                    key2 = 115;
                    break;
                }
                case 156: {
                    key2 = 88;
                    break;
                }
                case 157: {
                    key2 = 15;
                    break;
                }
                case 158: {
                    key2 = 13;
                    break;
                }
                case 159: {
                    key2 = 63;
                    break;
                }
                case 160: {
                    key2 = 186;
                    break;
                }
                case 161: {
                    key2 = 119;
                    break;
                }
                case 162: {
                    key2 = 244;
                    break;
                }
                case 163: {
                    key2 = 79;
                    break;
                }
                case 164: {
                    key2 = 207;
                    break;
                }
                case 165: {
                    key2 = 67;
                    break;
                }
                case 166: {
                    key2 = 69;
                    break;
                }
                case 167: {
                    key2 = 137;
                    break;
                }
                case 168: {
                    key2 = 125;
                    break;
                }
                case 169: {
                    key2 = 206;
                    break;
                }
                case 170: {
                    key2 = 75;
                    break;
                }
                case 171: {
                    key2 = 47;
                    break;
                }
                case 172: {
                    key2 = 26;
                    break;
                }
                case 173: {
                    key2 = 84;
                    break;
                }
                case 174: {
                    key2 = 97;
                    break;
                }
                case 175: {
                    key2 = 73;
                    break;
                }
                case 176: {
                    key2 = 82;
                    break;
                }
                case 177: {
                    key2 = 0;
                    break;
                }
                case 178: {
                    key2 = 19;
                    break;
                }
                case 179: {
                    key2 = 224;
                    break;
                }
                case 180: {
                    key2 = 163;
                    break;
                }
                case 181: {
                    key2 = 91;
                    break;
                }
                case 182: {
                    key2 = 154;
                    break;
                }
                case 183: {
                    key2 = 247;
                    break;
                }
                case 184: {
                    key2 = 106;
                    break;
                }
                case 185: {
                    key2 = 230;
                    break;
                }
                case 186: {
                    key2 = 201;
                    break;
                }
                case 187: {
                    key2 = 152;
                    break;
                }
                case 188: {
                    key2 = 222;
                    break;
                }
                case 189: {
                    key2 = 253;
                    break;
                }
                case 190: {
                    key2 = 48;
                    break;
                }
                case 191: {
                    key2 = 157;
                    break;
                }
                case 192: {
                    key2 = 199;
                    break;
                }
                case 193: {
                    key2 = 136;
                    break;
                }
                case 194: {
                    key2 = 94;
                    break;
                }
                case 195: {
                    key2 = 27;
                    break;
                }
                case 196: {
                    key2 = 44;
                    break;
                }
                case 197: {
                    key2 = 36;
                    break;
                }
                case 198: {
                    key2 = 121;
                    break;
                }
                case 199: {
                    key2 = 4;
                    break;
                }
                case 200: {
                    key2 = 196;
                    break;
                }
                case 201: {
                    key2 = 109;
                    break;
                }
                case 202: {
                    key2 = 237;
                    break;
                }
                case 203: {
                    key2 = 220;
                    break;
                }
                case 204: {
                    key2 = 110;
                    break;
                }
                case 205: {
                    key2 = 49;
                    break;
                }
                case 206: {
                    key2 = 187;
                    break;
                }
                case 207: {
                    key2 = 241;
                    break;
                }
                case 208: {
                    key2 = 2;
                    break;
                }
                case 209: {
                    key2 = 86;
                    break;
                }
                case 210: {
                    key2 = 87;
                    break;
                }
                case 211: {
                    key2 = 53;
                    break;
                }
                case 212: {
                    key2 = 205;
                    break;
                }
                case 213: {
                    key2 = 32;
                    break;
                }
                case 214: {
                    key2 = 250;
                    break;
                }
                case 215: {
                    key2 = 12;
                    break;
                }
                case 216: {
                    key2 = 195;
                    break;
                }
                case 217: {
                    key2 = 107;
                    break;
                }
                case 218: {
                    key2 = 62;
                    break;
                }
                case 219: {
                    key2 = 226;
                    break;
                }
                case 220: {
                    key2 = 129;
                    break;
                }
                case 221: {
                    key2 = 42;
                    break;
                }
                case 222: {
                    key2 = 111;
                    break;
                }
                case 223: {
                    key2 = 81;
                    break;
                }
                case 224: {
                    key2 = 90;
                    break;
                }
                case 225: {
                    key2 = 108;
                    break;
                }
                case 226: {
                    key2 = 3;
                    break;
                }
                case 227: {
                    key2 = 117;
                    break;
                }
                case 228: {
                    key2 = 141;
                    break;
                }
                case 229: {
                    key2 = 173;
                    break;
                }
                case 230: {
                    key2 = 147;
                    break;
                }
                case 231: {
                    key2 = 38;
                    break;
                }
                case 232: {
                    key2 = 209;
                    break;
                }
                case 233: {
                    key2 = 239;
                    break;
                }
                case 234: {
                    key2 = 68;
                    break;
                }
                case 235: {
                    key2 = 144;
                    break;
                }
                case 236: {
                    key2 = 43;
                    break;
                }
                case 237: {
                    key2 = 122;
                    break;
                }
                case 238: {
                    key2 = 211;
                    break;
                }
                case 239: {
                    key2 = 8;
                    break;
                }
                case 240: {
                    key2 = 189;
                    break;
                }
                case 241: {
                    key2 = 184;
                    break;
                }
                case 242: {
                    key2 = 193;
                    break;
                }
                case 243: {
                    key2 = 113;
                    break;
                }
                case 244: {
                    key2 = 61;
                    break;
                }
                case 245: {
                    key2 = 175;
                    break;
                }
                case 246: {
                    key2 = 159;
                    break;
                }
                case 247: {
                    key2 = 114;
                    break;
                }
                case 248: {
                    key2 = 133;
                    break;
                }
                case 249: {
                    key2 = 20;
                    break;
                }
                case 250: {
                    key2 = 57;
                    break;
                }
                case 251: {
                    key2 = 216;
                    break;
                }
                case 252: {
                    key2 = 31;
                    break;
                }
                case 253: {
                    key2 = 54;
                    break;
                }
                case 254: {
                    key2 = 233;
                    break;
                }
                default: {
                    key2 = 162;
                    break;
                }
            }
            // The subtraction is wrapped into 0 to 255. For example, a seed of 10 with a table
            // value of 30 gives -20, which becomes 236.
            int evenKey = firstPart - key2;
            if (evenKey < 0) {
                evenKey = evenKey + 256;
            }
            int oddKey = secondPart - key2;
            if (oddKey < 0) {
                oddKey = oddKey + 256;
            }
            // Even and odd positions use separate running keys. After each character is XORed, its
            // key is rotated within 8 bits and then mixed with the character just produced. Each
            // key therefore depends on every earlier decoded character of the same parity, and
            // decoding must run front to back.
            for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                    array[i] = (char) (evenKey ^ array[i]);
                    evenKey = (evenKey << 5 | evenKey >>> 3) & 0xff;
                    evenKey = (evenKey ^ array[i]) & 0xff;
                    continue;
                }
                array[i] = (char) (oddKey ^ array[i]);
                oddKey = (oddKey << 5 | oddKey >>> 3) & 0xff;
                oddKey = (oddKey ^ array[i]) & 0xff;
            }
            // The decoded string is interned and cached, so later calls with the same id return it
            // without decoding again.
            decodedStrings[id] = new String(array).intern();
        }
        return decodedStrings[id];
    }
}
