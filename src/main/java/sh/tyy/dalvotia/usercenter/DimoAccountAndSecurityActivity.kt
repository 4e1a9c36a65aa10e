/*
 * Shows whether the signed-in user has WeChat and a phone number bound, and sends taps to the
 * bind, unbind, change-phone or cancel-account flows. refreshAccountInfo fills the status text
 * from UserCenterManager.getUser() on every onStart. It also runs whenever a local "userinfo
 * changed" broadcast arrives while the screen is resumed. Phone changes and account cancellation
 * go through activity-result launchers. A confirmed cancellation returns RESULT_OK to whoever
 * opened this screen and then closes it.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

import com.talribex.uikit.ToastBuilder

import databinding.AccountAndSecurityActivityBinding

import platform.DimensionUtils

import sh.tyy.dalvotia.usercenter.cancelaccount.DimoCancelAccountDescriptionActivity
import sh.tyy.tycore.common.setDebouncedClickListener

class DimoAccountAndSecurityActivity : AppCompatActivity() {

    /**
     * Lets a caller open this screen and get true only if it finished with RESULT_OK, which here
     * is set only after a confirmed account cancellation.
     */
    class AccountBindingResultContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, DimoAccountAndSecurityActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    private lateinit var binding: AccountAndSecurityActivityBinding

    /**
     * Registered in onResume and removed in onPause, so broadcasts sent while paused are not
     * received; onStart refreshes again when the screen returns from being stopped.
     */
    private val userInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    this@DimoAccountAndSecurityActivity.refreshAccountInfo()
                }
            }
        }
    }

    /**
     * Held as a Lazy so the binder, which is given this activity, is built only when presenter is
     * first read in runBindingFlow; its callback shows the binding-success toast.
     */
    private val lazyPresenter = lazy {
        ThirdPartBinder(this) {
            ToastBuilder(this@DimoAccountAndSecurityActivity)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(getString(R.string.usercenter_binding_success))
                .show()
        }
    }

    /**
     * Serves the phone screen for both first binding and changing a number; any RESULT_OK shows
     * the same binding-success toast.
     */
    private val bindingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            ToastBuilder(this@DimoAccountAndSecurityActivity)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(getString(R.string.usercenter_binding_success))
                .show()
        }
    }

    /**
     * A true result passes RESULT_OK back and closes this screen, which makes
     * AccountBindingResultContract report true to its caller.
     */
    private val cancelLauncher = registerForActivityResult(DimoCancelAccountDescriptionActivity.CancelDescriptionContract()) {
        if (it) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setLightStatusBarTextColor(this, R.color.dimo_white_bg)

        binding = AccountAndSecurityActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The title is blanked so the toolbar shows only the up arrow, which onOptionsItemSelected
        // handles by finishing.
        binding.toolBar.title = ""
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.wechatCell.setDebouncedClickListener {
            // prepare() is called before reading the user only in this handler. boundNewWechat ==
            // true opens unbinding; false, null or no user at all starts binding.
            UserCenterManager.shared.prepare()
            val user = UserCenterManager.getUser()
            if (user?.boundNewWechat == true) {
                val unbindingIntent = Intent(this, UnbindingOAuthActivity::class.java)
                startActivity(unbindingIntent)
            } else {
                runBindingFlow()
            }
        }

        binding.phoneCell.setDebouncedClickListener {
            val intent = Intent(this, PhoneNumberActivity::class.java)
            val user = UserCenterManager.getUser()
            // A null user or a null or empty phone sends PHONE_BINDING, otherwise CHANGE_BINDING,
            // as the raw value under the "action" extra.
            if (user?.phone.isNullOrEmpty()) {
                intent.putExtra("action", PhoneNumberActivity.PhoneAction.PHONE_BINDING.raw)
            } else {
                intent.putExtra("action", PhoneNumberActivity.PhoneAction.CHANGE_BINDING.raw)
            }
            bindingLauncher.launch(intent)
        }

        binding.cancelAccountCell.setDebouncedClickListener {
            cancelLauncher.launch(Unit)
        }

    }

    private fun runBindingFlow() {
        presenter.startWechatAuth(this)
    }

    /**
     * Delegates to lazyPresenter, so the first read constructs the binder.
     */
    private val presenter: ThirdPartBinder by lazyPresenter

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
        super.onPause()
    }

    override fun onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed"))
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        refreshAccountInfo()
    }

    private fun refreshAccountInfo() {
        // With no user the cells keep their previous text. When bound, a null nickname falls back
        // to the generic bound label, and a null phoneDescription shows the not-set label.
        val user = UserCenterManager.getUser() ?: return
        if (user.boundNewWechat == true) {
            binding.wechatCell.detailText = user.newWechatNickname ?: getString(R.string.usercenter_bound)
        } else {
            binding.wechatCell.detailText = getString(R.string.usercenter_binding_now)
        }
        val phone = user.phoneDescription() ?: getString(R.string.usercenter_no_set)
        binding.phoneCell.detailText = phone
    }
}
