/*
 * A plain Gson model of an agent with read-only getters.
 */
package com.synevik.library.repository.models.remote.application;

import com.google.gson.annotations.SerializedName;

/** An agent of the organisation, as listed with the application. */
public class NApplicationAgent {

    @SerializedName("id")
    private int id;

    /**
     * Keys absent from the JSON keep these initial values, so a missing name reads as an empty
     * string rather than null.
     */
    @SerializedName("full_name")
    private String fullName = "";

    @SerializedName("avatar")
    private String avatar;

    /**
     * An agent counts as visible unless the answer says otherwise. online and disabled default to
     * false.
     */
    @SerializedName("visible")
    private boolean visible = true;

    @SerializedName("online")
    private boolean online;

    @SerializedName("disabled")
    private boolean disabled;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
