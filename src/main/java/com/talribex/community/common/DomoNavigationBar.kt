/*
 * Builds an AppBarLayout that inflates a toolbar with a title and a rounded icon, styled from XML
 * attributes, and slides its inner container out of and back into place. hide and show animate
 * containerView's translationY between the bar height and zero. They share the isAnimating flag,
 * so a call made while either animation runs is ignored.
 */
package com.talribex.community.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import app.ui.binding2.DomoNavigationBarBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class DomoNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {

    private val binding: DomoNavigationBarBinding

    val textView: TextView
        get() = binding.titleTextView

    val iconView: ImageView
        get() = binding.iconImageView

    val toolbar: Toolbar
        get() = binding.toolbar

    /**
     * Backed directly by the title view; reading returns the displayed text converted to a String.
     */
    var text: String?
        get() = binding.titleTextView.text.toString()
        set(value) {
            binding.titleTextView.text = value
        }

    /**
     * Set by the animator's start action and cleared by its end action; guards hide and show
     * against overlapping.
     */
    private var isAnimating = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = DomoNavigationBarBinding.inflate(inflater, this)
        binding.toolbar.title = ""
        // Default 8dp corner radius, replaced below when iconRadiusSize is given.
        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
        // Attributes are read only when the view is inflated from XML; each is applied only if
        // present, so unset ones keep the inflated layout's values.
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.DomoNavigationBar,
                0, 0
            )

            try {
                if (a.hasValue(R.styleable.DomoNavigationBar_android_text)) {
                    text = a.getString(R.styleable.DomoNavigationBar_android_text)
                }

                if (a.hasValue(R.styleable.DomoNavigationBar_android_background)) {
                    binding.toolbar.background = a.getDrawable(
                        R.styleable.DomoNavigationBar_android_background
                    )
                }

                if (a.hasValue(R.styleable.DomoNavigationBar_android_textColor)) {
                    val textColor = a.getColor(
                        R.styleable.DomoNavigationBar_android_textColor,
                        ContextCompat.getColor(context, R.color.dimo_gunmetal)
                    )
                    binding.titleTextView.setTextColor(textColor)
                }

                // iconSize sets both width and height, so a sized icon is always square.
                if (a.hasValue(R.styleable.DomoNavigationBar_iconSize)) {
                    val iconSize = a.getDimensionPixelSize(
                        R.styleable.DomoNavigationBar_iconSize,
                        0
                    )
                    val lp = binding.iconImageView.layoutParams
                    lp.width = iconSize
                    lp.height = iconSize
                    binding.iconImageView.layoutParams = lp
                }

                if (a.hasValue(R.styleable.DomoNavigationBar_iconRadiusSize)) {
                    val iconRadius = a.getDimensionPixelSize(
                        R.styleable.DomoNavigationBar_iconRadiusSize,
                        DimensionUtils.dpToPx(8)
                    )
                    binding.iconImageView.clipToRoundedOutline(iconRadius)
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                a.recycle()
            }
        }
        elevation = 0F
    }

    /**
     * Moves containerView down by the bar height; calls made while animating or when already
     * hidden return without effect.
     */
    fun hide(animation: Boolean) {
        if (isAnimating) {
            return
        }

        // Fall back to 100dp when the bar has not been laid out yet.
        val h = if (height.toFloat() != 0F) {
            height.toFloat()
        } else {
            DimensionUtils.dpToPx(100).toFloat()
        }
        // Example: a bar 168px tall gives h = 168, and once translationY reaches 168 further hide
        // calls return here.
        if (binding.containerView.translationY == h) {
            return
        }

        // With animation off the duration is 0, yet the start and end actions still toggle
        // isAnimating.
        val duration = if (animation) {
            200L
        } else {
            0L
        }

        binding.containerView.animate()
            .translationY(h)
            .withStartAction { isAnimating = true }
            .withEndAction { isAnimating = false }
            .setDuration(duration)
            .start()
    }

    /**
     * Also resets the title color to dimo_gunmetal, overriding any textColor set from XML.
     */
    fun setBarColor(@ColorRes colorRes: Int) {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        binding.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
    }

    /**
     * Counterpart of hide: returns containerView to translationY 0, and is skipped while animating
     * or when already shown.
     */
    fun show(animation: Boolean) {
        if (isAnimating) {
            return
        }

        if (binding.containerView.translationY == 0F) {
            return
        }

        val duration = if (animation) {
            200L
        } else {
            0L
        }

        binding.containerView.animate()
            .translationY(0F)
            .withStartAction { isAnimating = true }
            .withEndAction { isAnimating = false }
            .setDuration(duration)
            .start()
    }
}
