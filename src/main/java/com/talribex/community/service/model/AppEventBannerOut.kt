/*
 * Describes one event banner read from JSON: the user types that see it, its image, optional link,
 * sort order, publish and expiry dates, and an optional countdown timer. The close-button color
 * stays a raw string until getCloseColor turns it into a color int.
 */
package com.talribex.community.service.model

import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import cool.domo.avatar.DomoColorUtils
import java.util.Date

data class AppEventBannerOut(
    val id: String,
    @SerializedName("user_types") val userTypes: List<AppEventUserType>,
    val image: Uri,
    @SerializedName("close_color") val _closeColorRaw: String?,
    val view: String?,
    val timer: AppEventBannerTimer?,
    @SerializedName("order_num") val orderNum: Int,
    val url: Uri?,
    @SerializedName("publish_at")  val publishAt: Date,
    @SerializedName("expires_at") val expiresAt: Date
) {
    @ColorInt
    fun getCloseColor(): Int {
        // A missing or empty string returns white without parsing. A string that fails to parse
        // also falls back to white, so callers always get a color.
        if (_closeColorRaw.isNullOrEmpty()) {
            return Color.WHITE
        }
        return kotlin.runCatching {
            DomoColorUtils.parseColor(_closeColorRaw)
        }.getOrDefault(Color.WHITE)
    }
}
