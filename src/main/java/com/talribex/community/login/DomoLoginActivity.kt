/*
 * Shows the login screen, where the user must accept the service agreements before a phone login
 * is started. The agreement text is built once with three tappable titles that each open a web
 * page, and the checkbox flips the `agreed` flag through setAgreed. The login button reads that
 * flag: if the user has agreed, it launches the phone-number flow at once; if not, it first shows
 * an agreement dialog whose confirm callback sets the flag and then launches. A successful phone
 * login closes this screen.
 */
package com.talribex.community.login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import databinding.ActivityDomoLoginBinding
import com.talribex.community.R
import com.talribex.community.custom.AgreementDialogs
import com.talribex.community.custom.setClickableSpan
import com.talribex.community.usercenter.DomoPhoneNumberActivity
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.community.web.DomoWebActivity
import platform.DimensionUtils
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class DomoLoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDomoLoginBinding

    /**
     * Starts unchecked and is changed only through setAgreed, so the checkbox image always matches
     * it; it lives only in this field and is not written to savedInstanceState.
     */
    private var agreed: Boolean = false

    /**
     * Registered in a field initializer, because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. A false result leaves this screen open so
     * the user can try again.
     */
    private val loginLauncher = registerForActivityResult(DomoPhoneNumberActivity.LoginContract()) { isSuccess ->
        if (isSuccess) {
            finish()
        }
    }

    /**
     * Joins the prefix and the three titles into one string, then adds a plain colour to the
     * prefix and a highlighted clickable span to each title, each found by its own text.
     */
    private fun buildAgreementText(): SpannableString {
        val prefix = getString(R.string.domo_agreement_header_text)
        val userAgreement = getString(R.string.domo_service_agreement)
        val privacyPolicy = getString(R.string.domo_privacy_policy)
        val personalPolicy = getString(R.string.domo_personal_information_protection_rules_for_minors)

        val colorPlain = ContextCompat.getColor(this, R.color.domo_primary_text_color)
        val colorHighlight = ContextCompat.getColor(this, R.color.domo_gunmetal_text_color)

        val spannableString = SpannableString(
            buildString {
                append(prefix)
                append(userAgreement)
                // Separator between titles; it is not part of any clickable span, so tapping it
                // does nothing.
                append("、")
                append(privacyPolicy)
                append("、")
                append(personalPolicy)
            }
        )

        // Covers only offsets 0 up to prefix.length, with the end excluded. For example, a
        // 10-character prefix colours characters 0–9 and leaves the titles to their own spans.
        spannableString.setSpan(
            ForegroundColorSpan(colorPlain),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        // Each of the three spans opens DomoWebActivity with the matching HelpUrls address turned
        // into a string.
        spannableString.setClickableSpan(
            userAgreement,
            object : ColoredClickableSpan(colorHighlight) {
                override fun onClick(widget: View) {
                    startActivity(
                        DomoWebActivity.factory.createIntent(
                            context = this@DomoLoginActivity,
                            urlString = HelpUrls.termsOfServiceUrl.toString(),
                        )
                    )
                }
            }
        )

        spannableString.setClickableSpan(
            privacyPolicy,
            object : ColoredClickableSpan(colorHighlight) {
                override fun onClick(widget: View) {
                    startActivity(
                        DomoWebActivity.factory.createIntent(
                            context = this@DomoLoginActivity,
                            urlString = HelpUrls.privacyPolicyUrl.toString(),
                        )
                    )
                }
            }
        )

        spannableString.setClickableSpan(
            personalPolicy,
            object : ColoredClickableSpan(colorHighlight) {
                override fun onClick(widget: View) {
                    startActivity(
                        DomoWebActivity.factory.createIntent(
                            context = this@DomoLoginActivity,
                            urlString = HelpUrls.protectionOfMinorsUrl.toString(),
                        )
                    )
                }

            }
        )

        return spannableString
    }

    /**
     * Returns early when the value is unchanged, so the drawable is only looked up on a real
     * toggle.
     */
    private fun setAgreed(value: Boolean) {
        if (value == agreed) return
        agreed = value
        binding.agreementCheckbox.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (value) R.drawable.domo_check_box_selected else R.drawable.domo_check_box
            )
        )
    }

    private fun initView() {
        // ClickableSpan taps reach onClick only when the TextView has a LinkMovementMethod, so
        // this must be set for the three links to work.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementCheckbox.setOnClickListener { setAgreed(!agreed) }
        binding.agreementText.text = buildAgreementText()

        // The debounced listener keeps quick double taps from launching the phone flow twice.
        binding.phoneLoginButton.setDebouncedClickListener {
            if (agreed) {
                loginLauncher.launch(DomoPhoneNumberActivity.LoginContract.Input(LoginWay.PHONE))
            } else {
                // Ask for agreement first, then continue with the login
                AgreementDialogs.showLoginAgreement(this, null) {
                    // The flag is set before launching, so if the user comes back from the phone
                    // screen the checkbox already shows as agreed.
                    setAgreed(true)
                    loginLauncher.launch(DomoPhoneNumberActivity.LoginContract.Input(LoginWay.PHONE))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the system bar colour before the layout is inflated and shown.
        DimensionUtils.setSystemBarColor(this, R.color.domo_background)
        binding = ActivityDomoLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    companion object {
        const val TAG = "DomoLoginActivity"
    }
}
