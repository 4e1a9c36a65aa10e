/*
 * Names the three kinds of shareable subject: subdomo, post, user.
 */
package com.talribex.community.share

enum class ShareSubjectType {
    SUBDOMO,
    POST,
    USER
}
