/*
 * Shows a two-segment toggle between CenterMode.CHECK and CenterMode.MOD. A tap on the root flips
 * the mode, restyles both segments and then reports the new mode to the listener. The host sets
 * the starting mode and the listener through bind, which restyles without calling the listener.
 * The mode starts as CHECK, and restyling happens only when the mode actually changes.
 */
package com.talribex.community.managerCenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.ModStateChangeButtonBinding
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class ModStateChangeButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        ModStateChangeButtonBinding.inflate(LayoutInflater.from(context), this, true)

    interface Listener {
        fun onSelectStateChanged(state: CenterMode)
    }

    /**
     * No styling is applied for this starting value, so bind(CHECK, …) returns early in
     * setSelectState and keeps the colors from the layout.
     */
    private var selectState = CenterMode.CHECK

    private var listener: Listener? = null

    init {
        binding.root.clipToBoundsOutline()
        // Both segments get rounded corners of 14dp, converted to pixels.
        binding.modButton.clipToRoundedOutline(radius = DimensionUtils.dpToPx(14))
        binding.checkButton.clipToRoundedOutline(radius = DimensionUtils.dpToPx(14))
        // The single handler sits on the root, so a tap toggles the mode rather than choosing the
        // segment that was touched.
        binding.root.setOnClickListener { onRootClick(it) }
    }

    private fun onRootClick(view: View) {
        // Example: CHECK becomes MOD and MOD becomes CHECK. The when is exhaustive over both
        // modes.
        val state = when (selectState) {
            CenterMode.CHECK -> CenterMode.MOD
            CenterMode.MOD -> CenterMode.CHECK
        }
        setSelectState(state)
        // This runs on every tap, after the restyle, because the new mode always differs from the
        // old one.
        listener?.onSelectStateChanged(state)
    }

    private fun setSelectState(state: CenterMode) {
        // An equal state returns early and skips all four color lookups.
        if (selectState == state) return
        selectState = state
        when (state) {
            // The selected segment gets item_view_bg and the selected text color, while the other
            // gets view_bg and the unselect text color. MOD mirrors this.
            CenterMode.CHECK -> {
                binding.checkButton.setBackgroundColor(ContextCompat.getColor(context, R.color.mod_state_change_button_item_view_bg))
                binding.modButton.setBackgroundColor(ContextCompat.getColor(context, R.color.mod_state_change_button_view_bg))

                binding.checkButton.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mod_state_change_button_item_selected_text_color
                    )
                )
                binding.modButton.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mod_state_change_button_item_unselect_text_color
                    )
                )
            }

            CenterMode.MOD -> {
                binding.checkButton.setBackgroundColor(ContextCompat.getColor(context, R.color.mod_state_change_button_view_bg))
                binding.modButton.setBackgroundColor(ContextCompat.getColor(context, R.color.mod_state_change_button_item_view_bg))

                binding.checkButton.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mod_state_change_button_item_unselect_text_color
                    )
                )
                binding.modButton.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mod_state_change_button_item_selected_text_color
                    )
                )
            }
        }
    }

    fun bind(selectState: CenterMode, listener: Listener?) {
        // setSelectState never calls the listener, so bind restyles silently. The new listener is
        // stored only after the restyle.
        setSelectState(selectState)
        this.listener = listener
    }
}
