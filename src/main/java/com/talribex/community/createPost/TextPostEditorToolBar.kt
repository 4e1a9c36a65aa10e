/*
 * Toolbar with an add-image button and a switch-post-type button. Clicks from both go to a single
 * Listener set through setListener, and clicks before that do nothing.
 */
package com.talribex.community.createPost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.TextPostEditorToolBarBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class TextPostEditorToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TextPostEditorToolBarBinding.inflate(LayoutInflater.from(context), this)

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The initial true is not pushed to the button, so its layout visibility applies until the
     * first assignment.
     */
    var showAddImageButton = true
        set(value) {
            field = value
            binding.addImageButton.visibility = if (value) View.VISIBLE else View.GONE
        }


    interface Listener {
        fun onAddImageClick()
        fun onSwitchPostTypeClick()
    }

    init {
        // The listener is read at click time, so setting it after init still takes effect.
        binding.addImageButton.setDebouncedClickListener {
            listener?.onAddImageClick()
        }

        binding.switchPostTypeButton.setDebouncedClickListener {
            listener?.onSwitchPostTypeClick()
        }
    }
}
