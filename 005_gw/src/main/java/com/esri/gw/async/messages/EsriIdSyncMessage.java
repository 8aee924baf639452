/*
 * Carries one user change through the job queue: the kind of change plus the user's names, email,
 * culture, provider and denied-party fields. All of these are plain mutable properties with no
 * checks. A processor receives it as a JobMessage and recovers it with fromJobMessage before
 * reading the fields.
 */
package com.esri.gw.async.messages;

import com.esri.gw.async.JobMessage;
import com.esri.gw.community.dp.DpStatus;

import java.util.Date;

/**
 * A job message that asks for a user to be synced: the kind of change and the user's new values.
 */
public class EsriIdSyncMessage extends JobMessage {

    /**
     * The kinds of user changes.
     */
    public enum SyncType {
        /**
         * The constant names are lower case, and Enum.valueOf matches them only in exactly this
         * case.
         */
        create_user, update_user, delete_user, reset_user, hard_delete_user
    }

    private SyncType syncType;
    private String username;
    private String fullname;
    private String firstname;
    private String lastname;
    private String email;
    private String culture;
    private String provider;
    private Date dpDate;
    /**
     * A Boolean rather than a boolean, so it stays null until it is set.
     */
    private Boolean csBlocked;
    private DpStatus dpStatus;

    /**
     * The sync message that the job message is.
     */
    public static EsriIdSyncMessage fromJobMessage(JobMessage jobMessage) {
        // A plain cast: any other JobMessage subclass throws ClassCastException, and null comes
        // back as null.
        return (EsriIdSyncMessage) jobMessage;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Date getDpDate() {
        return dpDate;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to it show in the message.
     */
    public void setDpDate(Date dpDate) {
        this.dpDate = dpDate;
    }

    /**
     * Returns the wrapper, so using the result directly as a condition throws NullPointerException
     * when it was never set.
     */
    public Boolean isCsBlocked() {
        return csBlocked;
    }

    public void setCsBlocked(Boolean csBlocked) {
        this.csBlocked = csBlocked;
    }

    public DpStatus getDpStatus() {
        return dpStatus;
    }

    public void setDpStatus(DpStatus dpStatus) {
        this.dpStatus = dpStatus;
    }
}
