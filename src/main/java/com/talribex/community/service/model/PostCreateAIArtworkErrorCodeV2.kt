/*
 * Server error codes for creating an AI artwork post, each carrying its raw integer through
 * DomoErrorCode. localizedDescription turns a code into user-facing text and needs an Android
 * Context for it. Codes shared with the general post-creation errors reuse PostCreateErrorCode's
 * text, while the coin, queue, VIP and content codes read their own string resources.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

enum class PostCreateAIArtworkErrorCodeV2(override val raw: Int): DomoErrorCode {
    SUBDOMO_NOT_FOUND(3000),

    /** 不允许创建该帖子类型 */
    POST_TYPE_NOT_ALLOWED(3001),

    ACCOUNT_BLOCKED(6004),

    POST_PERMISSION_ONLY_MOD_CAN_POST(6005),

    POST_PERMISSION_ONLY_MEMBER_CAN_POST(6006),

    TAG_NOT_ALLOWED(6007),

    /**
     * This is the only code in the 7000 range, and its message comes from its own string resource
     * rather than PostCreateErrorCode.
     */
    DOMO_COINS_INSUFFICIENT_BALANCE(7001),

    QUEUED_TASKS_EXCEEDED(6010),

    VIP_REQUIRED(6011),

    CONTENT_NON_COMPLIANCE(6012);

    override fun localizedDescription(context: Context): String = when (this) {
        SUBDOMO_NOT_FOUND -> PostCreateErrorCode.SUBDOMO_NOT_FOUND.localizedDescription(context)
        POST_TYPE_NOT_ALLOWED -> PostCreateErrorCode.POST_TYPE_NOT_ALLOWED.localizedDescription(context)
        ACCOUNT_BLOCKED -> PostCreateErrorCode.ACCOUNT_BLOCKED.localizedDescription(context)
        POST_PERMISSION_ONLY_MOD_CAN_POST -> PostCreateErrorCode.POST_PERMISSION_ONLY_MOD_CAN_POST.localizedDescription(context)
        POST_PERMISSION_ONLY_MEMBER_CAN_POST -> PostCreateErrorCode.POST_PERMISSION_ONLY_MEMBER_CAN_POST.localizedDescription(context)
        DOMO_COINS_INSUFFICIENT_BALANCE -> context.getString(R.string.api_error_domo_coins_insufficient_balance)
        TAG_NOT_ALLOWED -> PostCreateErrorCode.TAG_NOT_ALLOWED.localizedDescription(context)
        QUEUED_TASKS_EXCEEDED -> context.getString(R.string.api_error_queued_tasks_exceeded)
        VIP_REQUIRED -> context.getString(R.string.api_error_vip_required)
        CONTENT_NON_COMPLIANCE -> context.getString(R.string.api_error_content_non_compliance)
    }
}
