/*
 * ConstraintLayout that inflates the preview toolbar into itself and forwards back, complete and
 * checkbox clicks to one OverlayActionListener. The title and checked properties push their values
 * into the inflated views.
 */
package com.talribex.photopicker.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SelectPreviewProviderBinding
import com.talribex.photopicker.R

class PreviewOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private val binding = SelectPreviewProviderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    val completeButtonTextView: TextView get() = binding.completeButtonTextView

    interface OverlayActionListener {
        fun onToggle()
        fun onClose()
        fun onBack()
    }

    var listener: OverlayActionListener? = null

    var titleText: String = ""
        set(value) {
            // Equal values are skipped, so the view is only written on an actual change.
            if (field == value) return
            field = value
            binding.titleTextView.text = value
        }

    var checked: Boolean = false
        set(value) {
            // Before the first change to true, the image shown is whatever the layout defines.
            if (field == value) return
            field = value
            binding.selectedView.setImageResource(
                if (value) R.drawable.dimo_photo_picker_bucket_selected else R.drawable.dimo_photo_picker_item_check_box_normal
            )
        }

    init {
        // Clicks are dropped while no listener is set, and the complete button maps to onClose.
        binding.backButton.setOnClickListener { listener?.onBack() }
        binding.completeButton.setOnClickListener { listener?.onClose() }
        binding.checkbox.setOnClickListener { listener?.onToggle() }
    }
}
