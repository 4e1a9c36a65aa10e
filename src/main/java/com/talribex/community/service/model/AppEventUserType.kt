/*
 * Lists banner audience types, plus a helper that picks the current user's type.
 */
package com.talribex.community.service.model

import com.talribex.community.usercenter.UserCenter

enum class AppEventUserType(val raw: String) {
    VIP("VIP"),
    NORMAL("NORMAL");

    companion object {
        fun activityUserType(): AppEventUserType {
            // A missing user counts as NORMAL too.
            if (UserCenter.instance.getUser()?.isVip == true) {
                return VIP
            }
            return NORMAL
        }
    }
}
