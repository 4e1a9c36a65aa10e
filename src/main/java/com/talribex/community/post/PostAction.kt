/*
 * Defines the three action kinds a post can offer.
 */
package com.talribex.community.post

enum class PostAction {
    MOD,
    SHARE,
    COMMENT,
}
