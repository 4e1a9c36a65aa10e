/*
 * Collects the user's topic picks as the last registration step, then creates the user's profile.
 * The activity reads a RegisterInfo from its launch intent. Each change in the picker writes the
 * chosen topic values into that RegisterInfo and recolours the complete button. Tapping the button
 * checks the count, builds the init request and calls UserCenter.shared.initSelf with the phone
 * login way. On success it logs register and login analytics events, sets RESULT_OK and finishes,
 * which the contract reports to the caller as true.
 */
package com.talribex.community.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.initSelf
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import app.ui.binding2.LoginTopicPickerBinding
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils

class LoginTopicPickerActivity : DomoBaseActivity() {

    /**
     * parseResult yields true only for RESULT_OK, which is set only in the initSelf success path.
     * Backing out or any other finish is reported as false.
     */
    class LoginTopicPickerContract : ActivityResultContract<RegisterInfo, Boolean>() {
        override fun createIntent(context: Context, input: RegisterInfo): Intent =
            Intent(context, LoginTopicPickerActivity::class.java).apply {
                putExtra(EXTRA_REGISTER_INFO, input)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == RESULT_OK
    }

    private var toast: Toast? = null
    /**
     * Cancels the previous toast first, so repeated taps replace the message rather than queueing
     * several.
     */
    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this).setStyle(style).setText(text).build()
        toast?.show()
    }

    private lateinit var registerInfo: RegisterInfo
    private lateinit var binding: LoginTopicPickerBinding

    private fun initView() {
        // If the extra is absent, a fresh RegisterInfo with no gender or birthday is used.
        // toSelfInitInfo then returns null, so the button never calls initSelf.
        registerInfo = intent.getParcelableExtra(EXTRA_REGISTER_INFO) ?: RegisterInfo("")
        binding.completeButton.clipToBoundsOutline()
        binding.completeButton.setDebouncedClickListener {
            // At least three topics are required. For example, with two selected, the error toast
            // is shown and the handler returns before any request.
            if (binding.topicPickerView.selectedTopics.size < 3) {
                showToast(
                    getString(R.string.at_least_third_selected_topic),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setDebouncedClickListener
            }
            // Returns silently, with no toast, when gender or birthday was not filled in on an
            // earlier step.
            val selfInitInfo = registerInfo.toSelfInitInfo() ?: return@setDebouncedClickListener
            UserCenter.shared.initSelf(
                token = registerInfo.token,
                params = selfInitInfo,
                loginWay = LoginWay.PHONE,
                success = {
                    DimoCommunity.analyticsProvider?.trackEvent(
                        AnalyticsEvent.UMENG_APP_TRACK_REGISTER.eventName,
                        mapOf("userid" to it.toString())
                    )
                    DimoCommunity.analyticsProvider?.trackEvent(
                        AnalyticsEvent.UMENG_APP_TRACK_LOGIN.eventName,
                        mapOf("userid" to it.toString())
                    )
                    setResult(RESULT_OK)
                    finish()
                },
                failure = { _, code ->
                    showToast(
                        code?.localizedDescription(this)
                            ?: getString(R.string.common_error_network),
                        ToastBuilder.ToastStyle.ERROR
                    )
                }
            )
        }
        // The colour threshold (more than 2) matches the minimum checked on tap. Interests are
        // overwritten on every change, so registerInfo always holds the current selection when the
        // button is pressed.
        binding.topicPickerView.setOnSelectedItemChange {
            val items = binding.topicPickerView.selectedTopics
            binding.completeButton.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    if (items.size > 2) R.color.domo_static_green else R.color.separator_view_color
                )
            )
            registerInfo.interests = items.map { it.raw }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginTopicPickerBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        // Runs after the binding is inflated and set as content, because initView reads the
        // binding and the intent.
        initView()
    }

    companion object {
        private const val EXTRA_REGISTER_INFO = "REGISTER_INFO"
    }
}
