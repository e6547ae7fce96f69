/*
 * Gson model of the data a system message carries: agent, rating, close time, status and
 * department, all nullable and read-only.
 */
package com.synevik.library.repository.models.remote.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a system ("tech") message: chat assigned, rated, closed and so on.
 */
public class NTechData {

    /**
     * agent and agentName come from separate keys, and neither is derived from the other or from
     * agentId.
     */
    @SerializedName("agent")
    private String agent;

    @SerializedName("agentName")
    private String agentName;

    /**
     * The numeric fields are boxed, so an absent key reads as null rather than 0.
     */
    @SerializedName("agentId")
    private Integer agentId;

    @SerializedName("rating")
    private Integer rating;

    /**
     * Kept as the string the server sent; nothing here parses it.
     */
    @SerializedName("timeToClose")
    private String timeToClose;

    @SerializedName("status")
    private Integer status;

    @SerializedName("departmentId")
    private Integer departmentId;

    @SerializedName("departmentName")
    private String departmentName;

    public String getAgent() {
        return agent;
    }

    public String getAgentName() {
        return agentName;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public Integer getRating() {
        return rating;
    }

    public String getTimeToClose() {
        return timeToClose;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
