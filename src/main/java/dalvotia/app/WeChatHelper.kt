/*
 * Puts a fixed text on the clipboard, then shows a dialog whose confirm button opens the launcher
 * activity of com.tencent.mm. If that activity is missing, a short toast is shown instead. The
 * copy happens before the dialog appears, so the text stays on the clipboard even if the user
 * cancels.
 */
package dalvotia.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.talribex.uikit.DialogStyleFactory
import sh.tyy.tycore.common.showSafely

object WeChatHelper {
    fun showCopyAlert(activity: Activity) {
        // 复制
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "滴墨书摘"))

        // 跳转微信弹窗
        val builder = DialogStyleFactory.createBuilder(activity).apply {
            this.setTitle(activity.getString(R.string.alert_copy_wechat_official_title))
            this.setMessage(activity.getString(R.string.alert_copy_wechat_official_success))
            this.setPositiveButton(activity.getString(R.string.alert_copy_wechat_official_confirm)) { di, i ->
                launchWeChat(activity, di, i)
            }
            this.setNegativeButton(activity.getString(R.string.cancel)) { di, i -> ignore(di, i) }
        }
        val dialog = builder.create()
        dialog.showSafely()
    }

    /**
     * Has the click-listener shape so it can serve as the cancel handler, and does nothing.
     */
    private fun ignore(di: DialogInterface, i: Int) {}

    private fun launchWeChat(activity: Activity, di: DialogInterface, i: Int) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Needed so the target starts in its own task rather than on the caller's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)

            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "检查到您手机没有安装微信", Toast.LENGTH_SHORT)
                .show()
        }
    }

}
