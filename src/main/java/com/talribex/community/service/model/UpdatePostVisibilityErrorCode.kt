/*
 * Maps error code 6011 to a message by calling PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED, so
 * both codes show the same localized text.
 */
package com.talribex.community.service.model

import android.content.Context

enum class UpdatePostVisibilityErrorCode(override val raw: Int) : DomoErrorCode {
    VIP_REQUIRED(6011),
    ;

    override fun localizedDescription(context: Context): String {
        return when (this) {
            VIP_REQUIRED -> PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED.localizedDescription(context)
        }
    }
}
