/*
 * Screen whose button either sends a user without a phone to phone binding or runs a server call
 * that, on success, logs the session out and closes. The hint and button texts come from whether
 * UserCenterManager.user has a non-empty phone, and are set on create, on every start, and
 * whenever a local user-info broadcast arrives while resumed. The server call shows a HUD that
 * both of its callbacks dismiss before reporting.
 */
package sh.tyy.dalvotia.usercenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import databinding.UnbindingOAuthBinding
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import platform.DimensionUtils

class UnbindingOAuthActivity : AppCompatActivity() {
    private lateinit var binding: UnbindingOAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setStatusBarColor(this, R.color.register_bg)

        // binding must be assigned before updateTexts runs, since that method writes to its views.
        binding = UnbindingOAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.navigationBar.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        updateTexts()

        binding.actionButton.setOnClickListener { onUnbindClick(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        updateTexts()
    }

    override fun onPause() {
        // The receiver is only registered between onResume and onPause, so changes made while
        // another screen is in front are picked up by the updateTexts call in onStart instead.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
        super.onPause()
    }

    override fun onResume() {
        val filter = IntentFilter()
        filter.addAction("sh.tyy.dalvotia.broadcast.userinfo.changed")
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter)
        super.onResume()
    }

    private fun updateTexts() {
        val phone = UserCenterManager.user?.phone
        // Null and empty phone are treated alike; onUnbindClick repeats the same test so the
        // button's action matches its label.
        if (phone == null || phone.isEmpty()) {
            binding.hintText.text = getString(R.string.usercenter_unbinding_require_phone)
            binding.actionButton.text =
                getString(R.string.usercenter_go_to_binding_phone)
        } else {
            binding.hintText.text = getString(R.string.usercenter_unbinding_wechat_warning)
            binding.actionButton.text = getString(R.string.usercenter_unbinding_wechat)
        }
    }

    private fun onUnbindClick(view: View) {
        // resetPage is called on both branches, before the phone check.
        UserCenterManager.session.resetPage()
        val phone = UserCenterManager.user?.phone
        if (phone == null || phone.isEmpty()) {
            val intent = Intent(this, PhoneNumberActivity::class.java)
            // The action is passed as the raw value of the PHONE_BINDING constant under the
            // "action" key.
            intent.putExtra("action", PhoneNumberActivity.PhoneAction.PHONE_BINDING.raw)
            startActivity(intent)
        } else {
            performUnbind()
        }
    }

    private fun performUnbind() {
        val hud = DimoLogoView.createHudDialog(this)
        hud.show()
        // The first lambda receives an integer status code from a completed call, the second a
        // Throwable from a failed one; each dismisses the HUD before anything else.
        UserCenterManager.fetchOcrCount({ errorCode: Int ->
            hud.dismiss()
            if (errorCode == UserCenterErrorCode.SUCCESS.code) {
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(RESULT_OK)
                UserCenterManager.session.logout()
                finish()
            } else if (errorCode == UserCenterErrorCode.PHONE_REQUIRED.code) {
                val msg =
                    getString(R.string.usercenter_unbinding_fail_phone_reqiured)
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(msg)
                    .show()
            } else {
                // Any other code is logged with its number and shown as a generic failure.
                Log.e(
                    TAG,
                    "unbinding fail with status code: $errorCode"
                )
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(getString(R.string.usercenter_unbinding_fail))
                    .show()
            }
        }
        ) { error: Throwable ->
            hud.dismiss()
            Log.e(
                TAG,
                "unbinding fail: $error"
            )
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(getString(R.string.usercenter_unbinding_fail))
                .show()
        }
    }

    // Refreshes the texts whenever the user info changes.
    private val userInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Actions other than the user-info change are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> updateTexts()
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Log tag used by both failure paths.
         */
        const val TAG: String = "UnbindingOAuth"
    }
}
