/*
 * Draws one menu cell from an icon and a label. The cell reads optional android:text,
 * android:textColor and android:icon values from XML at inflation, and afterwards they can be
 * changed through the icon and textColor properties. Setting isSelectedAll to a new value swaps
 * the icon for a selected or unselected drawable, replacing any icon set from XML or through icon.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.ui.binding2.ManagerBottomMenuItemBinding
import com.talribex.community.R

class ManagerCenterBottomMenuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding =
        ManagerBottomMenuItemBinding.inflate(LayoutInflater.from(context), this)

    var icon: Drawable?
        get() = binding.iconImageView.drawable
        set(value) {
            binding.iconImageView.setImageDrawable(value)
        }

    @get:ColorInt
    @setparam:ColorInt
    var textColor: Int
        get() = binding.textView.currentTextColor
        set(value) {
            binding.textView.setTextColor(value)
        }

    init {
        // Children of this RelativeLayout are centered within it.
        gravity = Gravity.CENTER

        // No default style attribute or style resource is passed, so only values from the XML tag
        // and the theme apply. The finally block recycles the TypedArray even if reading throws.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ManagerCenterBottomMenuItemView, 0, 0
        ).apply {
            try {
                val textRes = R.styleable.ManagerCenterBottomMenuItemView_android_text
                if (hasValue(textRes)) {
                    binding.textView.text = getString(textRes)
                }

                val textColorRes = R.styleable.ManagerCenterBottomMenuItemView_android_textColor
                // Each attribute is checked with hasValue first, so a missing attribute leaves the
                // layout's own text, color or icon in place instead of overwriting it.
                if (hasValue(textColorRes)) {
                    binding.textView.setTextColor(
                        getColor(
                            textColorRes, ContextCompat.getColor(
                                context, R.color.domo_gunmetal_and_white_text_color
                            )
                        )
                    )
                }

                val iconRes = R.styleable.ManagerCenterBottomMenuItemView_android_icon
                if (hasValue(iconRes)) {
                    binding.iconImageView.setImageDrawable(getDrawable(iconRes))
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Starts false. Because the setter returns early on an unchanged value, setting false first
     * keeps the XML icon.
     */
    private var selected = false

    var isSelectedAll: Boolean
        get() = selected
        set(value) {
            // Example: false to true loads domo_selected_icon_28; setting true again does nothing.
            if (selected == value) return
            selected = value
            binding.iconImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context, if (value) {
                        R.drawable.domo_selected_icon_28
                    } else R.drawable.domo_unselected_icon_28
                )
            )

        }
}
