/*
 * Retrofit suspend calls for the knowledge base. Unlike Api and ChatApi, the results are not
 * wrapped in NDataResponse; they arrive as bare objects and lists. A non-2xx status throws
 * HttpException.
 */
package com.synevik.library.repository.remote.api

import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle
import com.synevik.library.repository.models.remote.knowledge_base.category.NKbCategory
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingResponse
import com.synevik.library.repository.models.remote.knowledge_base.search.NKbSearchItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Knowledge-base calls on https://<org>.crunch.com, as the signed-in customer.
 */
interface KnowledgeBaseApi {

    /**
     * Returns every category in one call, with no paging parameters sent.
     */
    @GET("api/v1/kb/categories")
    suspend fun getKbCategories(): List<NKbCategory>

    @GET("api/v1/kb/categories/{categoryId}")
    suspend fun getKbCategory(@Path("categoryId") categoryId: Int): NKbCategory

    /**
     * Declared nullable, so a caller has to handle a missing article.
     */
    @GET("api/v1/kb/articles/{articleId}")
    suspend fun getKbArticle(@Path("articleId") articleId: Int): NKbArticle?

    @GET("api/v1/kb/search")
    suspend fun searchKb(@Query("query") query: String): List<NKbSearchItem>

    /**
     * The body holds "type" (the rating) and "id", the customer's earlier rating of the article
     * or -1 for a first rating.
     */
    @POST("api/v1/kb/articles/{articleId}/rating")
    suspend fun rateArticle(
        @Path("articleId") articleId: Int,
        @Body body: HashMap<String, Any>
    ): NRatingResponse
}
