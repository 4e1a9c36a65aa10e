/*
 * Maps post-creation error codes to localized messages. Each constant exposes its numeric code as
 * raw through the DomoErrorCode interface.
 */
package com.talribex.community.service.model

import android.content.Context
import com.talribex.community.R

/**
 * 帖子创建错误码
 */
public enum class PostCreateErrorCode(override val raw: Int) : DomoErrorCode {
    SUBDOMO_NOT_FOUND(3000),
    POST_TYPE_NOT_ALLOWED(3001),
    ACCOUNT_BLOCKED(6004),
    POST_PERMISSION_ONLY_MOD_CAN_POST(6005),
    POST_PERMISSION_ONLY_MEMBER_CAN_POST(6006),
    TAG_NOT_ALLOWED(6007);

    /**
     * The when covers all six constants with no else branch, so adding a constant without its own
     * string branch fails to compile. Each message comes from a string resource, so it follows the
     * locale of the given Context.
     */
    override fun localizedDescription(context: Context): String {
        return when (this) {
            SUBDOMO_NOT_FOUND -> context.getString(R.string.domo_error_code_post_create_subdomo_not_found)
            POST_TYPE_NOT_ALLOWED -> context.getString(R.string.domo_error_code_post_create_post_type_not_allowed)
            ACCOUNT_BLOCKED -> context.getString(R.string.domo_error_code_post_create_account_blocked)
            POST_PERMISSION_ONLY_MOD_CAN_POST -> context.getString(R.string.domo_error_code_post_create_only_mod_can_post)
            POST_PERMISSION_ONLY_MEMBER_CAN_POST -> context.getString(R.string.domo_error_code_post_create_only_member_can_post)
            TAG_NOT_ALLOWED -> context.getString(R.string.domo_error_code_post_create_tag_not_allowed)
        }
    }
}
