/*
 * Runs a screen where the user types a verification code sent to the phone number and area code
 * passed in the intent extras. Subclasses supply how codes are sent and submitted, and the colour
 * of the enabled resend button. onCreate wires the views, reads the extras and starts a 60-second
 * ResendTimer. Each tick keeps the resend button unclickable and shows the seconds left, and the
 * finish makes it clickable again. A resend tap blocks the button until sendCode calls back, and a
 * filled-in code is passed to submitCode through ConfirmHelper.bind.
 */
package com.talribex.usercenter

import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import databinding.VerificationCodeActivity2Binding
import platform.ConfirmHelper
import platform.DimensionUtils
import platform.TouchInterceptor

abstract class BaseVerificationCodeActivity : AppCompatActivity(),
    VerificationCodeInputView.VerificationCodeInputListener {

    companion object {
        const val EXTRA_PHONE_NUMBER = "phone_number"
        const val EXTRA_AREA_CODE = "area_code"
    }

    private val keyboardHelper = TouchInterceptor()

    private lateinit var binding: VerificationCodeActivity2Binding

    private lateinit var phoneNumber: String

    private lateinit var areaCode: String

    /**
     * Readable from outside but assigned only in onCreate, so any access before onCreate throws.
     */
    lateinit var timer: ResendTimer
        private set

    abstract val enabledColor: Int

    val helpButton: TextView get() = binding.helpButton

    private fun bindPhoneInfo() {
        // Missing extras become empty strings, so both lateinit fields are always set before the
        // tip text, sendCode and submitCode read them.
        phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER) ?: ""
        areaCode = intent.getStringExtra(EXTRA_AREA_CODE) ?: ""
        binding.tipTextView.text = getString(R.string.verification_sent_tip, areaCode, phoneNumber)
    }

    private fun onResendClicked(view: View) {
        // Blocks repeat taps while a send is in flight; the subclass must invoke onFinished or the
        // button stays unclickable.
        binding.resendButton.isClickable = false
        sendCode(areaCode, phoneNumber) {
            binding.resendButton.isClickable = true
        }
    }

    abstract fun sendCode(areaCode: String, phoneNumber: String, onFinished: () -> Unit)

    private fun requestCodeFocus() {
        binding.codeInputView.focusFirstEmpty()
    }

    /**
     * Reads the current clickable flag, so it must run after isClickable changes, as both timer
     * callbacks do.
     */
    private fun updateSendButtonColor() {
        if (binding.resendButton.isClickable) {
            binding.resendButton.setTextColor(enabledColor)
        } else {
            binding.resendButton.setTextColor(
                ContextCompat.getColor(this, R.color.ikuc_verification_tip_color)
            )
        }
    }

    override fun onCodeComplete() {
        // The code is read from the input view when the bound action runs, not when completion
        // fires.
        ConfirmHelper.bind(this) {
            submitCode(areaCode, phoneNumber, binding.codeInputView.verificationCode)
        }
    }

    abstract fun submitCode(areaCode: String, phoneNumber: String, code: String)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The helper sees every touch first; the result of normal dispatch is returned unchanged.
        keyboardHelper.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VerificationCodeActivity2Binding.inflate(layoutInflater)

        DimensionUtils.setStatusBarColor(this, R.color.ikuc_phone_number_bg)

        setContentView(binding.root)
        setSupportActionBar(binding.actionBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.codeInputView.setVerificationCodeInputListener(this)

        bindPhoneInfo()
        timer = ResendTimer(60000, 1000)
        timer.start()
        binding.resendButton.setOnClickListener {
            onResendClicked(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Posted to the view's queue so the focus request runs after the current start-up pass.
        binding.codeInputView.post { requestCodeFocus() }
    }

    override fun onDestroy() {
        // Stops later ticks from writing to the button after the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    // Counts down until the resend button becomes clickable again
    inner class ResendTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        override fun onFinish() {
            binding.resendButton.text = getString(R.string.resend_verification_code_text)
            binding.resendButton.isClickable = true
            updateSendButtonColor()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the seconds, e.g. 59400 ms left shows 59.
            binding.resendButton.text =
                getString(R.string.interval_time_text, millisUntilFinished / 1000)
            binding.resendButton.isClickable = false
            updateSendButtonColor()
        }
    }
}
