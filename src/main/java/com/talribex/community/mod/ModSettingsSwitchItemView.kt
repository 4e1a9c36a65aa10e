/*
 * A settings row wrapping a SwitchButton, with title, subtitle and initial checked state taken
 * from XML attributes of the ModSettingsSwitchItemView styleable. Checked and enabled state are
 * not stored here; every getter and setter forwards to the switch, so callers observe changes
 * through setOnCheckedChangeListener. The subtitle view is hidden whenever no non-empty subtitle
 * is given.
 */
package com.talribex.community.mod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.R
import com.suke.widget.SwitchButton
import app.ui.binding2.SwitchSettingItemBinding

class ModSettingsSwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this as parent, so the switch row layout becomes this view's content.
     */
    private val binding = SwitchSettingItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Get the checked status of the switch button.
     */
    val isChecked: Boolean
        get() = binding.switchButton.isChecked

    /**
     * Get the enabled status of the switch button.
     */
    val isSwitchEnabled: Boolean
        get() = binding.switchButton.isEnabled

    init {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ModSettingsSwitchItemView, 0, 0)
        array.apply {
            try {
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_title)) {
                    binding.titleTextView.text =
                        getString(R.styleable.ModSettingsSwitchItemView_android_title)
                }
                // A subtitle attribute that is absent, or present but resolving to null or "",
                // hides the subtitle with GONE so the title row collapses; only non-empty text
                // makes it visible.
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_subtitle)) {
                    val subtitle = getString(R.styleable.ModSettingsSwitchItemView_android_subtitle)
                    if (subtitle.isNullOrEmpty()) {
                        binding.subtitleTextView.visibility = View.GONE
                    } else {
                        binding.subtitleTextView.text = subtitle
                        binding.subtitleTextView.visibility = View.VISIBLE
                    }
                } else {
                    binding.subtitleTextView.visibility = View.GONE
                }
                // Applied only when declared; otherwise the switch keeps its default state from
                // the layout.
                if (hasValue(R.styleable.ModSettingsSwitchItemView_android_checked)) {
                    binding.switchButton.isChecked =
                        getBoolean(R.styleable.ModSettingsSwitchItemView_android_checked, false)
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Toggle the switch button.
     */
    fun toggle() {
        // Flips the switch through SwitchButton's own toggle instead of setChecked(!isChecked).
        binding.switchButton.toggle()
    }

    /**
     * Set whether the switch is checked.
     */
    fun setChecked(checked: Boolean) {
        binding.switchButton.isChecked = checked
    }

    /**
     * Set the listener for the switch button.
     */
    fun setOnCheckedChangeListener(listener: SwitchButton.OnCheckedChangeListener) {
        binding.switchButton.setOnCheckedChangeListener(listener)
    }

    /**
     * Set whether the switch is enabled.
     */
    fun setSwitchEnabled(enabled: Boolean) {
        // Disables both the switch and this row, so the row's own enabled state stays in step with
        // the switch.
        binding.switchButton.isEnabled = enabled
        isEnabled = enabled
    }
}
