/*
 * Wraps a phone number field, a tappable area-code label and a confirm button into one compound
 * view, and passes taps out to a single PhoneLoginListener. Every text change in the number field
 * recolours the confirm button: filled and empty input get different background and text colours.
 * The area code can come from the areaCode XML attribute at inflation or be set in code later. A
 * confirm tap is debounced and only reaches the listener when the number field holds text.
 */
package com.talribex.usercenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.PhoneLoginInputBoxBinding
import com.talribex.uikit.view.clipToBoundsOutline
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.jvm.JvmOverloads

class PhoneLoginInputBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    interface PhoneLoginListener {
        fun onAreaCodeClick()
        fun onConfirm()
    }

    /**
     * The two-argument binding inflate uses this view as the parent, so the inflated children sit
     * inside this ConstraintLayout.
     */
    private val binding: PhoneLoginInputBoxBinding = PhoneLoginInputBoxBinding.inflate(LayoutInflater.from(context), this)

    @set:SuppressLint("SetTextI18n")
    var areaCode: CharSequence = ""
    set(value) {
        field = value
        binding.areaCodeTextView.text = "+$value"
    }

    val editText: EditText
        get() = binding.phoneEditText

    /**
     * Reading gives the field's live Editable; writing replaces the text, which runs the watcher
     * below and recolours the button.
     */
    var phoneNumber: CharSequence
        get() = binding.phoneEditText.text
        set(value) {
            binding.phoneEditText.setText(value)
        }

    /**
     * Null until set, so area-code and confirm taps are ignored before a listener is given; a
     * later call replaces the earlier listener.
     */
    private var phoneLoginListener: PhoneLoginListener? = null

    fun setPhoneLoginListener(phoneLoginListener: PhoneLoginListener) {
        this.phoneLoginListener = phoneLoginListener
    }

    init {
        binding.confirmButton.clipToBoundsOutline()
        binding.phoneEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            // Runs after each edit, whether typed or set through phoneNumber.
            override fun afterTextChanged(text: Editable?) {
                updateConfirmButtonState()
            }
        })
        binding.areaCodeTextView.setOnClickListener(::handleAreaCodeClick)
        // Debounced, and an empty number never calls onConfirm even though the button is still
        // clickable.
        binding.confirmButton.setDebouncedClickListener {
            if (binding.phoneEditText.text.isNotEmpty()) {
                phoneLoginListener?.onConfirm()
            }
        }

        // Assigning through the areaCode setter adds the plus sign; when the attribute is absent
        // the label keeps whatever the layout gave it. The TypedArray is recycled once it has been
        // read.
        context.theme.obtainStyledAttributes(attrs, R.styleable.PhoneLoginInputBox, 0, 0).apply {
            if (hasValue(R.styleable.PhoneLoginInputBox_areaCode)) {
                areaCode = getString(R.styleable.PhoneLoginInputBox_areaCode).toString()
            }
            recycle()
        }
    }

    /**
     * The unused view parameter lets this method be passed as a click-listener reference.
     */
    private fun handleAreaCodeClick(view: View) {
        phoneLoginListener?.onAreaCodeClick()
    }

    private fun updateConfirmButtonState() {
        if (binding.phoneEditText.text.isNotEmpty()) {
            binding.confirmButton.setBackgroundColor(ContextCompat.getColor(context, R.color.ikuc_primary_color))
            binding.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.ikuc_send_verification_buttom_not_empty_color))
        } else {
            binding.confirmButton.setBackgroundResource(R.color.dimo_white_two)
            binding.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.ikuc_submit_btn_text_color))
        }
    }
}
