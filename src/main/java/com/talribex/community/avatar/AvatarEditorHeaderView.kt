/*
 * Hosts the avatar preview with undo/redo, reset, random and share controls, and keeps an
 * UndoRedoStack of earlier Avatar values. Edits go through applyEdit or applyRecordedEdit, which
 * compare the avatar before and after the block and push the old value, then refreshUndoRedoState
 * enables the buttons from the stack's sides. The control's undo and redo clicks become stack
 * calls. The listener set here is also registered with the stack, so it gets both header events
 * and the stack's callbacks.
 */
package com.talribex.community.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cool.domo.avatar.DomoAvatarView
import cool.domo.avatar.model.Avatar
import app.ui.binding2.AvatarEditorHeaderViewBinding
import kotlin.jvm.JvmOverloads
import sh.tyy.tycore.common.setDebouncedClickListener

class AvatarEditorHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AvatarEditorControl.EditorListener {

    interface Listener : UndoRedoStack.Listener<Avatar> {
        fun onComponentsChanged(componentIds: List<String>)

        fun onResetClicked()

        fun onShareClicked()

        fun onEditClicked()
    }

    private var listener: Listener? = null
    private val binding =
        AvatarEditorHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val history = UndoRedoStack<Avatar>()

    val avatarView: DomoAvatarView
        get() = binding.avatarView

    /**
     * Only alpha is faded over ANIMATION_DURATION_MS, so visibility and layout stay as they are
     * and a hidden avatar still takes its space. The field changes at once, before the fade ends.
     */
    var showDomoAvatar: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.avatarView.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start()
            } else {
                binding.avatarView.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).start()
            }
        }

    init {
        binding.editorControl.setListener(this)
        binding.avatarView.setDebouncedClickListener {
            // Ids are read from the avatar shown at tap time, so they reflect the latest edit.
            val componentIds = binding.avatarView.avatar.components.map { it.id }
            listener?.onComponentsChanged(componentIds)
        }

        binding.resetButton.setDebouncedClickListener {
            listener?.onResetClicked()
        }

        binding.randomButton.setOnClickListener(::onRandomButtonClick)
        binding.shareButton.setDebouncedClickListener {
            listener?.onShareClicked()
        }
    }

    private fun onRandomButtonClick(view: View) {
        listener?.onEditClicked()
    }

    private fun refreshUndoRedoState() {
        // The sides are swapped because edits land on the redo side, so undo is possible when that
        // side has entries. After one applyEdit, hasRedo is true and the undo button turns active.
        binding.editorControl.canUndo = history.hasRedo
        binding.editorControl.canRedo = history.hasUndo
    }

    override fun onRedoClicked() {
        history.undo()
    }

    override fun onUndoClicked() {
        history.redo()
    }

    /**
     * The prior avatar is pushed only when the block changes it, compared by equality. An edit
     * that ends where it started adds no history entry and leaves the buttons as they were.
     * The history's sides are named inverted (as the paint board's): edits go onto the redo side.
     */
    fun applyEdit(block: () -> Unit) {
        // The block must change the avatar view synchronously, because a change made later is not
        // seen here and records nothing.
        val old = binding.avatarView.avatar
        block()
        val new = binding.avatarView.avatar
        if (new != old) {
            history.pushRedo(old)
            refreshUndoRedoState()
        }
    }

    /**
     * This works like applyEdit, but the prior avatar goes onto the undo side of the history.
     */
    fun applyRecordedEdit(block: () -> Unit) {
        val old = binding.avatarView.avatar
        block()
        val new = binding.avatarView.avatar
        if (new != old) {
            history.pushUndo(old)
            refreshUndoRedoState()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
        history.setListener(listener)
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 300L
    }
}
