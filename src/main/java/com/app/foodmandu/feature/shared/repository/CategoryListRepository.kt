/*
 * Fetches one page of vendors for a layout category from Vendor/GetVendors1 and emits the decoded
 * list through an Rx Single. Null filters are sent as defaults, and the JSON body is decoded with
 * Gson. An empty or unparseable result, or a failed request, ends the Single with an error.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.network.FoodManduRestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import okhttp3.Headers

class CategoryListRepository {

    /**
     * Fetches the vendors of a layout category with the given filters and sort order
     */
    fun sortCategoryListByRelevance(isFavorite: Boolean?, locationLat: Double?, locationLng: Double?, pageNo: Int?, pageSize: Int?,
                                    sortBy: Int?, searchBy: String?, categoryId: Int, showOpenOnly: Boolean) = Single.create<List<CategoryResult>> { event ->
        val params = RequestParams()
        // Null paging, sort and favourite values fall back to 0 or false. Location and search
        // values are sent as given, including null.
        params.put("IsFavorite", isFavorite ?: false)
        params.put("LocationLat", locationLat)
        params.put("LocationLng", locationLng)
        params.put("PageNo", pageNo ?: 0)
        params.put("PageSize", pageSize ?: 0)
        params.put("SortBy", sortBy ?: 0)
        params.put("search_by", searchBy)
        params.put("VendorLayoutCategoryId", categoryId)
        params.put("showOpenOnly", showOpenOnly)
        FoodManduRestClient.get(null, "Vendor/GetVendors1", params, object : AsyncHttpResponseHandler {
            override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                if (responseBody == null) {
                    event.onError(Throwable("Something went wrong. Please try again later"))
                    return
                }
                // Kotlin's `String(ByteArray)` decodes the bytes as UTF-8.
                val response = String(responseBody)
                // The TypeToken keeps the generic type, so Gson builds CategoryResult objects
                // instead of raw maps. Gson returns null for an empty body, and the check below
                // turns that into an error.
                val viewModel = Gson().fromJson<List<CategoryResult>>(response, object : TypeToken<List<CategoryResult>>() {

                }.type)
                if (viewModel != null)
                    event.onSuccess(viewModel)
                else
                    event.onError(Throwable("Something went wrong. Please try again later"))
            }

            override fun onServiceUnavailable(message: String?) {

            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                // A generic message is used when the handler passes no Throwable.
                event.onError(error
                        ?: Throwable("Something went wrong. Please try again later"))
            }

            override fun onFinish() {

            }

        })

    }
}
