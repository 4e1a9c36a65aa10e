/*
 * Shows a bottom sheet where the user builds a color from a hue seek bar, a saturation/brightness
 * pad, six swatches and a hex text dialog, and reports changes to a subclass through four abstract
 * callbacks. onCreateDialog inflates the binding, runs initView to wire every control, then
 * stretches the sheet to full height. Every input path ends in updateCurrentValue, which stores
 * the HSBValue, refreshes the hex label and calls onHsbValueChanged. onColorSelected fires on hue
 * seek stop, pad drag end and hex confirm. The binding exists from onCreateDialog until
 * onDestroyView, and getBinding must only be called in that window.
 */
package com.talribex.community.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.ui.binding2.CustomColorPickerBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.avatar.SaturationBrightnessPickerView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import com.talribex.uikit.view.clipToBoundsOutline
import cool.domo.avatar.DomoColorUtils
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

/**
 * Base bottom sheet for picking a color from hue, saturation and brightness.
 */
abstract class DomoCustomColorPickerBaseFragment : BottomSheetDialogFragment(),
    SaturationBrightnessPickerView.Listener {

    /**
     * Set in onCreateDialog and cleared in onDestroyView.
     */
    private var binding: CustomColorPickerBinding? = null

    /**
     * Fills the swatch slots that history colors leave empty, in this order.
     */
    private val presetColors = listOf(
        "#FF5154".toColorInt(),
        "#FFC800".toColorInt(),
        Color.WHITE,
        "#40A5FF".toColorInt(),
        "#00D491".toColorInt(),
        "#002FD4".toColorInt(),
    )

    /**
     * Raw color text from the EXTRA_COLOR argument or setInitialColor; parsed only by
     * parseInitialColor.
     */
    private var initialColor: String? = null
    private lateinit var historyColorItemViews: List<View>
    private var currentToast: Toast? = null
    /**
     * Holds at most six colors, index-aligned with historyColorItemViews.
     */
    private var historyColors: List<Int> = emptyList()
    /**
     * Last value passed to updateCurrentValue; null hides the hex label.
     */
    private var currentValue: HSBValue? = null

    /**
     * HSBValue is a triple that represents hue, saturation, brightness.
     */
    data class HSBValue(var hue: Float, var saturation: Float, var brightness: Float) {

        /**
         * Hue is kept as a 0..1 fraction and scaled to degrees here, so hue 0.5 becomes 180°;
         * saturation and brightness pass through unchanged.
         */
        fun toColorInt(): Int {
            return Color.HSVToColor(floatArrayOf(hue * 360, saturation, brightness))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned as is, without inflating the binding or running
        // initView.
        if (dialog !is BottomSheetDialog) return dialog

        binding = CustomColorPickerBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(getBinding().root)

        initView()

        // The standard sheet container gets no background, so the rounded container drawn by
        // RoundOutlineProvider is what shows.
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.background = null
            val lp = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = lp

            val metrics = DisplayMetrics()
            val defaultDisplay =
                (dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            defaultDisplay.getMetrics(metrics)
            val sheetBehavior = dialog.behavior
            // Peek height equals the screen height, and with fit-to-contents off and the expanded
            // state, the sheet opens at full height.
            sheetBehavior.peekHeight = metrics.heightPixels
            sheetBehavior.isFitToContents = false
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        getBinding().colorPickerContainerView.outlineProvider = RoundOutlineProvider()
        getBinding().colorPickerContainerView.clipToOutline = true

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held; getBinding after this point throws.
        binding = null
    }

    /**
     * On internal HSB value changed.
     */
    abstract fun onHsbValueChanged(newHSBValue: HSBValue?)

    /**
     * On custom color selected or manually changed.
     */
    abstract fun onColorSelected(color: Int)

    /**
     * On picker collapse requested.
     */
    abstract fun onPickerRequested()

    /**
     * On save requested.
     */
    abstract fun onSaveRequested()


    protected fun getInitialColorString() = initialColor

    protected fun getToast() = currentToast

    protected fun getRootView(): View? = binding?.root

    protected fun getFrameContainer(): FrameLayout? = binding?.topContainerView

    protected open fun initView() {
        // Runs inside onCreateDialog, before any subclass gets the binding.
        initialColor = arguments?.getString(EXTRA_COLOR)

        val views = arrayOf(
            getBinding().historyItem0,
            getBinding().historyItem1,
            getBinding().historyItem2,
            getBinding().historyItem3,
            getBinding().historyItem4,
            getBinding().historyItem5,
        )
        historyColorItemViews = views.toList()

        historyColorItemViews.forEachIndexed { index, view ->
            view.clipToBoundsOutline()
            // Uses getOrNull, so a swatch with no color at its index does nothing when tapped.
            view.setOnClickListener {
                historyColors.getOrNull(index)?.let {
                    applyColor(it)
                }
            }
        }

        getBinding().sbPickerView.setListener(this)

        val orientation = GradientDrawable.Orientation.LEFT_RIGHT
        // 361 fully saturated, full-brightness colors from 0° to 360° give the track a
        // left-to-right rainbow; the 999 radius rounds the ends into a pill.
        val colors = (0..360)
            .map { floatArrayOf(it.toFloat(), 1f, 1f) }
            .map { Color.HSVToColor(it) }
        getBinding().hueSeekBar.progressDrawable = GradientDrawable(orientation, colors.toIntArray()).apply {
            cornerRadius = 999f
        }

        getBinding().hueSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is divided by 100, so progress 25 gives hue 0.25, which is 90°.
                val currentHue = progress / 100f

                getBinding().sbPickerView.hue = currentHue

                // Until the pad has a saturation/brightness pair, moving hue only repaints the pad
                // and leaves currentValue unchanged.
                val sbValue = getBinding().sbPickerView.sbValue ?: return
                updateCurrentValue(HSBValue(currentHue, sbValue.first, sbValue.second))
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                // Reports the final color once, when the finger lifts, rather than on each
                // progress step.
                currentValue?.let { onColorSelected(it.toColorInt()) }
            }

        })

        getBinding().collapsedArrowButton.setOnClickListener {
            onPickerRequested()
        }

        getBinding().saveButton.let { saveButton ->
            saveButton.setDebouncedClickListener {
                onSaveRequested()
            }
            saveButton.clipToBoundsOutline()
        }

        getBinding().colorTextContainerView.setDebouncedClickListener {
            showHexInputDialog()
        }
    }

    override fun onSbChanged(newSB: Pair<Float, Float>?) {
        if (newSB == null) return

        // Pairs the new saturation/brightness with the hue held by the seek bar, using the same
        // progress/100 scale.
        updateCurrentValue(HSBValue(getBinding().hueSeekBar.progress / 100f, newSB.first, newSB.second))
    }

    /**
     * On saturation/brightness drag end.
     */
    override fun onDragEnd() {
        currentValue?.let { onColorSelected(it.toColorInt()) }
    }

    protected fun parseInitialColor(): Int? {
        val initialColor = initialColor ?: return null
        // Returns null when the argument is absent or parseColor throws.
        return kotlin.runCatching {
            DomoColorUtils.parseColor(initialColor)
        }.getOrNull()
    }

    protected fun applyColor(@ColorInt color: Int) {
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(color, hsv)
        // colorToHSV gives hue in degrees; for 240°, hue becomes 0.6667 and progress becomes 66
        // after truncation.
        val hue = hsv[0] / 360
        // A progress change fires onProgressChanged, which may push an interim value built from
        // progress/100 and the pad's old saturation/brightness; the updateCurrentValue call below
        // replaces it with the exact hue.
        getBinding().hueSeekBar.progress = (hue * 100).toInt()
        getBinding().sbPickerView.hue = hue
        getBinding().sbPickerView.sbValue = Pair(hsv[1], hsv[2])
        updateCurrentValue(HSBValue(hue, hsv[1], hsv[2]))
    }

    protected fun setInitialColor(initialColor: String?) {
        this.initialColor = initialColor
    }


    protected fun setHistoryColors(colors: List<Int>) {
        // Given history colors go first and presets fill the rest, cut to six: two history colors
        // give those two plus the first four presets, and an empty list gives all six presets.
        historyColors = (colors + presetColors).take(6)
        historyColors.forEachIndexed { index, color ->
            historyColorItemViews.getOrNull(index)?.setBackgroundColor(color)
        }
    }

    protected fun getHistoryColors() = historyColors

    protected fun setToast(toast: Toast?) {
        currentToast = toast
    }

    protected fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val context = this.context ?: return
        // Cancels the previous toast so repeated errors do not queue up.
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style)
            .setText(text)
            .build()
        currentToast?.show()
    }

    protected fun updateCurrentValue(newValue: HSBValue?) {
        // HSBValue is a data class, so a value equal in all three floats skips the label refresh
        // and the callback.
        if (currentValue == newValue) return

        currentValue = newValue

        val color = currentValue?.toColorInt()

        // INVISIBLE keeps the label's layout space while there is no color.
        getBinding().colorTextContainerView.visibility = if (color == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        getBinding().colorTextView.text = color?.let {
            DomoColorUtils.colorToHexStringWithoutAlpha(color)
        }

        onHsbValueChanged(currentValue)
    }

    protected fun getCurrentValue() = currentValue

    /**
     * Throws if called before onCreateDialog or after onDestroyView.
     */
    private fun getBinding() = binding!!

    private fun showHexInputDialog() {
        val context = this.context ?: return
        val contentView = InputDialog(context)
        contentView.editText.hint = context.getString(R.string.avatar_color_picker_input_hint)
        contentView.setTitle(context.getString(R.string.avatar_color_picker_input_title))
        // Prefills the current color as hex without alpha, or leaves the field empty when there is
        // none.
        contentView.editText.setText(
            currentValue?.toColorInt()
                ?.let { DomoColorUtils.colorToHexStringWithoutAlpha(it) }
        )

        val dlg = DialogHelper.createTransparentDialog(context, contentView)
        contentView.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        contentView.confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
        contentView.cancelButton.text = context.getString(R.string.domo_back)
        contentView.confirmButton.setOnClickListener {
            var value = contentView.editText.text.trim()
            // Checks the untrimmed text; whitespace-only input passes this check but becomes "#"
            // below and fails the length check.
            if (contentView.editText.text.isNullOrEmpty()) {
                showToast(
                    context.getString(R.string.avatar_color_picker_input_error),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            // A missing leading "#" is added, so "abc123" becomes "#abc123" and passes, while
            // "#abc" is rejected at 4 characters.
            if (!value.startsWith("#")) {
                value = "#$value"
            }
            if (value.length != 7) {
                showToast(
                    context.getString(R.string.avatar_color_picker_input_error),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            val color = DomoColorUtils.parseColor(value.toString())
            // Updates the controls and the hex label, then reports the color as selected.
            applyColor(color)
            onColorSelected(color)

            // Both the input view and the transparent host dialog are dismissed, on confirm and on
            // cancel.
            contentView.dismiss()
            dlg.dismissSafely()
        }
        contentView.cancelButton.setOnClickListener {
            contentView.dismiss()
            dlg.dismissSafely()
        }
        dlg.showSafely()
        contentView.show()
    }

    private class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline reaches one radius past the bottom edge, so once clipped only the top
            // two corners look rounded.
            val radius = DimensionUtils.dpToPx(16)
            outline.setRoundRect(
                0,
                0,
                view.width,
                (view.height + radius),
                radius.toFloat(),
            )
        }
    }

    companion object {
        /**
         * Argument key read in initView to fill initialColor.
         */
        const val EXTRA_COLOR = "extra_color"
    }
}
