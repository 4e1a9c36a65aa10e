package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfo
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

/**
 * Shows the old WeChat account that MergeWechatActivity found (name, books, notes) and, once the
 * user confirms, merges it into the signed-in account; ends with RESULT_OK when merged.
 */
class ConfirmMergeWechatActivity : AppCompatActivity() {

    /** Opens the screen for the account found; true when the merge was done. */
    class MergeResultContract : ActivityResultContract<MergeWechatUserInfo, Boolean>() {
        override fun createIntent(context: Context, input: MergeWechatUserInfo): Intent =
            Intent(context, ConfirmMergeWechatActivity::class.java).putExtra(EXTRA_INFO, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_merge_wechat_activity)
        val info = intent.getSerializableExtra(EXTRA_INFO) as MergeWechatUserInfo
        findViewById<TextView>(R.id.summary_text_view).text =
            getString(R.string.merge_confirm_summary, info.username ?: "", info.bookCount ?: 0, info.noteCount ?: 0)
        findViewById<TextView>(R.id.confirm_button).setDebouncedClickListener { merge(info) }
    }

    private fun merge(info: MergeWechatUserInfo) {
        val user = UserCenterManager.getUser() ?: return
        val hud = DimoLogoView.createHudDialog(this)
        hud.showSafely()
        UserCenterService.mergeAccount(user.shimoID, info.userId, info.token, { _, code ->
            hud.dismissSafely()
            if (code == UserCenterErrorCode.SUCCESS.code) {
                // The merged account's books and notes arrive with the next sync of the refreshed profile.
                UserCenterManager.refreshProfile { _, _ -> }
                setResult(RESULT_OK)
                finish()
            } else {
                showError(getString(R.string.merge_error_unknown))
            }
        }, {
            hud.dismissSafely()
            showError(getString(R.string.merge_error_unknown))
        })
    }

    private fun showError(message: String) {
        ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(message).show()
    }

    companion object {
        private const val EXTRA_INFO = "merge_user_info"
    }
}
