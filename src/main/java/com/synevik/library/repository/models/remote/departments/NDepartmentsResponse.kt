/*
 * Gson models of the departments answer: separate online and offline lists, each entry with an id,
 * a name and an optional sort order.
 */
package com.synevik.library.repository.models.remote.departments

import com.google.gson.annotations.SerializedName

/** The departments a customer may pick, while the team is online and while it is offline. */
class NDepartmentsResponse(
    @SerializedName("online") private val online: List<NDepartment>? = null,
    @SerializedName("offline") private val offline: List<NDepartment>? = null
) {
    fun getOnline(): List<NDepartment>? = online

    fun getOffline(): List<NDepartment>? = offline
}

/**
 * Absent keys give id 0, an empty name and a null sortOrder.
 */
data class NDepartment(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("sortOrder") val sortOrder: Int? = null
)
