package com.talribex.usercenter.model

import android.content.Context

/**
 * One entry of assets/area-code-info.json: a calling code ("86", "1", "852") with the country or
 * region name in Chinese and in English.
 */
data class AreaCode(
    val areaCode: String,
    val zhName: String,
    val enName: String
) {
    /** The Chinese name under a Chinese locale, the English one otherwise. */
    fun countryName(context: Context): String {
        val locale = context.resources.configuration.locales[0]
        return if (locale.language == "zh") zhName else enName
    }
}
