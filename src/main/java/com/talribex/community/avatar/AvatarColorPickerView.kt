/*
 * Shows a six-column grid of avatar colors: each palette color, then an item that clears the
 * color, then an item that opens a custom color picker. configure stores the selected color,
 * listener and class name, and a change of selection redraws every item so that only one shows the
 * selected background. Clicks go back to the listener with the item's color, the stored class name
 * and whether the picker item was tapped.
 */
package com.talribex.community.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.AvatarColorPickerBinding
import app.ui.binding2.AvatarColorViewHolderBinding
import platform.DimensionUtils

class AvatarColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both the clear item and the picker item report a null color, so isPickerColor is the only
     * way to tell them apart.
     */
    interface OnColorClickListener {
        fun onClickColorItem(
            color: Int?,
            customizableClassName: String? = null,
            isPickerColor: Boolean
        )
    }

    private val binding = AvatarColorPickerBinding.inflate(LayoutInflater.from(context), this, true)

    private var selectedColor: Int? = null
        set(value) {
            // Assigning the same value does nothing, so no redraw happens then.
            if (field == value) return
            field = value
            // Every item is redrawn because the highlight on palette items, the clear item and the
            // picker item all depend on this one value.
            adapter.notifyDataSetChanged()
        }
    private var customClassName: String? = null

    private val adapter = ColorAdapter()

    private var colorListener: OnColorClickListener? = null

    init {
        binding.root.run {
            // The root of this binding is the RecyclerView itself, so the adapter and grid are set
            // on it directly.
            adapter = this@AvatarColorPickerView.adapter
            layoutManager = GridLayoutManager(context, 6)
        }
    }

    fun configure(
        color: Int?,
        listener: OnColorClickListener?,
        className: String? = null
    ) {
        // Only a new color causes a redraw; each holder keeps the listener it was given when it
        // was bound, while the class name is read at click time.
        selectedColor = color
        colorListener = listener
        customClassName = className
    }

    // Palette colors, followed by a restore item (no color) and the custom color picker as the last item.
    inner class ColorAdapter : RecyclerView.Adapter<AvatarColorViewHolder>() {
        /**
         * With a palette of 10 colors there are 12 items: position 10 is the clear item and
         * position 11 is the picker item.
         */
        override fun getItemCount(): Int = AvatarColorPalette.colorPalette.size + 2

        override fun onBindViewHolder(holder: AvatarColorViewHolder, position: Int) {
            // getOrNull gives null for both of the last two positions, and the last one is marked
            // as the picker.
            holder.bind(
                AvatarColorPalette.colorPalette.getOrNull(position),
                colorListener,
                position == itemCount - 1
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarColorViewHolder =
            AvatarColorViewHolder(
                AvatarColorViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }

    inner class AvatarColorViewHolder(
        val binding: AvatarColorViewHolderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The radius passed here is far larger than any item.
            binding.contentView.clipToRoundedOutline(DimensionUtils.dpToPx(999))
        }

        fun bind(
            color: Int?,
            listener: OnColorClickListener?,
            isPickerColor: Boolean
        ) {
            if (isPickerColor) {
                binding.contentView.setBackgroundResource(R.drawable.custom_color)
            } else {
                if (color != null) {
                    binding.contentView.setBackgroundColor(color)
                } else {
                    binding.contentView.setBackgroundResource(R.drawable.restore_component_color)
                }
            }

            // A palette item is highlighted when its color equals the selection.
            if (color != null && color == selectedColor) {
                binding.root.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.avatar_color_item_container_view_bg
                )
            } else if (color == null && !isPickerColor && selectedColor == null) {
                binding.root.background = ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.avatar_color_item_container_view_bg
                )
            } else if (color == null) {
                // The picker item is highlighted when the selected color is not in the palette,
                // for example a custom color chosen earlier.
                val hasPreset = AvatarColorPalette.colorPalette.any { it == selectedColor }

                if (!hasPreset && selectedColor != null && isPickerColor) {
                    binding.root.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.avatar_color_item_container_view_bg
                    )
                } else {
                    binding.root.background = null
                }
            } else {
                binding.root.background = null
            }

            itemView.setOnClickListener {
                // The callback reads customClassName when clicked, so it always sends the latest
                // configured value.
                listener?.onClickColorItem(color, customClassName, isPickerColor)
            }
        }
    }
}
