/*
 * A frame-animation loading indicator, started as soon as it is built, with setters for the image
 * size and the tint of the running animation. The companion wraps one in a Dialog that only the
 * caller can close, with an undimmed, transparent window; show also displays it through
 * showSafely.
 */
package com.talribex.community.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.ui.binding2.DomoLoadingViewBinding
import com.talribex.community.R
import platform.DimensionUtils
import sh.tyy.tycore.common.showSafely

class DomoLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null when the background is not an AnimationDrawable; start, stop and the tint setter then
     * do nothing.
     */
    private var animation: AnimationDrawable? = null

    private val binding = DomoLoadingViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initial 80 dp is not pushed to the image view; only a later assignment resizes it.
     */
    var loadingViewSize: Int = DimensionUtils.dpToPx(80)
        set(value) {
            field = value
            val imageView = binding.loadingImageView
            imageView.layoutParams = imageView.layoutParams.apply {
                height = value
                width = value
            }
        }

    /**
     * The default white is not applied as a filter until assigned; SRC_ATOP paints the color over
     * the frame's opaque pixels, and start() means setting a color also resumes a stopped
     * animation.
     */
    var foregroundColor: Int = Color.WHITE
        set(value) {
            field = value
            animation?.apply {
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(value, BlendModeCompat.SRC_ATOP)
                start()
            }
        }

    init {
        // The background must be set before it is read back as the AnimationDrawable.
        binding.loadingImageView.setBackgroundResource(R.drawable.animation_loading)
        animation = binding.loadingImageView.background as? AnimationDrawable
        animation?.start()
    }

    fun start() {
        animation?.start()
    }

    fun stop() {
        animation?.stop()
    }

    companion object {
        fun createDialog(context: Context): Dialog = createLoadingDialog(context)

        fun show(context: Context): Dialog = createLoadingDialog(context).apply { showSafely() }

        fun createLoadingDialog(context: Context): Dialog {
            val loadingView = DomoLoadingView(context)
            // Adds 20 dp of padding on every side between the background and the image.
            DimensionUtils.dpToPx(20).let {
                loadingView.setPadding(it, it, it, it)
            }

            loadingView.setBackgroundResource(R.drawable.domo_loading_bg)

            return Dialog(context).apply {
                // Must come before setContentView, since window features cannot be requested once
                // content is added.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(loadingView)
                // Neither outside touches nor the back key dismiss the dialog, so the caller has
                // to dismiss it.
                setCanceledOnTouchOutside(false)
                setCancelable(false)

                // A transparent window leaves the view's own background as the only visible box,
                // and zero dim keeps the screen behind unchanged.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setDimAmount(0f)
            }
        }
    }
}
