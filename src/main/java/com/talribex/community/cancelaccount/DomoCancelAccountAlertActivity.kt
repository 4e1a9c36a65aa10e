/*
 * Shows the account-cancellation notice and lets the user continue only after ticking the
 * agreement box. The token arrives as an intent extra set by CancelAccountContract and is passed
 * on to the reason picker through that picker's contract. When the picker reports success, this
 * screen sets RESULT_OK and finishes, which its own contract turns into true for the caller. The
 * agreement text depends on region: overseas builds show a plain string and an extra tip, while
 * others append a link that opens the cancellation help page in the in-app web screen.
 */
package com.talribex.community.cancelaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.custom.setClickableSpanIfFound
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.view.clipToBoundsOutline
import app.ui.binding2.DomoCancelAccountAlertActivityBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener

internal class DomoCancelAccountAlertActivity : DomoBaseActivity() {

    companion object {
        private const val TOKEN_EXTRA = "token"
        /**
         * Passed to setImageState to draw the box as checked; an empty array draws it unchecked.
         */
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }

    private lateinit var binding: DomoCancelAccountAlertActivityBinding

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Only a true result closes this screen; a cancelled
     * picker leaves the user here.
     */
    private val resultLauncher = registerForActivityResult(
        DomoCancelAccountReasonPickerActivity.CancelAccountContract()
    ) { success ->
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Starts false, so the next button ignores taps until the box has been ticked once.
     */
    private var agreed = false

    /**
     * Set in onCreate before initView, which is the first code that reads it.
     */
    private lateinit var cancelAccountToken: String

    private fun buildAgreementText(): SpannableStringBuilder {
        val agreementText = getString(R.string.domo_agreement_header_text)
        val primaryTextColor = ContextCompat.getColor(this, R.color.domo_primary_text_color)
        val clickTextColor = ContextCompat.getColor(this, R.color.domo_gunmetal_text_color)
        val clickText = getString(R.string.domo_cancel_account_must_know_text)
        return SpannableStringBuilder().apply {
            append(agreementText)
            // The colour span covers only the header range, from 0 to its length, so the appended
            // link text keeps the colour of its own clickable span.
            setSpan(ForegroundColorSpan(primaryTextColor), 0, agreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!DimoCommunity.isOverseas()) {
                append(clickText)
                setClickableSpanIfFound(clickText, object : ColoredClickableSpan(clickTextColor, true) {
                    override fun onClick(widget: View) {
                        val intent = DomoWebActivity.createIntent(
                            this@DomoCancelAccountAlertActivity,
                            HelpUrls.accountCancellationUrl.toString(),
                        )
                        startActivity(intent)
                    }
                })
            }
        }
    }

    private fun onAgreeClicked(view: View) {
        setAgreed(!agreed)
    }

    private fun setAgreed(value: Boolean) {
        // Returning early when the value is unchanged means a first call of setAgreed(false)
        // redraws nothing, so the initial look comes from the layout. A first tap goes
        // onAgreeClicked → setAgreed(true), which checks the box and turns the button green.
        if (value == agreed) return
        agreed = value
        if (value) {
            binding.logoutAgreeCheckBox.setImageState(CHECKED_STATE, false)
            binding.nextButton.setBackgroundResource(R.color.domo_static_green)
        } else {
            binding.logoutAgreeCheckBox.setImageState(intArrayOf(), false)
            binding.nextButton.setBackgroundResource(R.color.separator_view_color)
        }
    }

    private fun initView() {
        binding.nextButton.apply {
            clipToBoundsOutline()
        }
        // The link movement method is needed for the clickable span in the agreement text to
        // receive taps.
        binding.logoutAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        if (DimoCommunity.isOverseas()) {
            binding.logoutAgreementTextView.text = getString(R.string.cancel_account_agree_text_oversea)
            binding.tipsTextView5.isVisible = true
        } else {
            binding.logoutAgreementTextView.text = buildAgreementText()
            binding.tipsTextView5.isVisible = false
        }
        binding.logoutAgreeCheckBox.setOnClickListener(::onAgreeClicked)
        binding.nextButton.setDebouncedClickListener {
            // Taps made before agreeing do nothing, even though the button still accepts clicks.
            if (!agreed) return@setDebouncedClickListener
            resultLauncher.launch(DomoCancelAccountReasonPickerActivity.CancelAccountContract.Input(cancelAccountToken))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)
        binding = DomoCancelAccountAlertActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        // A missing extra becomes an empty token, which is forwarded unchanged.
        cancelAccountToken = intent.getStringExtra(TOKEN_EXTRA) ?: ""
        initView()
    }

    internal class CancelAccountContract : ActivityResultContract<CancelAccountContract.Input, Boolean>() {

        data class Input(
            val cancelAccountToken: String,
        )

        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, DomoCancelAccountAlertActivity::class.java).apply {
                putExtra(TOKEN_EXTRA, input.cancelAccountToken)
            }
        }

        /**
         * Any result code other than RESULT_OK, including a cancel from the back button, maps to
         * false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            if (resultCode == Activity.RESULT_OK) {
                return true
            }
            return false
        }
    }
}
