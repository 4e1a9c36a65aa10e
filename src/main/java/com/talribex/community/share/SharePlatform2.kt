package com.talribex.community.share

/**
 * Destinations accepted by ShareHandler for web pages and media.
 */
enum class SharePlatform2 {
    WECHAT_SESSION,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    INSTAGRAM,
    FACEBOOK,
    TWITTER
}
