/*
 * Gson response body holding a single followed flag for a user.
 */
package com.talribex.community.service.model

data class UserFollowOut(
    val followed: Boolean
)
