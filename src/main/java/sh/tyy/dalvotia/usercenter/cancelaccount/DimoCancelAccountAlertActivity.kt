/*
 * Shows the cancellation agreement screen: the user must tick a checkbox before the next button
 * opens the reason picker with the token passed in the launch intent. The tick is kept in a single
 * flag that drives both the checkbox image state and the button colour. The screen closes with
 * RESULT_OK only when the picker reports success.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.web.WebActivity
import com.talribex.usercenter.applyClickableSpan
import databinding.CancelAccountAlertActivityBinding
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.ToolbarActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils

class DimoCancelAccountAlertActivity : ToolbarActivity() {
    private lateinit var binding: CancelAccountAlertActivityBinding
    /**
     * Mirrors the checkbox image; only setChecked changes it, and the next button ignores taps
     * while it is false.
     */
    private var checked = false
    /**
     * Read from the launch intent in onCreate, falling back to an empty string when the extra is
     * absent.
     */
    private lateinit var cancelAccountToken: String

    companion object {
        private const val EXTRA_TOKEN = "token"
        /**
         * State set that selects the checked drawable of the checkbox image; an empty array
         * selects the unchecked one.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches the
     * started state, as the Activity Result API requires.
     */
    private val reasonPickerLauncher = registerForActivityResult(
        DimoCancelAccountReasonPickerActivity.CancelAccountContract(),
    ) { result ->
        onReasonPicked(result)
    }

    /**
     * Concatenates the header and the clickable title, and colours only the header range: a
     * 10-character header is coloured over 0 to 10. Tapping the clickable part opens WebActivity
     * with the terms of service address.
     */
    private fun buildAgreementText(): SpannableString {
        val agreementText = getString(R.string.agreement_header_text)
        val primaryTextColor = ContextCompat.getColor(this, R.color.primary_text_color)
        val gunmetalTextColor = ContextCompat.getColor(this, R.color.gunmetal_text_color)
        val clickSpanText = getString(R.string.cancel_account_must_know_text)

        val spannable = SpannableString(agreementText + clickSpanText)
        spannable.setSpan(
            ForegroundColorSpan(primaryTextColor),
            0,
            agreementText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.applyClickableSpan(
            clickSpanText,
            object : ColoredClickableSpan(gunmetalTextColor, underline = true) {
                override fun onClick(widget: View) {
                    val intent = Intent(this@DimoCancelAccountAlertActivity, WebActivity::class.java)
                    intent.putExtra("url", UserCenterManager.termsOfServiceUri.toString())
                    startActivity(intent)
                }
            },
        )
        return spannable
    }

    private fun onCheckboxClick(v: View) {
        setChecked(!checked)
    }

    /**
     * A failed or cancelled pick leaves this screen open so the user can try again.
     */
    private fun onReasonPicked(success: Boolean) {
        if (success) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun setChecked(chk: Boolean) {
        // Skips work when the state is unchanged, keeping the checkbox and button in step with the
        // flag.
        if (chk == checked) return

        checked = chk
        if (checked) {
            binding.logoutAgreeCheckBox.setImageState(CHECKED_STATE_SET, false)
            binding.nextButton.setBackgroundResource(R.color.static_green)
        } else {
            binding.logoutAgreeCheckBox.setImageState(intArrayOf(), false)
            binding.nextButton.setBackgroundResource(R.color.separator_view_color)
        }
    }

    private fun initView() {
        binding.nextButton.clipToBoundsOutline()
        // Without LinkMovementMethod the clickable span would not receive taps.
        binding.logoutAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.logoutAgreementTextView.text = buildAgreementText()
        binding.logoutAgreeCheckBox.setOnClickListener(::onCheckboxClick)

        // Taps while unchecked do nothing; the grey background set by setChecked marks that state.
        binding.nextButton.setDebouncedClickListener {
            if (checked) {
                reasonPickerLauncher.launch(
                    DimoCancelAccountReasonPickerActivity.CancelAccountContract.Input(
                        cancelAccountToken,
                    ),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CancelAccountAlertActivityBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.user_center_activity_background)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        cancelAccountToken = intent.getStringExtra(EXTRA_TOKEN) ?: ""
        initView()
    }

    /**
     * 取消账号提醒页的启动协定，resultCode为RESULT_OK时返回true
     */
    class CancelAlertContract : ActivityResultContract<CancelAlertContract.Input, Boolean>() {

        data class Input(val cancelAccountToken: String)

        override fun createIntent(
            context: Context,
            input: Input,
        ) = Intent(context, DimoCancelAccountAlertActivity::class.java).apply {
            putExtra(EXTRA_TOKEN, input.cancelAccountToken)
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ) = resultCode == RESULT_OK
    }
}
