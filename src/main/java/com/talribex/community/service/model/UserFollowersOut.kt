/*
 * Gson response pairing the followers list with a total count reported separately.
 */
package com.talribex.community.service.model

data class UserFollowersOut(
    val followers: List<UserFollower>,
    val total: Int,
)
