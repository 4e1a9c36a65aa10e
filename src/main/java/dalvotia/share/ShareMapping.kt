package dalvotia.share

import android.content.Context
import com.talribex.community.share.ShareImage
import com.talribex.community.share.ThirdPartySharePlatform
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * The first source set wins: bitmap, then resource id, then uri.
 */
fun ShareImage.toUMImage(ctx: Context): UMImage {
    return when {
        this.getBitmap() != null -> UMImage(ctx, this.getBitmap())
        this.getResourceId() != null -> UMImage(ctx, this.getResourceId()!!)
        else -> UMImage(ctx, this.getUri().toString())
    }
}

/**
 * Every enum value has its own branch with no else, so a new ThirdPartySharePlatform value will not compile
 * until it is mapped here.
 */
fun ThirdPartySharePlatform.toShareMedia(): SHARE_MEDIA {
    return when (this) {
        ThirdPartySharePlatform.WECHAT_SESSION -> SHARE_MEDIA.WEIXIN
        ThirdPartySharePlatform.WECHAT_TIMELINE -> SHARE_MEDIA.WEIXIN_CIRCLE
        ThirdPartySharePlatform.WEIBO -> SHARE_MEDIA.SINA
        ThirdPartySharePlatform.QQ -> SHARE_MEDIA.QQ
        ThirdPartySharePlatform.INSTAGRAM -> SHARE_MEDIA.INSTAGRAM
        ThirdPartySharePlatform.FACEBOOK -> SHARE_MEDIA.FACEBOOK
        ThirdPartySharePlatform.TWITTER -> SHARE_MEDIA.TWITTER
    }
}
