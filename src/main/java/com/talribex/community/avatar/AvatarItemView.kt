/*
 * Custom ConstraintLayout for an avatar tab item that inflates its layout into itself, rounds the
 * corners of a "new" banner, and exposes the image view plus a toggle that keeps the banner's
 * visibility and a readable flag in step.
 */
package com.talribex.community.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding2.AvatarTabItemBinding
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class AvatarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Attached straight to this view, and initialized before the init block below, which needs it.
     */
    private val binding = AvatarTabItemBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Only changed through setShowNewBanner, so it always matches the banner's visibility.
     */
    var isNewBannerShown: Boolean = false
        private set

    fun setShowNewBanner(show: Boolean) {
        isNewBannerShown = show
        binding.newBanner.isVisible = show
    }

    init {
        binding.newBanner.clipToRoundedOutline(DimensionUtils.dpToPx(10))
    }

    fun getImageView(): ImageView {
        return binding.imageView
    }
}
