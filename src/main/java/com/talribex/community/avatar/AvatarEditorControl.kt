/*
 * Shows a vertical undo/redo button pair whose enabled state and icons follow canUndo and canRedo,
 * and forwards clicks to one EditorListener. The buttons' enabled flags are the only stored state,
 * so the properties read back whatever was last set, and no click reaches anyone until setListener
 * is called.
 */
package com.talribex.community.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talribex.community.R
import app.ui.binding2.AvatarEditorControlBinding
import kotlin.jvm.JvmOverloads

class AvatarEditorControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface EditorListener {
        fun onUndoClicked()
        fun onRedoClicked()
    }

    private val binding = AvatarEditorControlBinding.inflate(LayoutInflater.from(context), this)
    private var listener: EditorListener? = null
    /**
     * There is no backing field: the button's enabled flag is the value, and the setter keeps the
     * icon in step so an enabled button always shows the active icon.
     */
    var canUndo: Boolean
        get() {
            return binding.undoButton.isEnabled
        }

        set(value) {
            binding.undoButton.isEnabled = value
            if (value) {
                binding.undoButton.setImageResource(R.drawable.avatar_undo)
            } else {
                binding.undoButton.setImageResource(R.drawable.avatar_undo_inactive)
            }
        }
    var canRedo: Boolean
        get() {
            return binding.redoButton.isEnabled
        }

        set(value) {
            binding.redoButton.isEnabled = value
            if (value) {
                binding.redoButton.setImageResource(R.drawable.avatar_redo)
            } else {
                binding.redoButton.setImageResource(R.drawable.avatar_redo_inactive)
            }
        }

    /**
     * Both flags start false, so the buttons begin disabled with inactive icons whatever the
     * layout declared.
     */
    init {
        setBackgroundResource(R.drawable.avatar_button_bg)
        orientation = VERTICAL

        canUndo = false
        canRedo = false

        binding.undoButton.setOnClickListener(::onUndoButtonClick)
        binding.redoButton.setOnClickListener(::onRedoButtonClick)
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setListener(listener: EditorListener) {
        this.listener = listener
    }

    private fun onUndoButtonClick(view: View) {
        listener?.onUndoClicked()
    }

    private fun onRedoButtonClick(view: View) {
        listener?.onRedoClicked()
    }
}
