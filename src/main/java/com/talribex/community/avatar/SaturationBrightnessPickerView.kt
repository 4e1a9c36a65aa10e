/*
 * Shows a saturation and brightness square for the current hue and lets the user drag a thumb
 * across it, reporting the chosen pair to a listener. Touches become a clamped (saturation,
 * brightness) pair in 0..1 and are assigned to sbValue. Its setter recolors the thumb and the
 * popup, and it moves the thumb and notifies the listener only when the pair changes. Setting hue
 * repaints the square's base color and recomputes the selected color from the stored pair. While a
 * finger is down, a popup above the thumb previews the color; lifting or cancelling hides it and
 * signals the end of the drag.
 */
package com.talribex.community.avatar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.core.view.isInvisible
import app.ui.binding2.SaturationBrightnessPickerBinding
import app.ui.binding2.SaturationBrightnessPreviewViewBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min
import platform.DimensionUtils

@SuppressLint("ClickableViewAccessibility")
class SaturationBrightnessPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onSbChanged receives null when the selection is cleared. onDragEnd fires on both finger-up
     * and cancel.
     */
    interface Listener {
        fun onSbChanged(value: Pair<Float, Float>?)
        fun onDragEnd()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private val binding = SaturationBrightnessPickerBinding.inflate(LayoutInflater.from(context), this)
    private val preview = ColorPreviewPopup(context)
    /**
     * Half the thumb size, used as an inset on every side so the thumb's center never leaves the
     * square.
     */
    private val thumbRadius =context.resources.getDimensionPixelSize(R.dimen.color_picker_thumb_size) / 2

    var hue: Float = 0f
        set(value) {
            field = value
            updateHueColor()
            updateColor()
        }

    /**
     * First is saturation and second is brightness, both in 0..1, and null hides the thumb.
     * Recoloring runs on every assignment, but the thumb only moves and the listener is only
     * called when the pair differs from the old one.
     */
    var sbValue: Pair<Float, Float>? = null
        set(value) {
            val oldValue = field
            field = value
            updateColor()
            if (field != oldValue) {
                binding.thumbView.isInvisible = field == null
                updateThumbPosition()
                listener?.onSbChanged(field)
            }
        }

    @ColorInt
    private var color: Int? = null

    private val thumbSize = context.resources.getDimensionPixelSize(R.dimen.color_picker_thumb_size)

    init {
        binding.thumbColorView.clipToBoundsOutline()
        binding.colorView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.colorCoverView.clipToRoundedOutline(DimensionUtils.dp(16))
        updateHueColor()
        binding.root.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    sbValue = sbFromPosition(event.x, event.y)
                    preview.showAt(binding.thumbView, thumbSize, thumbSize)
                }
                MotionEvent.ACTION_MOVE -> {
                    sbValue = sbFromPosition(event.x, event.y)
                    preview.updatePosition(binding.thumbView, thumbSize, thumbSize)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    preview.hide()
                    listener?.onDragEnd()
                }
            }
            // Returning true consumes the gesture, so the following MOVE and UP events keep
            // arriving here.
            true
        }
    }

    /**
     * With width 200 and thumbRadius 20, w is 160, so x = 100 gives (100 - 20) / 160 = 0.5
     * saturation. Brightness is inverted: y = thumbRadius gives 1 and y = height - thumbRadius
     * gives 0. Points outside the inset are clamped, and a view with no room left inside the inset
     * yields 0.
     */
    private fun sbFromPosition(x: Float, y: Float): Pair<Float, Float> {
        val w = width - thumbRadius * 2
        val h = height - thumbRadius * 2
        val saturation = min(1f, max(0f, if (w > 0) (x - thumbRadius) / w else 0f))
        val brightness = min(1f, max(0f, if (h > 0) (h - (y - thumbRadius)) / h else 0f))
        return saturation to brightness
    }

    private fun updateColor() {
        sbValue?.let {
            // hue is kept as a fraction and scaled to degrees for HSVToColor, so hue 0.5 becomes
            // 180.
            setColor(Color.HSVToColor(floatArrayOf(hue * 360, it.first, it.second)))
        } ?: setColor(null)
    }

    private fun updateHueColor() {
        binding.colorView.setBackgroundColor(Color.HSVToColor(floatArrayOf(hue * 360, 1f, 1f)))
    }

    /**
     * Inverse of sbFromPosition: it finds the thumb's center for the current pair, then turns it
     * into top-left margins by subtracting half the thumb size. With a null pair the thumb stays
     * where it was.
     */
    private fun updateThumbPosition() {
        sbValue?.let {
            val w = width - thumbRadius * 2
            val h = height - thumbRadius * 2
            val x = thumbRadius + w * it.first
            val y = thumbRadius + h - h * it.second
            (binding.thumbView.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.leftMargin = (x - thumbSize / 2).toInt()
                params.topMargin = (y - thumbSize / 2).toInt()
                binding.thumbView.layoutParams = params
            }
        }
    }

    private fun setColor(@ColorInt newColor: Int?) {
        color = newColor
        // A null color becomes 0, which is fully transparent.
        binding.thumbColorView.setBackgroundColor(newColor ?: 0)
        preview.setPreviewColor(newColor ?: 0)
    }

    /**
     * Non-focusable popup holding a color swatch, placed centred above an anchor view.
     */
    class ColorPreviewPopup(
        context: Context
    ) {

        private val binding = SaturationBrightnessPreviewViewBinding.inflate(LayoutInflater.from(context), null, false)

        private val popup = PopupWindow(
            binding.root,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            setBackgroundDrawable(BitmapDrawable())
            // Animation style 0 turns off the show and dismiss animation, so the popup appears at
            // once and follows the finger.
            animationStyle = 0
        }

        init {
            binding.previewColorView.clipToBoundsOutline()
        }

        fun setPreviewColor(@ColorInt color: Int) {
            binding.previewColorView.setBackgroundColor(color)
        }

        fun showAt(anchor: View, anchorWidth: Int, anchorHeight: Int) {
            val width = anchor.resources.getDimensionPixelSize(R.dimen.saturation_brightness_picker_preview_view_width)
            val height = anchor.resources.getDimensionPixelSize(R.dimen.saturation_brightness_picker_preview_view_height)
            // The x offset centres the popup on the anchor; for example, a 40-wide anchor and an
            // 80-wide popup give -20. The y offset lifts the popup from below the anchor to above
            // it, leaving a 4dp gap.
            popup.showAsDropDown(
                anchor,
                (anchorWidth - width) / 2,
                - anchorHeight - height - DimensionUtils.dp(4)
            )
        }

        fun updatePosition(anchor: View, anchorWidth: Int, anchorHeight: Int) {
            val width = anchor.resources.getDimensionPixelSize(R.dimen.saturation_brightness_picker_preview_view_width)
            val height = anchor.resources.getDimensionPixelSize(R.dimen.saturation_brightness_picker_preview_view_height)
            // Reapplies the same offsets as showAt so the popup tracks the thumb while it moves.
            popup.update(
                anchor,
                (anchorWidth - width) / 2,
                -anchorHeight - height - DimensionUtils.dp(4),
                width,
                height
            )
        }

        fun hide() {
            popup.dismiss()
        }

        fun isVisible() = popup.isShowing

    }

}
