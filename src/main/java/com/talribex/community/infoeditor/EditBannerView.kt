/*
 * Shows a banner image under a hint overlay that is hidden once an image Uri is set and shown
 * again when it is cleared to null. The hint's outline is given rounded corners when the view is
 * created.
 */
package com.talribex.community.infoeditor

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.EditBannerViewBinding
import com.bumptech.glide.Glide
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

@StabilityInferred(parameters = 0)
class EditBannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding = EditBannerViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each assignment loads the Uri through Glide into the banner image view. INVISIBLE rather
     * than GONE keeps the hint's space in the ConstraintLayout.
     */
    var imageURL: Uri? = null
        set(value) {
            field = value
            Glide.with(context).load(value).into(binding.bannerImageView)
            binding.bannerHintContainerView.visibility = if (value != null) View.INVISIBLE else View.VISIBLE
        }

    init {
        // 14 dp is converted to pixels before rounding the hint's corners.
        binding.bannerHintContainerView.clipToRoundedOutline(DimensionUtils.dpToPx(14))
    }
}
