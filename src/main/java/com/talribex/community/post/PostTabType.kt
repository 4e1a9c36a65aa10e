/*
 * Lists the three kinds of post tab: USER, SUBDOMO and MORE.
 */
package com.talribex.community.post

enum class PostTabType {
    USER, SUBDOMO, MORE,
}
