/*
 * Builds custom toasts through chained setters that store values and return the builder. build()
 * inflates a fresh layout and applies text, background color, clipping, a top-centered position
 * and duration. Each show() call builds a new toast, and settings stay on the builder between
 * calls.
 */
package com.talribex.uikit

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.ColorRes
import com.talribex.uikit.view.clipToBoundsOutline
import databinding2.ToastBinding

class ToastBuilder(private val context: Context) {

    enum class ToastStyle {
        NORMAL,
        ERROR
    }

    private var text: String? = null
    private var duration: Int = Toast.LENGTH_SHORT
    @ColorRes
    private var backgroundRes: Int = defaultBackgroundRes;
    private var yOffset: Int = 64

    fun build(): Toast {
        val binding = ToastBinding.inflate(LayoutInflater.from(context))
        binding.textView.text = text
        binding.root.setBackgroundResource(backgroundRes)
        binding.root.clipToBoundsOutline()
        val toast = Toast(context)
        // The offset is in dp. For example, 64 at density 3.0 gives 192 px below the top.
        val offset = (yOffset.toFloat() * Resources.getSystem().displayMetrics.density).toInt()
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offset)
        toast.view = binding.root
        toast.duration = duration
        return toast
    }

    fun show() {
        build().show()
    }

    fun setBackgroundRes(@ColorRes backgroundResource: Int): ToastBuilder {
        this.backgroundRes = backgroundResource
        return this
    }

    fun setDuration(duration: Int): ToastBuilder {
        this.duration = duration
        return this
    }

    fun setStyle(style: ToastStyle): ToastBuilder {
        // ERROR selects salmon. This overwrites any earlier setBackgroundRes value, and a later
        // setBackgroundRes overwrites it in turn.
        this.backgroundRes = if (style == ToastStyle.NORMAL) {
            defaultBackgroundRes
        } else {
            R.color.dimo_static_salmon
        }
        return this
    }

    fun setText(text: String): ToastBuilder {
        this.text = text
        return this
    }

    fun setYOffset(yOffset: Int): ToastBuilder {
        this.yOffset = yOffset
        return this
    }

    companion object {
        /**
         * Shared by all builders and read when each builder is created and on each NORMAL setStyle
         * call.
         */
        @ColorRes
        var defaultBackgroundRes: Int = R.color.dimo_static_dodger_blue
    }
}
