/*
 * Holds a list of SimpleUser friends together with a separate integer total.
 */
package com.talribex.community.service.model

data class UserFriendsOut(
    val friends: List<SimpleUser>,
    val total: Int
)
