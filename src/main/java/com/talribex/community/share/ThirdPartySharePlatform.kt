/*
 * Lists the external platforms a ShareHandler can be asked to share to.
 */
package com.talribex.community.share

enum class ThirdPartySharePlatform {
    WECHAT_SESSION,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    INSTAGRAM,
    FACEBOOK,
    TWITTER
}
