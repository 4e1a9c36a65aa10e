// Stand-in for Umeng Share's SHARE_MEDIA (com.umeng.socialize), a share and sign-in SDK: the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, INSTAGRAM, FACEBOOK, TWITTER
}
