/*
 * Builds the request parameters to bookmark or unbookmark an order. It sends OrderId and maps the
 * boolean to Add or Remove under the Action key.
 */
package com.app.foodmandu.feature.shared.requestParams

import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.shared.requestParams.attributes.RPAttributes

object BookmarkOrderRP {

    fun getBookmarkParams(isBookmarked: Boolean, orderId: String?): RequestParams {
        val params = RequestParams()
        params.put(RPAttributes.BOOKMARK_ORDERID, orderId)
        params.put(RPAttributes.BOOKMARK_ACTION, if (isBookmarked) RPAttributes.BOOKMARK_ADD else RPAttributes.BOOKMARK_REMOVE)
        return params
    }
}
