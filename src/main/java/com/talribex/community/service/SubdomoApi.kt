/*
 * Declares the Retrofit endpoints for subdomos. They cover creating one and reading its detail,
 * about page, rules, tags and rank collection. They also list the user's subdomos and include
 * calls under /mod that add or update tags, plus a call that retags a post. CommunityApi extends
 * this interface, so these methods are also reachable through a CommunityApi instance.
 */
package com.talribex.community.service

import com.talribex.community.service.model.CommunityAbout
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostUpdateSubdomoTag
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.SubdomoRankOut
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.service.model.SubdomoTagBulkUpdate
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.community.service.model.SubdomoTagUpdate
import com.talribex.community.service.model.SubdomoTagsOut
import com.talribex.community.service.model.UserSubdomos
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SubdomoApi {

    @POST("/subdomo/create")
    fun createSubdomo(@Body subdomo: SubdomoCreate): Call<DomoResult<Subdomo>>

    @GET("/subdomo/detail")
    fun getSubdomoDetail(
        @Query("id") subdomoId: String
    ): Call<DomoResult<SubdomoDetail>>

    /**
     * A null permissionType is dropped from the query, so no permission filter is sent.
     */
    @GET("/subdomo/tags")
    fun getSubdomoTags(
        @Query("id") subdomoId: String,
        @Query("permission_type") permissionType: Int?
    ): Call<DomoResult<SubdomoTagsOut>>

    @GET("/subdomo/rank/collection")
    fun getSubdomoRankCollection(): Call<DomoResult<List<SubdomoRankOut>>>

    /**
     * The tag edits all post under /mod. A single add or update returns the resulting tag, while
     * the bulk update returns only a code.
     */
    @POST("/mod/update-tag")
    fun updateSubdomoTag(
        @Body subdomoTagUpdate: SubdomoTagUpdate
    ): Call<DomoResult<SubdomoTagOut>>

    @POST("/mod/bulk-update-tags")
    fun bulkUpdateSubdomoTags(
        @Body subdomoTagBulkUpdate: SubdomoTagBulkUpdate
    ): Call<DomoCodeResult>

    @POST("/mod/add-tag")
    fun addSubdomoTag(
        @Body subdomoTagCreate: SubdomoTagCreate
    ): Call<DomoResult<SubdomoTagOut>>

    @GET("/subdomo/about")
    fun getSubdomoAbout(
        @Query("id") id: String
    ): Call<DomoResult<CommunityAbout>>

    /**
     * The default of null applies only to Kotlin callers. Retrofit drops a null value from the
     * query, so reporting_allowed is sent only when true or false is passed.
     */
    @GET("/subdomo/rules")
    fun fetchSubdomoRules(
        @Query("id") subdomoId: String,
        @Query("reporting_allowed") reportingAllowed: Boolean? = null
    ): Call<DomoResult<SubdomoRulesOut>>

    /**
     * Pages with offset and limit but parses one UserSubdomos object rather than a list.
     */
    @GET("/user/subdomos")
    fun getUserSubdomos(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<DomoResult<UserSubdomos>>

    /**
     * Returns the updated post as a PostTimeline, the same type that the feed endpoints list.
     */
    @POST("/post/subdomo-tag")
    fun updatePostSubdomoTag(
        @Body postUpdateSubdomoTag: PostUpdateSubdomoTag
    ): Call<DomoResult<PostTimeline>>
}
