/*
 * Gson response pairing followed users, as SimpleUser entries, with a total count.
 */
package com.talribex.community.service.model

data class UserFollowingOut(
    val following: List<SimpleUser>,
    val total: Int,
)
