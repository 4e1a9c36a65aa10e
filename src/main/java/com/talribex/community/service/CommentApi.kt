/*
 * Declares Retrofit endpoints to read, create, vote on, pin and delete comments; each method only
 * builds a Call, and nothing is sent until execute or enqueue runs it. Leading slashes make
 * Retrofit resolve every path against the base URL's host, dropping any path the base URL has.
 */
package com.talribex.community.service

import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentCollection
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.CommentDetail
import com.talribex.community.service.model.CommentVote
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PosterStickyCommentUpdate
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommentApi {


    /**
     * Top-level comment page for a post; offset and limit page it, and sort is sent as given with
     * no check on the client.
     */
    @GET("/comment/collections")
    fun listCommentCollections(
        @Query("post_id") postId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
    ): Call<DomoResult<List<CommentCollection>>>

    @GET("/comment/child-comments")
    fun listChildComments(
        @Query("parent_comment_id") parentCommentId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
    ): Call<DomoResult<List<Comment>>>

    @GET("/comment/detail")
    fun getCommentDetail(@Query("id") commentId: String): Call<DomoResult<CommentDetail>>

    @POST("/comment/create")
    fun createComment(@Body params: CommentCreate): Call<DomoResult<Comment>>

    /**
     * Pinning goes through a /user path, not /comment, and returns only a DomoCodeResult.
     */
    @POST("/user/sticky-comment-on-post")
    fun updateStickyComment(@Body posterStickyCommentUpdate: PosterStickyCommentUpdate): Call<DomoCodeResult>

    @POST("/vote/comment")
    fun voteComment(@Body vote: CommentVote): Call<DomoCodeResult>

    @POST("/user/delete-comment")
    fun deleteComment(@Body params: DeleteBase): Call<DomoCodeResult>
}
