/*
 * Gson models of a stored article rating; id, article and type are all 0 when missing.
 */
package com.synevik.library.repository.models.remote.knowledge_base.rating

import com.google.gson.annotations.SerializedName

/** Answer of rateArticle: the stored rating. */
class NRatingResponse(
    @SerializedName("data") private val data: NRating = NRating()
) {
    /**
     * When the answer has no data key, this returns an NRating with every field 0.
     */
    fun getData(): NRating = data
}

/** A customer's rating of an article; type is the rating given. */
data class NRating(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("article") val article: Int = 0,
    @SerializedName("type") val type: Int = 0
)
