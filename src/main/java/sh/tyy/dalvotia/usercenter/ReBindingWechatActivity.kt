/*
 * Shows a prompt asking the user to bind WeChat again. The WeChat button starts authorization
 * through a lazily built ThirdPartBinder, whose callback shows the rebinding-success toast and
 * closes the screen. Leaving through the close button or back press records the current date with
 * UserCenterManager.setLastPromptDate.
 */
package sh.tyy.dalvotia.usercenter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talribex.uikit.ToastBuilder
import databinding.ActivityReBindingWechatBinding
import java.util.Date
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class ReBindingWechatActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReBindingWechatBinding
    /**
     * The binder is created on the first WeChat tap. Its lambda shows a success toast and then
     * calls finish().
     */
    private val presenter by lazy {
        ThirdPartBinder(this@ReBindingWechatActivity) {
            ToastBuilder(this@ReBindingWechatActivity)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(this.getString(R.string.usercenter_rebinding_success))
                .show()
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Every exit, including the one after a successful bind, runs with no enter animation and
        // plays dimo_dismiss.
        overridePendingTransition(0, R.anim.dimo_dismiss)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        UserCenterManager.setLastPromptDate(Date())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.merge_wechat_bg)
        binding = ActivityReBindingWechatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setDebouncedClickListener {
            // Closing the prompt records the date the same way a back press does. A successful
            // bind finishes without recording it.
            UserCenterManager.setLastPromptDate(Date())
            finish()
        }

        binding.wechatButton.setDebouncedClickListener {
            presenter.startWechatAuth(this)
        }
    }

    companion object {
        const val TAG = "ReBindingWechat"
    }

}
