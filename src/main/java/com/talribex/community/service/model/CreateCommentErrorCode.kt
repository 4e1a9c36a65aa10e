/*
 * Maps the server's comment-creation error numbers to localized messages, and exposes each number
 * through raw for DomoErrorCode. POST_NOT_FOUND and COMMENT_NOT_FOUND show the same string
 * resource.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class CreateCommentErrorCode(override val raw: Int) : DomoErrorCode {

    POST_NOT_FOUND(5001),
    COMMENT_NOT_FOUND(5002),
    ACCOUNT_BLOCKED(6004);

    override fun localizedDescription(context: Context): String {
        return when (this) {
            POST_NOT_FOUND -> context.getString(R.string.comment_publish_not_fount)
            COMMENT_NOT_FOUND -> context.getString(R.string.comment_publish_not_fount)
            ACCOUNT_BLOCKED -> context.getString(R.string.comment_publish_account_blocked)
        }
    }
}
