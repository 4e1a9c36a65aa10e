/*
 * Runs a phone-number entry screen whose login action is left to subclasses through performLogin.
 * onCreate inflates the layout, sets up the action bar, registers the activity as the input box's
 * listener, defaults the area code to "86" and applies optional title and subtitle extras.
 * Confirming in the box forwards its current area code and number to performLogin. Tapping the
 * area code opens AreaCodeDialogFragment, and its result under the key "areaCode" is written back
 * into the box.
 */
package com.talribex.usercenter

import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.PhoneNumberActivityBinding
import platform.DimensionUtils
import platform.TouchInterceptor
import sh.tyy.tycore.KeyboardUtils

abstract class PhoneLoginActivity : AppCompatActivity(),
    PhoneLoginInputBox.PhoneLoginListener {

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_SUBTITLE = "subtitle"
    }

    private val keyboardHelper = TouchInterceptor()

    private lateinit var binding: PhoneNumberActivityBinding

    val helpButton: TextView get() = binding.helpButton

    val titleView: TextView get() = binding.titleTextView

    val subtitleView: TextView get() = binding.subtitleTextView

    val phoneLoginBox: PhoneLoginInputBox get() = binding.phoneLoginBox

    abstract fun performLogin(areaCode: CharSequence, phoneNumber: CharSequence)

    override fun onConfirm() {
        // Values are read from the box at confirm time, so a picked area code is included.
        performLogin(phoneLoginBox.areaCode, phoneLoginBox.phoneNumber)
    }

    override fun onAreaCodeClick() {
        val dialog = AreaCodeDialogFragment()
        dialog.show(supportFragmentManager, null)
        // Tied to this activity's lifecycle; registering again for the same key replaces the
        // earlier listener, so repeated taps don't stack listeners.
        supportFragmentManager.setFragmentResultListener(
            "areaCode", this
        ) { requestKey, result ->
            onAreaCodeResult(requestKey, result)
        }
    }

    private fun onAreaCodeResult(requestKey: String, result: Bundle) {
        // Only the "areaCode" key updates the box; any other key is ignored.
        when (requestKey) {
            "areaCode" -> phoneLoginBox.areaCode =
                result.getString("areaCode").toString()
            else -> {}
        }
    }

    private fun focusPhoneInput() {
        KeyboardUtils.hide(phoneLoginBox.editText)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        keyboardHelper.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoneNumberActivityBinding.inflate(layoutInflater)

        DimensionUtils.setStatusBarColor(this, R.color.ikuc_phone_number_bg)

        setContentView(binding.root)
        setSupportActionBar(binding.actionBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        phoneLoginBox.setPhoneLoginListener(this)
        // Set after the listener is attached; a later dialog result overwrites it.
        phoneLoginBox.areaCode = "86"

        val title = intent.getStringExtra(EXTRA_TITLE)
        val subtitle = intent.getStringExtra(EXTRA_SUBTITLE)
        // A null or empty subtitle hides the view; otherwise it is shown with the text.
        if (subtitle.isNullOrEmpty()) {
            binding.subtitleTextView.visibility = View.GONE
        } else {
            binding.subtitleTextView.text = subtitle
            binding.subtitleTextView.visibility = View.VISIBLE
        }
        // With no title extra the layout's own title text stays.
        if (!title.isNullOrEmpty()) {
            binding.titleTextView.text = title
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
        // Posted so it runs once the edit text is attached; it hides the keyboard for that field.
        binding.phoneLoginBox.editText.post { focusPhoneInput() }
    }
}
