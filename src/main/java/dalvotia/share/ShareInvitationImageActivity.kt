/*
 * Shows an invitation card built from the intent's link, username and avatar extras over a
 * background, and lets the user send it as an image to a chosen share target. The background is
 * the blurred `backgroundBitmap` from the companion when it holds a bitmap at `onCreate`,
 * otherwise a fixed drawable. Picking any handled target first launches a storage permission
 * request. Its last callback captures the card view into a bitmap and passes it to `shareImage`
 * with that target. Activity results go to the base class and then to `UMShareAPI`.
 */
package dalvotia.share

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talribex.uikit.activityStorageRequest
import com.umeng.socialize.UMShareAPI
import jp.wasabeef.blurry.Blurry
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.settings.ImageInvitationView

class ShareInvitationImageActivity : BaseShareActivity() {

    companion object {
        const val KEY_URL = "url"
        const val KEY_USERNAME = "username"
        const val KEY_AVATAR_URL = "avatarUrl"

        /**
         * Static on the companion, so it must be assigned before this activity's `onCreate` runs
         * to have any effect. It is only read there.
         */
        var backgroundBitmap: Bitmap? = null
    }

    /**
     * Held in a field so the requester outlives the call that launched it. Each platform click
     * replaces it with a new one.
     */
    private var permissionRequester: PermissionsRequester? = null

    override fun onBackPressed() {
        finish()
        // Leaves with a fade instead of the default back transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setupScreen(this)
        setContentView(R.layout.activity_share_image)
        // A missing link falls back to a fixed address and a missing username becomes empty. A
        // missing avatar URL stays null and is passed on as is.
        val url = intent.getStringExtra(KEY_URL) ?: "https://www.notes-app.example"
        val username = intent.getStringExtra(KEY_USERNAME) ?: ""
        val avatarUrl = intent.getStringExtra(KEY_AVATAR_URL)
        findViewById<ImageInvitationView>(R.id.invitation_view).bindInvitation(username, avatarUrl, url)
        // Blurred copy of the previous screen as background, or the default image when none was given
        backgroundBitmap?.let {
            // Sampling 8 scales the bitmap down by that factor before the radius-8 blur. `async()`
            // keeps that work off the main thread, and the result is tinted with the blur color.
            Blurry.with(this).radius(8).sampling(8).color(ContextCompat.getColor(this, R.color.share_activity_blur_color)).async()
                .from(it).into(findViewById<ImageView>(R.id.background_image_view))
        } ?: kotlin.run {
            findViewById<ImageView>(R.id.background_image_view)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.share_activity_default_bg))
        }
        findViewById<SharePlatformView>(R.id.platform_view).also {
            it.cancelText = getString(android.R.string.cancel)
        }.setPlatformClickListener {
            // Both branches do the same thing. `TWITTER` and `COPY_LINK` fall through to `else`
            // and do nothing.
            when (it) {
                SharePlatformView.Platform.OTHER, SharePlatformView.Platform.PHOTO_LIBRARY, SharePlatformView.Platform.QQ -> {
                    requestStoragePermission(it)
                }
                SharePlatformView.Platform.WECHAT_FRIEND, SharePlatformView.Platform.WECHAT_TIMELINE, SharePlatformView.Platform.WEIBO -> {
                    requestStoragePermission(it)
                }
                else -> Unit
            }
        }
        findViewById<SharePlatformView>(R.id.platform_view).setOnCancelClickListener {
            finish()
        }
    }

    private fun requestStoragePermission(platform: SharePlatformView.Platform) {
        // Only the last of the three callbacks does any work. It starts the capture and share for
        // the platform picked.
        permissionRequester = activityStorageRequest(
            getString(R.string.talribex_permission_usage_save_share_images),
            {},
            {},
            { shareInvitationImage(platform) }
        )
        permissionRequester?.launch()
    }

    private fun shareInvitationImage(platform: SharePlatformView.Platform) {
        val view = findViewById<ImageInvitationView>(R.id.invitation_view)
        // Captures the card as it is currently laid out, so the bound username, avatar and link
        // appear in the shared image.
        shareImage(captureView(view), platform)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
