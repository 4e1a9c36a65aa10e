/*
 * A list row view that inflates its layout into itself and exposes its text, detail text, icon and
 * lock, arrow, dot, icon and separator toggles as properties backed by the bound child views. Each
 * Boolean toggle writes VISIBLE for true and GONE for false, and reads back as whether that view
 * is VISIBLE. When the view is built from XML, init reads the NextCell styled attributes and
 * applies most of them through the same setters, so XML and code reach the same state.
 * refreshTheme recolors the text, separator and arrow from resource IDs at any time after
 * construction.
 */
package com.talribex.uikit.next

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.talribex.uikit.R
import com.talribex.uikit.DimensionUtils
import databinding2.NextCellBinding

open class NextCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This initializer is declared before init, so the children exist when init calls the setters.
     * With attachToParent true, the layout becomes a child of this view.
     */
    private val binding = NextCellBinding.inflate(LayoutInflater.from(context), this, true)

    var isLocked: Boolean
        get() = binding.lockImageView.visibility == VISIBLE
        set(value) {
            binding.lockImageView.visibility = if (value) VISIBLE else GONE
        }

    var isShowArrow: Boolean
        get() = binding.arrowView.visibility == VISIBLE
        set(value) {
            binding.arrowView.visibility = if (value) VISIBLE else GONE
        }

    var isShowDot: Boolean
        get() = binding.dotView.visibility == VISIBLE
        set(value) {
            binding.dotView.visibility = if (value) VISIBLE else GONE
        }

    var isShowIcon: Boolean
        get() = binding.iconImageView.visibility == VISIBLE
        set(value) {
            binding.iconImageView.visibility =  if (value) VISIBLE else GONE
        }

    var isShowSeparator: Boolean
        get() = binding.separatorView.visibility == VISIBLE
        set(value) {
            binding.separatorView.visibility = if (value) VISIBLE else GONE
        }

    /**
     * A call with no arguments restores the default colors and arrow.
     */
    fun refreshTheme(
        @ColorRes textColorRes: Int = R.color.dimo_gunmetal,
        @ColorRes separatorColorRes: Int = R.color.dimo_white_two,
        @DrawableRes arrowRes: Int = R.drawable.dimo_next_cell_round_arrow,
    ) {
        binding.textView.setTextColor(ContextCompat.getColor(context, textColorRes))
        binding.separatorView.setBackgroundColor(ContextCompat.getColor(context, separatorColorRes))
        binding.arrowView.setImageDrawable(ContextCompat.getDrawable(context, arrowRes))
    }

    /**
     * The getter never returns null, because a null text reads back as "". The setter hides the
     * view for null or "" and shows it otherwise.
     */
    var detailText: String?
        get() = binding.detailTextView.text.toString()
        set(value) {
            binding.detailTextView.text = value
            binding.detailTextView.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }

    val detailTextView: TextView get() = binding.detailTextView

    fun setDetailTextColor(@ColorInt color: Int) {
        binding.detailTextView.setTextColor(color)
    }

    var icon: Drawable?
        get() = binding.iconImageView.drawable
        set(value) {
            binding.iconImageView.setImageDrawable(value)
        }

    /**
     * The getter reads the laid-out width, which is 0 before the first layout. The setter writes
     * the width and height of the layout params, so a read right after a write can differ until
     * layout runs.
     */
    var iconSize: Int
        get() = binding.iconImageView.width
        set(value) {
            val iconLayoutParams = binding.iconImageView.layoutParams
            iconLayoutParams.width = value
            iconLayoutParams.height = value
            binding.iconImageView.layoutParams = iconLayoutParams
        }

    fun setLockImageDrawable(drawable: Drawable?) {
        binding.lockImageView.setImageDrawable(drawable)
    }

    /**
     * The getter returns "" after the text is set to null.
     */
    var text: String?
        get() = binding.textView.text.toString()
        set(value) {
            binding.textView.text = value
        }

    var textTypeface: Typeface
        get() = binding.textView.typeface
        set(value) {
            binding.textView.typeface = value
        }

    init {
        if (attrs != null) {
            // No default style resource is passed, so values come only from the XML attributes,
            // defStyleAttr and the theme.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NextCell, defStyleAttr, 0)
            if (typedArray.hasValue(R.styleable.NextCell_android_text)) {
                text = typedArray.getString(R.styleable.NextCell_android_text)
            }
            if (typedArray.hasValue(R.styleable.NextCell_android_textColor)) {
                binding.textView.setTextColor(typedArray.getInt(R.styleable.NextCell_android_textColor, R.color.dimo_gunmetal))
            }
            if (typedArray.hasValue(R.styleable.NextCell_detailText)) {
                detailText = typedArray.getString(R.styleable.NextCell_detailText)
            }
            if (typedArray.hasValue(R.styleable.NextCell_android_textSize)) {
                // getDimensionPixelSize has already converted the value to pixels, so the size is
                // applied in PX units and is not scaled a second time.
                binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.NextCell_android_textSize, 0).toFloat())
            }
            if (typedArray.hasValue(R.styleable.NextCell_detailTextSize)) {
                binding.detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.NextCell_detailTextSize, 0).toFloat())
            }
            if (typedArray.hasValue(R.styleable.NextCell_android_icon)) {
                icon = typedArray.getDrawable(R.styleable.NextCell_android_icon)
            }
            if (typedArray.hasValue(R.styleable.NextCell_android_textStyle)) {
                val textStyle = typedArray.getInt(R.styleable.NextCell_android_textStyle, Typeface.NORMAL)
                // Only the style (bold or italic) changes, and the current font family is kept.
                binding.textView.setTypeface(binding.textView.typeface, textStyle)
            }
            if (typedArray.hasValue(R.styleable.NextCell_detailTextColor)) {
                // This attribute is read as a color resource ID and resolved through
                // ContextCompat.
                binding.detailTextView.setTextColor(ContextCompat.getColor(context, typedArray.getResourceId(R.styleable.NextCell_detailTextColor, R.color.dimo_greyish)))
            }
            // The following five values are applied whenever attrs is non-null, even if absent: a
            // 36 dp icon, no lock, and a shown arrow, separator and icon. A view built in code
            // without attrs keeps the visibilities from the layout.
            iconSize = typedArray.getDimensionPixelSize(R.styleable.NextCell_iconSize, DimensionUtils.dpToPx(36).toInt())
            isLocked = typedArray.getBoolean(R.styleable.NextCell_isLocked, false)
            isShowArrow = typedArray.getBoolean(R.styleable.NextCell_isShowArrow, true)
            isShowSeparator = typedArray.getBoolean(R.styleable.NextCell_isShowSeparator, true)
            isShowIcon = typedArray.getBoolean(R.styleable.NextCell_isShowIcon, true)
            // The TypedArray must not be read after recycle, so this call comes after every read.
            typedArray.recycle()
        }
    }
}
