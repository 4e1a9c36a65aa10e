package dalvotia.share

import android.content.Context
import com.talribex.community.share.ShareImage
import com.talribex.community.share.SharePlatform2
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
 * Every enum value has its own branch with no else, so a new SharePlatform2 value will not compile
 * until it is mapped here.
 */
fun SharePlatform2.toShareMedia(): SHARE_MEDIA {
    return when (this) {
        SharePlatform2.WECHAT_SESSION -> SHARE_MEDIA.WEIXIN
        SharePlatform2.WECHAT_TIMELINE -> SHARE_MEDIA.WEIXIN_CIRCLE
        SharePlatform2.WEIBO -> SHARE_MEDIA.SINA
        SharePlatform2.QQ -> SHARE_MEDIA.QQ
        SharePlatform2.INSTAGRAM -> SHARE_MEDIA.INSTAGRAM
        SharePlatform2.FACEBOOK -> SHARE_MEDIA.FACEBOOK
        SharePlatform2.TWITTER -> SHARE_MEDIA.TWITTER
    }
}
