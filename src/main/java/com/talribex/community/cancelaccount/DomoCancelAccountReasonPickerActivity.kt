/*
 * Lets the user pick one of four account cancellation reasons and submits the cancellation using a
 * token supplied by the caller. Callers launch through CancelAccountContract, and onCreate reads
 * the token into cancelAccountToken before initView wires the option clicks. Each option click
 * goes through selectReason, which records the choice, moves the checkmark with updateReasonIcons
 * and recolours the commit button. Commit sends the token and reason via
 * DomoApiClient.cancelAccount. On success it sets RESULT_OK and finishes, which the contract turns
 * into true; on failure it shows a toast and stays open.
 */
package com.talribex.community.cancelaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoApiClient
import com.talribex.community.usercenter.model.CancelAccountReason
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.DomoCancelAccountReasonBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DomoCancelAccountReasonPickerActivity : DomoBaseActivity() {
    private lateinit var binding: DomoCancelAccountReasonBinding

    private var selectedReason: CancelAccountReason? = null
    /**
     * Assigned in onCreate before initView attaches any listener, so the commit handler always
     * sees it initialised.
     */
    private lateinit var cancelAccountToken: String

    companion object {
        /**
         * Shared key, written by createIntent and read back in onCreate.
         */
        private const val EXTRA_TOKEN = "token"
    }

    class CancelAccountContract : ActivityResultContract<CancelAccountContract.Input, Boolean>() {
        data class Input(
            val cancelAccountToken: String,
        )

        override fun createIntent(context: Context, input: Input): Intent {
            val intent = Intent(context, DomoCancelAccountReasonPickerActivity::class.java)
            intent.putExtra(EXTRA_TOKEN, input.cancelAccountToken)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.applyWindowColor(this, R.color.domo_window_background_color)
        binding = DomoCancelAccountReasonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string instead of throwing, and no further check is
        // made before it is sent.
        cancelAccountToken = intent.getStringExtra(EXTRA_TOKEN) ?: ""

        setupToolbar(binding.toolBar)
        initView()
    }

    /**
     * Selecting the already chosen reason returns early. Passing null clears the selection and
     * greys the button but leaves the checkmarks untouched, because updateReasonIcons is only
     * called for a non-null value.
     */
    private fun selectReason(value: CancelAccountReason?) {
        if (selectedReason == value) {
            return
        } else {
            selectedReason = value
        }
        if (value != null) {
            updateReasonIcons(value)
            binding.commitButton.setBackgroundResource(R.color.domo_static_green)
        } else {
            binding.commitButton.setBackgroundResource(R.color.separator_view_color)
        }
    }

    /**
     * Each reason turns on the selected icon of exactly one option view, the same view whose click
     * selects that reason in initView, and turns the other three off. A null reason falls into the
     * else branch and changes nothing.
     */
    private fun updateReasonIcons(reason: CancelAccountReason?) {
        when (reason) {
            CancelAccountReason.CANCEL_USELESS_ACCOUNT -> {
                binding.haveMultipleAccountsOption.isShowSelectedIcon = true
                binding.doNotWantToUseDomoOption.isShowSelectedIcon = false
                binding.unbundlePhoneOption.isShowSelectedIcon = false
                binding.otherOption.isShowSelectedIcon = false
            }

            CancelAccountReason.DONT_WANT_TO_USE_DOMO_ANYMORE -> {
                binding.haveMultipleAccountsOption.isShowSelectedIcon = false
                binding.doNotWantToUseDomoOption.isShowSelectedIcon = true
                binding.unbundlePhoneOption.isShowSelectedIcon = false
                binding.otherOption.isShowSelectedIcon = false
            }

            CancelAccountReason.UNBINDING_PHONE_NUMBER -> {
                binding.haveMultipleAccountsOption.isShowSelectedIcon = false
                binding.doNotWantToUseDomoOption.isShowSelectedIcon = false
                binding.unbundlePhoneOption.isShowSelectedIcon = true
                binding.otherOption.isShowSelectedIcon = false
            }

            CancelAccountReason.OTHER -> {
                binding.haveMultipleAccountsOption.isShowSelectedIcon = false
                binding.doNotWantToUseDomoOption.isShowSelectedIcon = false
                binding.unbundlePhoneOption.isShowSelectedIcon = false
                binding.otherOption.isShowSelectedIcon = true
            }

            else -> {}
        }
    }

    private fun initView() {
        // The container is clipped to a 16 dp corner radius converted to pixels for the current
        // screen density.
        binding.optionsContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.commitButton.clipToBoundsOutline()
        binding.haveMultipleAccountsOption.setOnClickListener {
            selectReason(CancelAccountReason.CANCEL_USELESS_ACCOUNT)
        }
        binding.doNotWantToUseDomoOption.setOnClickListener {
            selectReason(CancelAccountReason.DONT_WANT_TO_USE_DOMO_ANYMORE)
        }
        binding.unbundlePhoneOption.setOnClickListener {
            selectReason(CancelAccountReason.UNBINDING_PHONE_NUMBER)
        }
        binding.otherOption.setOnClickListener {
            selectReason(CancelAccountReason.OTHER)
        }
        binding.commitButton.setDebouncedClickListener {
            // The grey colour is only visual; until a reason is chosen, a press on commit simply
            // does nothing.
            val reason = selectedReason ?: return@setDebouncedClickListener
            val loadingDialog = DomoLoadingView.show(this)
            loadingDialog.showSafely()
            // Both callbacks dismiss the loading dialog. The failure toast shows the error's
            // localized description, or the generic network message when the error is null, for a
            // long duration.
            DomoApiClient.cancelAccount(cancelAccountToken, reason, success = {
                loadingDialog.dismissSafely()
                setResult(RESULT_OK)
                finish()
            }, failure = { _, error ->
                loadingDialog.dismissSafely()
                ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setDuration(Toast.LENGTH_LONG).setText(
                    error?.localizedDescription(this) ?: getString(R.string.network_error)
                ).show()
            })
        }
    }
}
