/*
 * Reuses the generic PageData holder for ratings, so readers must know the slot meanings listed on
 * the class, since the field names do not tell them.
 */
package com.synevik.library.repository.models.mappers.articles.rating

import com.synevik.library.paging2.PageData
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRating

/**
 * Maps a stored article rating to its DRatingHistory row: start = rating id, top = article,
 * end = rating type (bottom, the customer, is set when the row is saved).
 */
class DRatingHistoryMapper {

    fun map(model: NRating): PageData = PageData(
        start = model.id,
        top = model.article,
        end = model.type
    )
}
