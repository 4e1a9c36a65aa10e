/*
 * Declares the Retrofit endpoints for the user's notifications. These are three paged lists split
 * by kind (collection, votes and comments) and POST calls that mark notifications read or delete
 * them. Like the other declarations, a method only builds a Call, and nothing is sent until that
 * Call is executed or enqueued. It is not among the interfaces that CommunityApi extends.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoCommentNotificationList
import com.talribex.community.service.model.DomoNotificationCollection
import com.talribex.community.service.model.DomoNotificationCollectionReadIn
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVoteNotificationList
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NotificationApi {
    /**
     * Each list pages with offset and limit, and each parses its own list type.
     */
    @GET("/user/notification/collection")
    fun getCollectionNotifications(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<DomoNotificationCollection>>

    @GET("/user/notification/votes")
    fun getVoteNotifications(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<DomoVoteNotificationList>>

    @GET("/user/notification/comments")
    fun getCommentNotifications(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<DomoCommentNotificationList>>

    /**
     * This call and deleteNotification take the same DeleteBase body and differ only in path.
     */
    @POST("/user/read-notification")
    fun markNotificationRead(@Body body: DeleteBase): Call<DomoCodeResult>

    @POST("/user/read-collection-notifications")
    fun markCollectionNotificationsRead(
        @Body body: DomoNotificationCollectionReadIn,
    ): Call<DomoCodeResult>

    @POST("/user/delete-notification")
    fun deleteNotification(@Body body: DeleteBase): Call<DomoCodeResult>

    /**
     * Takes no arguments, and the request carries no body.
     */
    @POST("/user/notification/read-mod-queue")
    fun markModQueueRead(): Call<DomoCodeResult>
}
