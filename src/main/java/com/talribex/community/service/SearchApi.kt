/*
 * Declares Retrofit search endpoints over posts, subdomos, users and autocomplete suggestions,
 * each sending the query text as q. Most are paged with offset and limit; null filter arguments
 * drop out of the URL, and the methods only build Calls.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SearchAutoCompleteResult
import com.talribex.community.service.model.SearchCollectionResult
import com.talribex.community.service.model.SearchUserOut
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.UserSubdomo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {

    @GET("/search/autocomplete")
    fun searchAutocomplete(
        @Query("q") q: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<SearchAutoCompleteResult>>>

    /**
     * The collection search takes only q, with no offset or limit, so its result is a single
     * unpaged value.
     */
    @GET("/search/collection")
    fun searchCollections(@Query("q") query: String): Call<DomoResult<SearchCollectionResult>>

    @GET("/search/posts")
    fun searchPosts(
        @Query("q") q: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<PostTimeline>>>

    /**
     * subdomoId is required here; subdomoTag, gteDate and lteDate are omitted when null, so any
     * mix of tag and date filters can be sent.
     */
    @GET("/search/subdomo-posts")
    fun searchSubdomoPosts(
        @Query("q") q: String,
        @Query("subdomo_id") subdomoId: String,
        @Query("subdomo_tag") subdomoTag: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<List<SubdomoPostTimeline>>>

    /**
     * category and view are required strings passed as given, and no subdomo or date filter exists
     * here.
     */
    @GET("/search/self-postings")
    fun searchSelfPostings(
        @Query("q") q: String,
        @Query("category") category: String,
        @Query("view") view: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<PostTimeline>>>

    @GET("/search/subdomos")
    fun searchSubdomos(
        @Query("q") q: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<UserSubdomo>>>

    @GET("/search/users")
    fun searchUsers(
        @Query("q") q: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<SearchUserOut>>>


}
