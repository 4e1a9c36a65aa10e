/*
 * Declares the Retrofit endpoints a moderator uses to run a subdomo: its info, topic, sticky post,
 * allowed post types, rules, review queue, post and comment deletion, and the sub-moderator
 * roster. Each method only builds a Call; reads use GET with query parameters, and changes use
 * POST with a body type. Nullable query arguments are left out of the URL when null, which is how
 * the subdomo and date filters become optional.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AllowedPostTypeUpdate
import com.talribex.community.service.model.CancelSubModeratorInvitation
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DeleteSubModeratorIn
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.InviteSubModerator
import com.talribex.community.service.model.ModCommunityUpdate
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModSearchPostResult
import com.talribex.community.service.model.ModStickyPostUpdate
import com.talribex.community.service.model.ModTopicUpdate
import com.talribex.community.service.model.ModeratorDetail
import com.talribex.community.service.model.MoveSubModeratorToTopIn
import com.talribex.community.service.model.PostBulkUpdateSubdomoTag
import com.talribex.community.service.model.ResignSubModerator
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.service.model.SearchNewModeratorUserDetailOut
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.service.model.SubdomoModerators
import com.talribex.community.service.model.SubdomoRuleBulkUpdate
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.service.model.SubdomoRuleOut
import com.talribex.community.service.model.SubdomoRuleUpdate
import com.talribex.community.service.model.TransferMasterModerator
import com.talribex.community.service.model.UpdateSubModeratorPermission
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ModeratorApi {

    /**
     * Takes a non-null subdomo id, unlike listModerators, so the detail is always scoped to one
     * subdomo.
     */
    @GET("/mod/detail")
    fun getModeratorDetail(@Query("subdomo_id") subdomoId: String): Call<DomoResult<ModeratorDetail>>

    /**
     * Unlike most POSTs here, it returns a SubdomoDetail rather than only a DomoCodeResult.
     */
    @POST("/mod/subdomo-info")
    fun updateSubdomoInfo(@Body params: ModCommunityUpdate): Call<DomoResult<SubdomoDetail>>

    @POST("/mod/topic")
    fun updateModTopic(@Body params: ModTopicUpdate): Call<DomoCodeResult>

    @POST("/mod/sticky-post")
    fun updateModStickyPost(@Body params: ModStickyPostUpdate): Call<DomoCodeResult>

    /**
     * q is required, while subdomoId, gteDate and lteDate are dropped from the URL when null; for
     * example a null subdomoId with only gteDate set sends q, offset, limit, sort and gte_date.
     */
    @GET("/mod/search/posts")
    fun searchModPosts(
        @Query("q") q: String,
        @Query("subdomo_id") subdomoId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<ModSearchPostResult>>

    @POST("/mod/allowed-types")
    fun updateAllowedPostTypes(@Body params: AllowedPostTypeUpdate): Call<DomoCodeResult>

    /**
     * A null subdomoId omits subdomo_id entirely rather than sending an empty value.
     */
    @GET("/mod/moderators")
    fun listModerators(@Query("subdomo_id") subdomoId: String?): Call<DomoResult<SubdomoModerators>>

    /**
     * Each entry of processStatuses becomes its own process_statuses parameter, so listOf(a, b)
     * sends process_statuses=a&process_statuses=b; an empty list sends none, and the list itself
     * must not be null.
     */
    @GET("/mod/queue/posts")
    fun listModQueuePosts(
        @Query("subdomo_id") subdomoId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("process_statuses") processStatuses: List<String>,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<List<ModPostTimeline>>>

    @POST("/mod/queue/post-status")
    fun updateModPostStatus(@Body modPostStatusIn: ModPostStatusIn): Call<DomoCodeResult>

    /**
     * Moderator deletion uses /mod paths with the same DeleteBase body as
     * CommentApi.deleteComment, which posts to /user/delete-comment instead.
     */
    @POST("/mod/delete-post")
    fun deleteModPost(@Body params: DeleteBase): Call<DomoCodeResult>

    @POST("/mod/delete-comment")
    fun deleteModComment(@Body params: DeleteBase): Call<DomoCodeResult>

    @POST("/mod/delete-sub-moderator")
    fun deleteSubModerator(@Body body: DeleteSubModeratorIn): Call<DomoCodeResult>

    /**
     * Invite, new-moderator search and master transfer all return SearchNewModeratorUserDetailOut,
     * so callers can handle them with one type.
     */
    @POST("/mod/invite-sub-moderator")
    fun inviteSubModerator(@Body body: InviteSubModerator): Call<DomoResult<SearchNewModeratorUserDetailOut>>

    @POST("/mod/resign-sub-moderator")
    fun resignSubModerator(@Body body: ResignSubModerator): Call<DomoCodeResult>

    @POST("/mod/cancel-sub-moderator-invitation")
    fun cancelSubModeratorInvitation(@Body body: CancelSubModeratorInvitation): Call<DomoCodeResult>

    @POST("/mod/update-sub-moderator-permissions")
    fun updateSubModeratorPermissions(@Body body: UpdateSubModeratorPermission): Call<DomoCodeResult>

    @POST("/mod/update-posts-subdomo-tag")
    fun updatePostsSubdomoTag(@Body body: PostBulkUpdateSubdomoTag): Call<DomoCodeResult>

    /**
     * bulkUpdateRules returns only a code, while the single add and update calls return the
     * resulting SubdomoRuleOut.
     */
    @POST("/mod/bulk-update-rules")
    fun bulkUpdateRules(@Body body: SubdomoRuleBulkUpdate): Call<DomoCodeResult>

    @POST("/mod/add-rule")
    fun addSubdomoRule(@Body body: SubdomoRuleCreate): Call<DomoResult<SubdomoRuleOut>>

    @POST("/mod/update-rule")
    fun updateSubdomoRule(@Body body: SubdomoRuleUpdate): Call<DomoResult<SubdomoRuleOut>>

    /**
     * Searches with a POST body instead of query parameters, unlike searchModPosts.
     */
    @POST("/mod/search/new-moderator")
    fun searchNewModerator(@Body body: SearchNewModeratorIn): Call<DomoResult<SearchNewModeratorUserDetailOut>>

    @POST("/mod/transfer-master-moderator")
    fun transferMasterModerator(@Body body: TransferMasterModerator): Call<DomoResult<SearchNewModeratorUserDetailOut>>

    @POST("/mod/move-sub-moderator-to-top")
    fun moveSubModeratorToTop(@Body body: MoveSubModeratorToTopIn): Call<DomoCodeResult>

    /**
     * GET counterpart to transferMasterModerator, taking a required subdomo id and returning the
     * same user detail type.
     */
    @GET("/mod/transfer-master-moderator-info")
    fun getTransferMasterModeratorInfo(@Query("subdomo_id") subdomoId: String): Call<DomoResult<SearchNewModeratorUserDetailOut>>

}
