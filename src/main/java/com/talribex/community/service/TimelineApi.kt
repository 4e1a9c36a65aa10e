/*
 * Declares the Retrofit GET endpoints for the post feeds: subscription, popular, recommended and
 * AI-artwork timelines. Each feed pages with offset and limit and parses a list of PostTimeline.
 * CommunityApi extends this interface, so the feeds are reachable through it too.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TimelineApi {
    /**
     * Retrofit leaves the nullable date bounds and since_id out of the URL when they are null, so
     * a plain first page can pass null for all three.
     */
    @GET("/timeline/subscription")
    fun getSubscriptionTimeline(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
        @Query("since_id") sinceId: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    @GET("/timeline/popular")
    fun getPopularTimeline(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
        @Query("since_id") sinceId: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    /**
     * The recommend feeds take no sort and no date bounds. Only offset, limit and an optional
     * since_id are sent.
     */
    @GET("/timeline/recommend")
    fun getRecommendTimeline(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("since_id") sinceId: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    /**
     * Takes the same parameters as getPopularTimeline, under the AI-artwork view path.
     */
    @GET("/timeline/view/ai-artwork")
    fun getAiArtworkTimeline(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
        @Query("since_id") sinceId: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    @GET("/timeline/view/ai-artwork/recommend")
    fun getAiArtworkRecommendations(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("since_id") sinceId: String?,
    ): Call<DomoResult<List<PostTimeline>>>
}
