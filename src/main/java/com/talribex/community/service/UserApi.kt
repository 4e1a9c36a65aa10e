/*
 * Declares Retrofit endpoints to follow users and to list or remove followers, following and
 * friends. The list calls send only offset and limit and name no user in the query.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.RemoveFollowerIn
import com.talribex.community.service.model.RemoveFriendIn
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.service.model.UserFollowersOut
import com.talribex.community.service.model.UserFollowingOut
import com.talribex.community.service.model.UserFriendsOut
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    /**
     * Removing a follower and removing a friend each return only a DomoCodeResult, while
     * followUser returns a UserFollowOut payload.
     */
    @POST("/user/remove-follower")
    fun removeFollower(@Body removeFollowerIn: RemoveFollowerIn): Call<DomoCodeResult>

    @GET("/user/followers")
    fun listFollowers(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<UserFollowersOut>>

    @GET("/user/following")
    fun listFollowing(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<UserFollowingOut>>

    @POST("/user/follow")
    fun followUser(@Body userFollowIn: UserFollowIn): Call<DomoResult<UserFollowOut>>

    @POST("/user/remove-friend")
    fun removeFriend(@Body removeFriendIn: RemoveFriendIn): Call<DomoCodeResult>

    /**
     * Friends page like followers and following, with each list returning its own wrapper type
     * rather than a bare List.
     */
    @GET("/user/friends")
    fun listFriends(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<UserFriendsOut>>

}
