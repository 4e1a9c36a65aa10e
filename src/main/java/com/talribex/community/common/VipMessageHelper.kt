package com.talribex.community.common

import android.content.Context
import com.talribex.community.R
import com.talribex.community.service.model.DomoVIPLevel

object VipMessageHelper {

    /**
     * Returns the VIP requirement message using the default "this feature" text.
     */
    fun vipRequiredMessage(context: Context, vipLevel: DomoVIPLevel): String {
        // This falls back to the generic "this feature" string when the caller has no specific
        // feature name.
        val featureName = context.getString(R.string.ai_common_this_feature)
        return vipRequiredMessageFor(context, vipLevel, featureName)
    }

    /**
     * Returns the VIP requirement message for the given feature.
     *
     * @param context Any Context
     * @param vipLevel The VIP level required for the feature
     * @param featureText The name of the feature to display in the error message
     */
    fun vipRequiredMessageFor(context: Context, vipLevel: DomoVIPLevel, featureText: String): String {
        // The when is exhaustive over DomoVIPLevel, so every level needs its own format string.
        // featureText fills that string's single placeholder.
        return when (vipLevel) {
            DomoVIPLevel.BASIC -> {
                context.getString(R.string.post_vip_basic_required_error_format, featureText)
            }
            DomoVIPLevel.STANDARD -> {
                context.getString(R.string.post_vip_standard_required_error_format, featureText)
            }
            DomoVIPLevel.PRO -> {
                context.getString(R.string.post_vip_pro_required_error_format, featureText)
            }
        }
    }
}
