/*
 * A settings row that shows a title, a subtitle and a check mark, filled from XML attributes of
 * the ModSettingsSwitchItemView styleable. The checked state has no field of its own: it is read
 * from and written to the visibility of the check image, so isChecked, toggle and setChecked all
 * go through that one view property.
 */
package com.talribex.community.mod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.R
import app.ui.binding2.ModSettingsCheckableItemBinding

/**
 * A checkable item view for the mod settings panel.
 */
class ModSettingsCheckableItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as parent attaches the row layout directly inside this ConstraintLayout.
     */
    private val binding = ModSettingsCheckableItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Whether the item is checked.
     */
    val isChecked: Boolean
        get() = binding.checkedImageView.visibility == View.VISIBLE

    /**
     * Attributes are read once at construction, and the typed array is recycled in finally even if
     * a read throws.
     */
    init {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ModSettingsSwitchItemView, 0, 0)
        array.apply {
            try {
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_title)) {
                    binding.titleTextView.text =
                        getString(R.styleable.ModSettingsSwitchItemView_android_title)
                }
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_subtitle)) {
                    binding.subtitleTextView.text =
                        getString(R.styleable.ModSettingsSwitchItemView_android_subtitle)
                }
                // Applied only when the attribute is set; otherwise the check image keeps the
                // visibility defined in the inflated layout.
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_checked)) {
                    setChecked(
                        getBoolean(R.styleable.ModSettingsSwitchItemView_android_checked, false)
                    )
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Toggle the checked status.
     */
    fun toggle() {
        setChecked(!isChecked)
    }

    /**
     * Set the checked status.
     */
    fun setChecked(checked: Boolean) {
        if (checked) {
            binding.checkedImageView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so unchecking does not change
            // the row's measured layout.
            binding.checkedImageView.visibility = View.INVISIBLE
        }
    }
}
