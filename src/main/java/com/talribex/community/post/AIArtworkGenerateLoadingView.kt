/*
 * Shows a looping frame animation as a loading indicator: construction inflates the layout into
 * this frame, sets the animation resource as the image's background and starts it, and
 * loadingViewSize later resizes that image.
 */
package com.talribex.community.post

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.talribex.community.R
import app.ui.binding2.AiArtworkLoadingViewBinding
import platform.DimensionUtils

class AIArtworkGenerateLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: AiArtworkLoadingViewBinding

    /**
     * The 80dp default only sets the field, because an initializer does not run the setter, so the
     * image keeps its layout size until this is assigned.
     */
    var loadingViewSize: Int = DimensionUtils.dpToPx(80)
        set(value) {
            field = value

            binding.loadingImageView.updateLayoutParams {
                width = value
                height = value
            }
        }

    private var animationDrawable: AnimationDrawable? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = AiArtworkLoadingViewBinding.inflate(inflater, this)

        binding.loadingImageView.setBackgroundResource(R.drawable.ai_artwork_generate_loading)
        animationDrawable = binding.loadingImageView.background as? AnimationDrawable
        animationDrawable?.start()
    }

}
