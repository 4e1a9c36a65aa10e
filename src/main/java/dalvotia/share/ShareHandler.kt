/*
 * Bridges the app's platform-neutral share requests to the UMeng social SDK. canShare checks
 * whether the target app is installed by scanning installed package names. shareWebPage and
 * shareMedia turn the entry into a UMWeb or UMImage, map the platform through toShareMedia, and
 * start a ShareAction. Its listener sends SDK events to the caller's two callbacks: a finished or
 * cancelled share reports null to errorCallback, and a failure reports its Throwable. The host
 * activity must pass its results to onActivityResult so the SDK can finish shares that return
 * through another activity.
 */
package dalvotia.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talribex.community.share.ThirdPartySharePlatform
import com.talribex.community.share.ShareImageEntry
import com.talribex.community.share.ShareWebPageEntry
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import dalvotia.app.DimoApplication

class ShareHandler : com.talribex.community.share.ShareHandler {
    companion object {
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so concurrent first
         * calls still build a single object.
         */
        val instance by lazy { ShareHandler() }
    }

    private fun isPackageInstalled(ctx: Context, pkgName: String): Boolean {
        // A null package manager counts as not installed; otherwise the match is an exact
        // package-name comparison over the whole installed list.
        val packInfoList = ctx.packageManager?.getInstalledPackages(0) ?: return false
        return packInfoList.any { it.packageName == pkgName }
    }

    private fun isQqInstalled(ctx: Context): Boolean {
        return isPackageInstalled(ctx, "com.tencent.mobileqq")
    }

    private fun isWeiboInstalled(ctx: Context): Boolean {
        return isPackageInstalled(ctx, "com.sina.weibo")
    }

    private fun isWechatInstalled(ctx: Context): Boolean {
        return isPackageInstalled(ctx, "com.tencent.mm")
    }

    override fun canShare(activity: Activity, platform: ThirdPartySharePlatform): Boolean {
        // Only QQ, Weibo and the two WeChat targets have an install check; every other platform,
        // such as FACEBOOK, returns false here even though toShareMedia maps it.
        return when (platform) {
            ThirdPartySharePlatform.QQ -> isQqInstalled(activity)
            ThirdPartySharePlatform.WEIBO -> isWeiboInstalled(activity)
            ThirdPartySharePlatform.WECHAT_SESSION,
            ThirdPartySharePlatform.WECHAT_TIMELINE -> isWechatInstalled(activity)
            else -> false
        }
    }

    override fun shareWebPage(
        fromActivity: Activity,
        entry: ShareWebPageEntry,
        platform: ThirdPartySharePlatform,
        startCallback: (() -> Unit)?,
        errorCallback: ((Throwable?) -> Unit)?
    ) {
        val shareMedia = platform.toShareMedia()
        // The thumbnail goes through toUMImage, which prefers a bitmap, then a resource id, then
        // the URI.
        UMWeb(entry.url.toString()).apply {
            setTitle(entry.title)
            setDescription(entry.description)
            setThumb(entry.thumbnailImage.toUMImage(fromActivity))
        }.let {
            // No try/catch surrounds this path, so an exception while building the media or
            // starting the share reaches the caller rather than errorCallback.
            ShareAction(fromActivity).setPlatform(shareMedia).withMedia(it)
                .setCallback(object : UMShareListener {
                    override fun onStart(media: SHARE_MEDIA?) {
                        startCallback?.invoke()
                    }

                    override fun onResult(media: SHARE_MEDIA?) {
                        // Success and cancel both deliver null, so a caller sees null as finished
                        // without error and cannot tell the two apart from this callback.
                        errorCallback?.invoke(null)
                    }

                    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                        errorCallback?.invoke(throwable)
                    }

                    override fun onCancel(media: SHARE_MEDIA?) {
                        errorCallback?.invoke(null)
                    }

                }).share()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Takes the application context, so no activity reference is needed to forward the result
        // to the SDK.
        UMShareAPI.get(DimoApplication.sharedApplicationContext).onActivityResult(requestCode, resultCode, data)
    }

    override fun shareMedia(
        fromActivity: Activity,
        entry: ShareImageEntry,
        platform: ThirdPartySharePlatform,
        startCallback: (() -> Unit)?,
        errorCallback: ((Throwable?) -> Unit)?
    ) {
        try {
            // This local hides the ThirdPartySharePlatform parameter for the rest of the try block.
            val platform = platform.toShareMedia()
            // The full image is read from the file that entry.image yields, while the thumbnail
            // below is built separately through toUMImage.
            val image = UMImage(fromActivity, entry.image.toFile(fromActivity)).apply {
                this.compressStyle = UMImage.CompressStyle.QUALITY
                val thumb = entry.thumbnailImage?.toUMImage(fromActivity)
                // When no thumbnail is supplied, the full image converted by toUMImage also serves
                // as the thumbnail; thumb can only be null here when thumbnailImage is null.
                if (entry.thumbnailImage != null && thumb != null) {
                    this.setThumb(thumb)
                } else {
                    this.setThumb(entry.image.toUMImage(fromActivity))
                }
            }
            ShareAction(fromActivity).setPlatform(platform).withMedia(image)
                .setCallback(object : UMShareListener {
                    override fun onStart(media: SHARE_MEDIA?) {
                        startCallback?.invoke()
                    }

                    override fun onResult(media: SHARE_MEDIA?) {
                        errorCallback?.invoke(null)
                    }

                    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                        errorCallback?.invoke(throwable)
                    }

                    override fun onCancel(media: SHARE_MEDIA?) {
                        errorCallback?.invoke(null)
                    }

                }).share()
        } catch (e: Throwable) {
            // Any Throwable from conversion or from starting the share is reported here and not
            // rethrown; with a null errorCallback it is dropped silently.
            errorCallback?.invoke(e)
        }

    }
}
