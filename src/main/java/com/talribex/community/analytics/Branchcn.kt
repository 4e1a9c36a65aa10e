package com.talribex.community.analytics

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.talribex.community.service.BranchcnServiceProvider
import com.talribex.community.service.model.BranchcnLogRecEventBody
import com.talribex.community.service.model.BranchcnResult
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Branch.cn share links (https://www.allapp.link/{code}): a code found in the search box or on
 * the clipboard is looked up on the Branch.cn server, whose link data names the page to collect;
 * links to that host open in the web screen with the user's id added.
 */
object Branchcn {
    private const val HOST = "www.allapp.link"
    private const val PROJECT = "domo"
    private const val KEY_URL = "url"

    /** The code of a share link, as it appears in shared text. */
    val codePattern = Regex("""(?<=allapp\.link/)[A-Za-z0-9]+""")

    private var lastClipboardCode: String? = null

    fun isWhitelistedUrl(url: String): Boolean = Uri.parse(url).host == HOST

    fun processWebUrl(url: Uri): Uri? = appendUserParams(url)

    /** Adds the signed-in user's id to a Branch.cn link; other links and no user give null. */
    fun appendUserParams(uri: Uri?): Uri? {
        if (uri == null || !isWhitelistedUrl(uri.toString())) return null
        val uid = UserCenter.getInstance().user?.uid ?: return null
        return uri.buildUpon().appendQueryParameter("user_id", uid.toString()).build()
    }

    /** Looks the code up; success gets the page its link names, or null when it names none. */
    fun codeSearch(context: Context, code: String, success: (String?) -> Unit, failed: (Throwable) -> Unit) {
        val body = BranchcnLogRecEventBody(
            project = PROJECT,
            event = "click",
            linkHashId = code,
            intentUrl = null,
            operatingSystem = "Android",
            operatingSystemVersion = Build.VERSION.RELEASE ?: "",
            deviceModel = Build.MODEL ?: "",
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
            userId = UserCenter.getInstance().user?.uid?.toString() ?: "",
        )
        BranchcnServiceProvider.branchcnService().logEvent(body).enqueue(object : Callback<BranchcnResult> {
            override fun onResponse(call: Call<BranchcnResult>, response: Response<BranchcnResult>) {
                val result = response.body()
                if (result == null || result.code != 0) {
                    failed(Throwable("Branch.cn lookup failed: $response"))
                    return
                }
                success(result.data.linkData.lastOrNull { it.key == KEY_URL }?.value)
            }

            override fun onFailure(call: Call<BranchcnResult>, t: Throwable) = failed(t)
        })
    }

    /** A share link copied before the app came up opens its page, once per code. */
    fun checkClipboard(activity: Activity, intent: Intent?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity) ?: return
        val code = codePattern.find(text)?.value ?: return
        if (code == lastClipboardCode) return
        lastClipboardCode = code
        codeSearch(activity, code, success = { url ->
            if (url != null && !activity.isFinishing) {
                activity.startActivity(DomoWebActivity.createIntent(activity, url))
            }
        }, failed = {})
    }
}
