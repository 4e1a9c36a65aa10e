/*
 * Sends a share either to a third-party platform through DomoBottomSheetDialogUtils or, for OTHER,
 * to the Android system chooser. Web-page shares first build a ShareWebPageEntry from a
 * ShareSource. Image shares wrap the ShareImage in a ShareImageEntry. Both entry points use the
 * same platform mapping, and OTHER returns early so the third-party call is skipped.
 */
package com.talribex.community.share

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.common.DomoBottomSheetDialogUtils

object ShareHelper {

    /**
     * OTHER sends the page link as plain text through the system chooser. Every other platform
     * maps one-to-one onto ThirdPartySharePlatform.
     */
    fun shareEntry(fromActivity: AppCompatActivity, entry: ShareSource, platform: SharePlatform, onNotInstalled: () -> Unit = {}) {
        // createEntry runs before the platform check, so it also runs for OTHER, where only its
        // url and title are used.
        val pageEntry = entry.createEntry(fromActivity)
        val thirdPartyPlatform = when(platform) {
            SharePlatform.WECHAT_SESSION -> ThirdPartySharePlatform.WECHAT_SESSION
            SharePlatform.WECHAT_TIMELINE -> ThirdPartySharePlatform.WECHAT_TIMELINE
            SharePlatform.WEIBO -> ThirdPartySharePlatform.WEIBO
            SharePlatform.QQ -> ThirdPartySharePlatform.QQ
            SharePlatform.INSTAGRAM -> ThirdPartySharePlatform.INSTAGRAM
            SharePlatform.FACEBOOK -> ThirdPartySharePlatform.FACEBOOK
            SharePlatform.TWITTER -> ThirdPartySharePlatform.TWITTER
            SharePlatform.OTHER -> {
                sendText(fromActivity, pageEntry)
                return
            }
        }
        DomoBottomSheetDialogUtils.shareToThirdPlatform(fromActivity, thirdPartyPlatform, pageEntry, onNotInstalled)
    }

    fun shareImage(fromActivity: AppCompatActivity, entry: ShareImage, platform: SharePlatform, onNotInstalled: () -> Unit = {}) {
        // The thumbnail is always null here. onNotInstalled is only passed to the third-party path
        // and is never called for OTHER.
        val imageEntry = ShareImageEntry(entry, null)
        val thirdPartyPlatform = when(platform) {
            SharePlatform.WECHAT_SESSION -> ThirdPartySharePlatform.WECHAT_SESSION
            SharePlatform.WECHAT_TIMELINE -> ThirdPartySharePlatform.WECHAT_TIMELINE
            SharePlatform.WEIBO -> ThirdPartySharePlatform.WEIBO
            SharePlatform.QQ -> ThirdPartySharePlatform.QQ
            SharePlatform.INSTAGRAM -> ThirdPartySharePlatform.INSTAGRAM
            SharePlatform.FACEBOOK -> ThirdPartySharePlatform.FACEBOOK
            SharePlatform.TWITTER -> ThirdPartySharePlatform.TWITTER
            SharePlatform.OTHER -> {
                sendImage(fromActivity, imageEntry)
                return
            }
        }
        DomoBottomSheetDialogUtils.shareToThirdPlatform(fromActivity, thirdPartyPlatform, imageEntry, onNotInstalled)
    }

    private fun sendImage(context: Context, entry: ShareImageEntry) {
        // Any exception from converting the image, writing its file or starting the chooser is
        // caught and shown as a long toast that includes the exception text.
        runCatching {
            val uri = entry.image.toUri(context)
            val intent = Intent(Intent.ACTION_SEND)
            // The type is always JPEG. This matches the files that ShareImage.toFile writes, and a
            // Uri source is sent with the same type.
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The receiving app needs this read grant to open the FileProvider content URI it is
            // handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A null chooser title leaves the system's default title in place.
            context.startActivity(Intent.createChooser(intent, null))
        }.onFailure {
            Toast.makeText(context, "分享失败: $it", Toast.LENGTH_LONG).show()
        }
    }

    private fun sendText(context: Context, entry: ShareWebPageEntry) {
        val intent = Intent(Intent.ACTION_SEND)
        // The link goes out as plain text and the entry title as EXTRA_TITLE. Unlike sendImage,
        // nothing here catches failures.
        intent.putExtra(Intent.EXTRA_TEXT, entry.url.toString())
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TITLE, entry.title)
        context.startActivity(Intent.createChooser(intent, null))
    }

}
