/*
 * Holds the default brush colours for AI artwork and turns a VIP-related API error body into an
 * error toast. handleVipError reads the required VIP level and a reason from the body, picks a
 * feature-specific message for known reasons, shows it, and returns whether it handled the error.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.Context
import androidx.core.graphics.toColorInt
import com.talribex.community.common.VipMessageHelper
import com.talribex.uikit.ToastBuilder

/**
 * AI 作画色板默认颜色集合。
 */
internal object AIArtworkColorPalette {
    /**
     * Nine colours, stored as ARGB ints; the colour picker preselects the first one, black, when
     * it has no initial colour.
     */
    val colors: List<Int> = listOf(
        "#000000".toColorInt(), // 黑色
        "#FFFFFF".toColorInt(), // 白色
        "#FF5154".toColorInt(),
        "#FF86BB".toColorInt(),
        "#FE8C23".toColorInt(),
        "#F5C018".toColorInt(),
        "#00D491".toColorInt(),
        "#40A5FF".toColorInt(),
        "#9371ED".toColorInt(),
    )

    /**
     * 处理可能的 VIP 相关 API 错误。
     * 通过 [VipMessageHelper] 统一文案生成。
     *
     * @return true if handled, false otherwise
     */
    fun handleVipError(context: Context, errorBody: Map<String, Any?>?): Boolean {
        // The level is only read when it is a Double, so a missing, null or differently typed
        // value ends the method with false and no toast.
        val levelRaw = (errorBody?.get("vip_level_required") as? Double)?.toInt()
        val requiredLevel = levelRaw?.let { com.talribex.community.service.model.DomoVIPLevel.from(it) } ?: return false

        val reason = errorBody?.get("reason") as? String
        // Only the two listed reasons get a feature name; any other or missing reason falls back
        // to the generic VIP message.
        val featureName: String? = when (reason) {
            "post_visibility_only_myself" ->
                context.getString(com.talribex.community.R.string.ai_artwork_feature_visible_only_myself)
            "relax_channel" ->
                context.getString(com.talribex.community.R.string.domo_relax_model)
            else -> null
        }

        val message = if (featureName != null) {
            VipMessageHelper.vipRequiredMessageFor(context, requiredLevel, featureName)
        } else {
            VipMessageHelper.vipRequiredMessage(context, requiredLevel)
        }

        ToastBuilder(context)
            .setStyle(ToastBuilder.ToastStyle.ERROR)
            .setText(message)
            .show()
        // Returns true whenever a VIP level was found, whatever the reason was.
        return true
    }
}
