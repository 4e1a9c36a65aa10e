/*
 * Shows a single action button made of a text label and an optional icon, restyled to one of four
 * looks. Callers go through setContent, which applies the style before it sets the text and icon.
 * The style setter is private, so in this class setContent is the only place the look changes. The
 * header view below uses it for its Manage, Joined and Join states.
 */
package com.talribex.community.communityDetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding2.CommunityActionButtonBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

@StabilityInferred(parameters = 0)
class CommunityActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = CommunityActionButtonBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Each value picks a background in the style setter, and the two search values also set a text
     * color.
     */
    enum class ButtonStyle {
        NORMAL,
        GREY,
        SEARCH_NORMAL,
        SEARCH_GREY
    }

    var style: ButtonStyle = ButtonStyle.NORMAL
        /**
         * Assigning the style restyles the view at once. NORMAL and GREY set only the background
         * and bounds clipping, and leave the text color as it was. SEARCH_NORMAL sets the
         * background and text color, and leaves the outline as it was.
         */
        private set(value) {
            field = value
            when (value) {
                ButtonStyle.NORMAL -> {
                    binding.root.setBackgroundResource(R.color.domo_static_green)
                    this.clipToBoundsOutline()
                }

                ButtonStyle.GREY -> {
                    binding.root.setBackgroundResource(R.color.domo_joined_subdomo_bg)
                    this.clipToBoundsOutline()
                }

                ButtonStyle.SEARCH_NORMAL -> {
                    binding.root.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.subdomo_collection_search_joined_button_bg
                        )
                    binding.actionButtonTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.domo_static_green
                        )
                    )
                }

                ButtonStyle.SEARCH_GREY -> {
                    binding.root.setBackgroundResource(R.color.domo_joined_subdomo_bg)
                    binding.actionButtonTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.domo_primary_text_color
                        )
                    )
                    // Only the grey search look gets rounded corners, with a 16 dp radius
                    // converted to pixels.
                    this.clipToRoundedOutline(DimensionUtils.dpToPx(16))
                }
            }
        }

    fun setContent(text: CharSequence?, icon: Drawable?, style: ButtonStyle) {
        this.style = style
        binding.actionButtonTextView.text = text
        // A null icon hides the image with isGone. A non-null icon makes the image visible again,
        // which undoes an earlier hide when the view is reused.
        if (icon == null) {
            binding.actionButtonIconImageView.isGone = true
        } else {
            binding.actionButtonIconImageView.isVisible = true
            binding.actionButtonIconImageView.setImageDrawable(icon)
        }
    }

    fun getText(): CharSequence? {
        return binding.actionButtonTextView.text
    }
}
