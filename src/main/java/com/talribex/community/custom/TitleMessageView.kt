/*
 * A card view that shows a title, a message and a confirm button from an inflated tips layout. The
 * texts are exposed as string properties, and the button is exposed for click handling. The view
 * clips itself to a rounded rectangle with 14dp corners and fills with the app background color.
 */
package com.talribex.community.custom

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.OnlyTipsDialogContentBinding
import com.talribex.community.R
import platform.DimensionUtils

class TitleMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = OnlyTipsDialogContentBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    val confirmButton: TextView
        get() = binding.confirmButton

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var message: String
        get() = binding.messageTextView.text.toString()
        set(value) {
            binding.messageTextView.text = value
        }

    init {
        binding.let {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(
                    view: View, outline: Outline
                ) {
                    // The outline is rebuilt from the view's current width and height, so the
                    // corners stay rounded after a resize.
                    outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dpToPx(14).toFloat())
                }
            }
            // The outline alone only shapes shadows; this makes the background and children clip
            // to the rounded corners as well.
            clipToOutline = true
            setBackgroundColor(ContextCompat.getColor(context, R.color.domo_background))
        }
    }
}
