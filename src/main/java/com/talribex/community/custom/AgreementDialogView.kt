/*
 * A rounded card that builds the agreement dialog layout inside itself and exposes its text views
 * through getters that read the binding on every call. The content text scrolls within its own
 * bounds, the agreement line passes taps to link spans, and the whole card is clipped to a 16 dp
 * corner radius.
 */
package com.talribex.community.custom

import android.content.Context
import android.graphics.Outline
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.AgreementAlertDialogBinding
import platform.DimensionUtils

class AgreementDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AgreementAlertDialogBinding

    val agreeTextView: TextView get() = binding.agreementText

    val contentTextView: TextView get() = binding.contentTextView

    val agreeButton: TextView get() = binding.agreeButton

    val disagreeButton: TextView get() = binding.disagreeButton

    val title: TextView get() = binding.title

    val subTitle: TextView get() = binding.subtitle

    init {
        // The two-argument inflate adds the layout's views directly under this ConstraintLayout,
        // so no extra wrapper view is created.
        binding = AgreementAlertDialogBinding.inflate(LayoutInflater.from(context), this)
        binding.contentTextView.movementMethod = ScrollingMovementMethod()
        // Without LinkMovementMethod, the clickable spans that AgreementDialogs puts on this text
        // would draw but never receive taps.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        outlineProvider = RoundedOutlineProvider()
        // With clipping on, child views are cut to the rounded outline instead of the outline only
        // shaping the shadow.
        clipToOutline = true
    }

    class RoundedOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Width and height are read each time the outline is requested, so the rounded
            // rectangle follows the view's laid-out size.
            outline.setRoundRect(
                0, 0,
                view.width, view.height,
                DimensionUtils.dpToPx(16).toFloat()
            )
        }
    }

}
