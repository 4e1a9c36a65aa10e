/*
 * Hosts the invitation web page full screen with a floating back button and exposes two script
 * calls under the invitation namespace. One call passes the invite link and the signed-in user to
 * a share-image screen, along with a snapshot of the current window. The other lets the page
 * recolor or hide the back button and switch the status bar style. Both reply to the page with
 * JSON code 0, or -1 when input or user is missing. WebView invokes bridge methods off the UI
 * thread, so view changes are posted with runOnUiThread.
 */
package sh.tyy.dalvotia.settings

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import platform.DimensionUtils
import service.ServiceHost
import service.ServiceType
import dalvotia.app.R
import dalvotia.share.ShareInvitationImageActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.web.DimoWebActivity
import sh.tyy.tycore.captureViewBitmap
import wendu.dsbridge.CompletionHandler
import java.util.Locale

class InvitationWebActivity : DimoWebActivity() {
    private lateinit var backButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setupFullscreen(this)

        this.backButton = ImageView(this)
        this.backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back))
        this.backButton.setColorFilter(ContextCompat.getColor(this, android.R.color.white))
        // The button is added at 28dp square. Its params are then cast to RelativeLayout params,
        // so rootLayout must be a RelativeLayout or the cast throws.
        this.rootLayout.addView(this.backButton, DimensionUtils.dpToPx(28), DimensionUtils.dpToPx(28))
        (this.backButton.layoutParams as RelativeLayout.LayoutParams).let {
            it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // Top margin is the status bar height plus 8dp, keeping the button below the bar in
            // fullscreen. A 24dp bar gives 32dp.
            it.topMargin = DimensionUtils.dpToPx(DimensionUtils.statusBarHeightDp(this.resources).toInt() + 8)
            it.leftMargin = DimensionUtils.dpToPx(16)
            this.backButton.layoutParams = it
        }
        this.backButton.setOnClickListener {
            this.onBackClick(it)
        }
        // The built-in navigation bar is hidden, leaving the floating button as the way back.
        this.navigationBar.visibility = View.GONE

        // Registered before loadUrl so the page can reach both bridge methods as soon as it runs.
        this.webView.addJavascriptObject(this, "invitation")

        // appendPath encodes each segment, giving the host's path followed by
        // /invitation/v2/inviting.
        val url = Uri.parse(ServiceHost.get(ServiceType.Web)).buildUpon()
            .appendPath("invitation")
            .appendPath("v2")
            .appendPath("inviting")
            .build().toString()

        this.webView.loadUrl(url)
    }
    
    private fun setStatusBarLight(light: Boolean) {
        val windowInsetsController = WindowInsetsControllerCompat(this.window, this.rootLayout)
        windowInsetsController.isAppearanceLightStatusBars = light
    }

    private fun setBackButtonHidden(hidden: Boolean) {
        this.backButton.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun dimoShareImageInvitation(msg: Any, handler: CompletionHandler<String>) {
        // A message that is not a JSONObject, or that lacks url, gets code -1 and opens nothing.
        val params = msg as? JSONObject

        if (params == null || !params.has("url")) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }

        val url = params.getString("url")

        // With no signed-in user the page gets code -1.
        val user = UserCenterManager.getUser()
        if (user == null) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }
        val shareIntent = Intent(this, ShareInvitationImageActivity::class.java)
        shareIntent.putExtra("url", url)
        shareIntent.putExtra("avatarUrl", user.avatar)
        shareIntent.putExtra("username", user.nickname)
        // The snapshot is taken on the UI thread and stored in the share screen's static field
        // just before that screen starts, so the field is set by the time it opens.
        val rootView = window.decorView
        this.runOnUiThread {
            ShareInvitationImageActivity.backgroundBitmap = rootView.captureViewBitmap()
            this.startActivity(shareIntent)
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Code 0 is sent at once, before the posted UI work has necessarily run.
        handler.complete(Gson().toJson(mapOf("code" to 0)))
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun dimoUpdateFullscreenStyle(msg: Any, handler: CompletionHandler<String>) {
        val params = msg as? JSONObject

        // Each key is optional, and an absent key leaves that part of the style unchanged.
        val backButtonColorHex = if (params == null || !params.has("backButtonColor")) {
            null
        } else {
            params.getString("backButtonColor")
        }

        val lightStatusBar = if (params == null || !params.has("statusBarStyle")) {
            null
        } else {
            params.getString("statusBarStyle")
        }

        val backButtonHidden = if (params == null || !params.has("isBackButtonHidden")) {
            null
        } else {
            params.getBoolean("isBackButtonHidden")
        }

        if (backButtonColorHex != null) {
            try {
                // parseColor accepts forms such as #RRGGBB. A bad string is only logged, and the
                // button keeps its current tint.
                val color = Color.parseColor(backButtonColorHex)
                this.runOnUiThread {
                    this.backButton.setColorFilter(color)
                }
            } catch (e: Exception) {
                Log.e(TAG, "cannot parse color by colorString $backButtonColorHex")
            }
        }

        if (lightStatusBar != null) {
            // Only "light" in any letter case turns the light status bar appearance on. Any other
            // value, such as "dark", turns it off.
            val light = lightStatusBar.uppercase(Locale.ROOT) == "LIGHT"
            try {
                this.runOnUiThread {
                    this.setStatusBarLight(light)
                }
            } catch (e: Exception) {
                Log.e(TAG, "cannot update status bar light $light, reason: $e")
            }
        }

        // INVISIBLE rather than GONE, so hiding the button does not shift the layout.
        if (backButtonHidden != null) {
            this.runOnUiThread {
                this.setBackButtonHidden(backButtonHidden)
            }
        }

        // The reply is 0 even when the color failed to parse.
        handler.complete(Gson().toJson(mapOf("code" to 0)))
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    companion object {
        const val TAG = "Invitation"
    }
}
