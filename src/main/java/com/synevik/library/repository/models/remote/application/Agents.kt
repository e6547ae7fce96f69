/*
 * Holds the agents map that Gson reads from the "data" key. getAgentsData returns null when the
 * answer has no such key.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/** The organisation's agents, keyed by agent id. */
internal class Agents(
    @SerializedName("data") private val agentsData: Map<String, NApplicationAgent>? = null
) {
    fun getAgentsData(): Map<String, NApplicationAgent>? = agentsData
}
