/*
 * Base activity for sharing a bitmap. captureView renders a laid-out View into a bitmap.
 * shareImage writes that bitmap to a JPEG cache file and then takes one of three routes: it saves
 * the image to the photo library, hands it to a system send intent, or passes it to the Umeng
 * ShareAction for a social platform. A lazily created HUD dialog shows while the SDK share runs,
 * and the listener callbacks and onResume dismiss it. onActivityResult forwards results to the
 * SDK.
 */
package dalvotia.share

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.settings.InstalledAppChecker
import java.io.File
import java.io.FileOutputStream
import platform.ImageSaver

abstract class BaseShareActivity : BaseActivity() {
    /**
     * Built on first access. onResume reads it, so the HUD is created on the first resume rather
     * than when a share starts.
     */
    private val progressDialogLazy: Dialog by lazy { DimoLogoView.createHudDialog(this) }

    private val progressDialog: Dialog
        get() = progressDialogLazy

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets UMShareAPI see the results of activities it launched, which it needs
        // before it can report back to the listener set in shareImage.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Covers returning from the target app when no listener callback has dismissed the HUD.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    protected fun captureView(v: View): Bitmap {
        // Width and height must be positive, so call this only after layout; createBitmap throws
        // on a zero size.
        val image = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        v.draw(canvas)
        return image
    }

    protected fun shareImage(image: Bitmap, platform: SharePlatformView.Platform) {
        var shareMedia: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
        // The name is fixed and lives in app-specific external storage, so each share overwrites
        // the previous file.
        val cache = File(getExternalFilesDir(null), "dimo-textcard.jpg")
        val ous = FileOutputStream(cache)
        try {
            // The image is written as a quality-90 JPEG. If writing throws, a long toast and a log
            // line report the error and the method carries on.
            image.compress(Bitmap.CompressFormat.JPEG, 90, ous)
            ous.flush()
            ous.close()
        } catch (err: Exception) {
            Toast.makeText(this, "分享失败: $err", Toast.LENGTH_LONG).show()
            Log.e(TAG, "share text card error: $err")
        } finally {
            runCatching { ous.close() }
        }

        // The authority must match a FileProvider declared for this package. Only the OTHER branch
        // uses this URI.
        val uri =
            FileProvider.getUriForFile(this, "$packageName.fileprovider", cache)

        when (platform) {
            SharePlatformView.Platform.WECHAT_FRIEND -> shareMedia = SHARE_MEDIA.WEIXIN
            SharePlatformView.Platform.WECHAT_TIMELINE -> shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
            SharePlatformView.Platform.WEIBO -> shareMedia = SHARE_MEDIA.SINA
            SharePlatformView.Platform.QQ -> {
                if (InstalledAppChecker.isQqInstalled(this)) {
                    shareMedia = SHARE_MEDIA.QQ
                } else {
                    Toast.makeText(this, getString(R.string.share_fail_not_installed_qq), Toast.LENGTH_LONG).show()
                    return
                }
            }
            SharePlatformView.Platform.PHOTO_LIBRARY -> {
                // Saves the in-memory bitmap, not the cache file. The name uses whole seconds, so
                // 1700000000123 ms gives "dimo-share-1700000000".
                ImageSaver.saveImage(
                    this,
                    image,
                    "dimo-share-${System.currentTimeMillis() / 1000}",
                    this@BaseShareActivity.resources.getString(R.string.share_save_photo_library_img_desc)
                )
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.NORMAL)
                    .setText(this@BaseShareActivity.resources.getString(R.string.share_save_photo_library_success))
                    .show()
                return
            }
            SharePlatformView.Platform.OTHER -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "image/jpeg"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Without the read grant, the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
                return
            }
            else -> {}
        }
        // Only WECHAT_FRIEND, WECHAT_TIMELINE, WEIBO, an installed QQ and unlisted platforms reach
        // this point; unlisted platforms keep the WEIXIN default. The cache file is the shared
        // media and the bitmap is its thumbnail.
        val umImage = UMImage(this, cache)
        umImage.compressStyle = UMImage.CompressStyle.QUALITY
        umImage.setThumb(UMImage(this, image))
        ShareAction(this)
            .setPlatform(shareMedia)
            .withMedia(umImage)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA?) {
                    // The other three callbacks each dismiss the HUD, and only if it is showing.
                    progressDialog.show()
                }

                override fun onResult(share_media: SHARE_MEDIA?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    // The toast text includes the throwable, or "null" when the SDK passes none.
                    Toast.makeText(this@BaseShareActivity, "分享失败: $throwable", Toast.LENGTH_LONG).show()
                }

                override fun onCancel(share_media: SHARE_MEDIA?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                }
            }).share()
    }

    companion object {
        const val TAG = "BaseShareActivity"
    }
}
