/*
 * Shows the account and security settings, with a phone number cell and an account cancellation
 * cell. Each cell opens another activity through an Activity Result launcher. If cancellation
 * returns true, the user is logged out and this screen closes. The phone cell's text is set once
 * in onCreate and refreshed whenever a local profile-change broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy. In global builds the phone cell is hidden.
 */
package com.talribex.community.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.binding2.DomoAccountAndSecurityBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.cancelaccount.DomoCancelAccountDescriptionActivity
import com.talribex.community.usercenter.DomoPhoneNumberActivity
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoAccountAndSecurityActivity : DomoBaseActivity() {

    private lateinit var binding: DomoAccountAndSecurityBinding

    /**
     * Touches binding, so it must only be registered after binding is inflated, as onCreate does.
     */
    private val profileReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.profile.did.change" -> {
                    binding.phoneCell.detailText = UserCenter.shared().user?.phoneDescription()
                }
            }
        }
    }

    /**
     * Both launchers are created as property initializers, so they are registered before the
     * activity starts, as the Activity Result API requires.
     */
    private val cancelAccountLauncher = registerForActivityResult(
        DomoCancelAccountDescriptionActivity.CancelAccountContract(),
        object : ActivityResultCallback<Boolean> {
            override fun onActivityResult(result: Boolean) {
                if (result) {
                    UserCenter.shared().logout()
                    finish()
                }
            }
        }
    )

    /**
     * The rebind result is ignored; the phone cell updates through profileReceiver when the
     * profile changes.
     */
    private val phoneLauncher = registerForActivityResult(
        DomoPhoneNumberActivity.RebindContract(),
        NoOpResultCallback,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.applyWindowColor(this, R.color.domo_window_background_color)

        binding = DomoAccountAndSecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolBar)

        binding.cancelAccountContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.phoneContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        if (DimoCommunity.isGlobalBuild()) {
            binding.phoneCell.visibility = View.GONE
        }

        // Evaluates to null when UserCenter has no user.
        binding.phoneCell.detailText = UserCenter.shared().user?.phoneDescription()
        binding.phoneCell.setDebouncedClickListener {
            phoneLauncher.launch(Unit)
        }
        binding.cancelAccountCell.setDebouncedClickListener {
            cancelAccountLauncher.launch(Unit)
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                profileReceiver,
                IntentFilter("cool.domo.user.center.user.profile.did.change"),
            )
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate so the receiver doesn't outlive the activity.
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(profileReceiver)
        }
        super.onDestroy()
    }
}
