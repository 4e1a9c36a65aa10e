/*
 * Names the two timer modes, each keeping its wire string in raw.
 */
package com.talribex.community.service.model

enum class AppEventBannerTimerType(val raw: String) {
    BASED_ON_EXPIRATION("BASED_ON_EXPIRATION"),
    FIXED("FIXED");

}
