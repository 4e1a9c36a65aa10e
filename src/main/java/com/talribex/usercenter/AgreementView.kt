/*
 * Shows an agreement prompt with agree and disagree buttons and a text block of tappable agreement
 * links, clipped to rounded corners. The layout binding is inflated directly into this view.
 * showAgreements builds the text from the agreement names, one per line, and puts a colored
 * clickable span on each name. Button presses and link taps all go to the one listener given to
 * setListener; until one is set, they do nothing.
 */
package com.talribex.usercenter

import android.content.Context
import android.graphics.Outline
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AgreementsAlertDialogBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.ColoredClickableSpan
import sh.tyy.tycore.common.setDebouncedClickListener

class AgreementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    data class Agreement(
        private val text: String, private val uri: Uri
    ) {
        val linkText: String get() = text

        val linkUri: Uri get() = uri
    }

    interface AgreementListener {
        fun onAgree()

        fun onDisagree()

        fun onAgreementClick(agreement: Agreement)
    }

    /**
     * Gives the whole view a rounded rectangle with a 16dp corner radius; it only clips because
     * init also sets clipToOutline.
     */
    private class RoundCornerOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(
            view: View,
            outline: Outline
        ) {
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                DimensionUtils.dpToPx(16).toFloat()
            )
        }
    }

    /**
     * Passing this as the parent attaches the inflated layout to this ConstraintLayout.
     */
    private val binding = AgreementsAlertDialogBinding.inflate(LayoutInflater.from(context), this)

    val agreeButton get() = binding.agreeButton

    val contentTextView get() = binding.contentTextView

    val disagreeButton get() = binding.disagreeButton

    val subTitleTextView get() = binding.subtitle

    val titleTextView get() = binding.title

    private var listener: AgreementListener? = null

    init {
        // Without LinkMovementMethod, the ClickableSpans added in showAgreements would not receive
        // taps.
        binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()

        outlineProvider = RoundCornerOutlineProvider()

        clipToOutline = true

        // The listener is read at click time, so a listener set after construction still receives
        // these presses.
        agreeButton.setDebouncedClickListener {
            listener?.onAgree()
        }

        disagreeButton.setDebouncedClickListener {
            listener?.onDisagree()
        }
    }

    fun showAgreements(
        agreements: List<Agreement>, @ColorInt linkColor: Int
    ) {
        // Example: agreements named "Terms" and "Privacy" give the text "Terms\nPrivacy", with
        // spans over characters 0 to 5 and 6 to 13.
        contentTextView.text = SpannableString(
            agreements.joinToString(
                separator = "\n", transform = Agreement::linkText
            )
        ).apply {
            agreements.forEach { agreement ->
                applyClickableSpan(agreement.linkText, object : ColoredClickableSpan(linkColor) {
                    // Each span captures its own agreement, so the listener learns which link was
                    // tapped.
                    override fun onClick(widget: View) {
                        listener?.onAgreementClick(agreement)
                    }
                })
            }
        }
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setListener(listener: AgreementListener) {
        this.listener = listener
    }
}
