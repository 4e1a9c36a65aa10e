/*
 * Shows three post-type cells and marks each one as allowed, banned or selected. Cell i takes
 * element i of supportDisplayTypes, and a missing element falls back to IMAGE. updateItems redraws
 * every cell from supportDisplayTypes, allowedTypes and selectedPostType. It runs whenever the
 * selection changes or updatePostTypes installs new lists, and after that the selection is moved
 * to an allowed type if needed. Taps are only passed to the listener; the view never changes its
 * own selection.
 */
package com.talribex.community.createPost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.PostContentSelectorBinding
import com.talribex.community.model.PostCreateType
import kotlin.jvm.JvmOverloads

class PostContentSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = PostContentSelectorBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only the first three entries are ever shown, and a cell past the end of this list shows
     * IMAGE.
     */
    private var supportDisplayTypes: List<PostCreateType> = PostCreateType.normalPostTypes
    /**
     * Types drawn as NORMAL instead of BAN; this is empty until updatePostTypes runs, so any
     * redraw before then bans every unselected cell.
     */
    private var allowedTypes: List<PostCreateType> = listOf()

    var selectedPostType: PostCreateType? = null
        set(value) {
            // Skipping equal values avoids a redraw, so the assignment in
            // ensureSelectedTypeAllowed only redraws when the choice actually changes.
            if (field == value) return
            field = value
            updateItems()
        }

    private var listener: Listener? = null

    init {
        // A tap reports the type at the cell's index only if the list has one, so a cell showing
        // the IMAGE fallback reports nothing; the listener must set selectedPostType itself.
        binding.cellItem0.setOnClickListener {
            supportDisplayTypes.getOrNull(0)?.let { type ->
                listener?.onPostTypeClick(type)
            }
        }
        binding.cellItem1.setOnClickListener {
            supportDisplayTypes.getOrNull(1)?.let { type ->
                listener?.onPostTypeClick(type)
            }
        }
        binding.cellItem2.setOnClickListener {
            supportDisplayTypes.getOrNull(2)?.let { type ->
                listener?.onPostTypeClick(type)
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun updatePostTypes(
        allowedPostTypes: List<PostCreateType>, supportDisplayPostTypes: List<PostCreateType>
    ) {
        this.supportDisplayTypes = supportDisplayPostTypes
        this.allowedTypes = allowedPostTypes
        // The first redraw uses the new lists with the old selection, and only then can the
        // selection move. Example: shown [A, B, C], allowed [B, C], selected A gives cell 0
        // SELECTED, then B becomes selected, leaving cell 0 BAN, cell 1 SELECTED and cell 2
        // NORMAL.
        updateItems()
        ensureSelectedTypeAllowed()
    }

    private fun ensureSelectedTypeAllowed() {
        // A null selection is never contained in the list, so it always takes the else branch.
        if (this.allowedTypes.contains(this.selectedPostType)) {
            updateItems()
            return
        } else {
            val firstAllowedType = this.supportDisplayTypes.firstOrNull { type ->
                this.allowedTypes.contains(type)
            }
            // IMAGE is used even when it is not allowed, so the selected type can still be a
            // banned one.
            this.selectedPostType = firstAllowedType ?: PostCreateType.IMAGE
        }
    }

    private fun updateItems() {
        binding.cellItem0.postType = supportDisplayTypes.getOrNull(0) ?: PostCreateType.IMAGE
        binding.cellItem1.postType = supportDisplayTypes.getOrNull(1) ?: PostCreateType.IMAGE
        binding.cellItem2.postType = supportDisplayTypes.getOrNull(2) ?: PostCreateType.IMAGE

        binding.cellItem0.postTypeSelectState =
            if (allowedTypes.contains(supportDisplayTypes.getOrNull(0))) {
                PostContentSelectorItemView.PostTypeSelectState.NORMAL
            } else {
                PostContentSelectorItemView.PostTypeSelectState.BAN
            }

        binding.cellItem1.postTypeSelectState =
            if (allowedTypes.contains(supportDisplayTypes.getOrNull(1))) {
                PostContentSelectorItemView.PostTypeSelectState.NORMAL
            } else {
                PostContentSelectorItemView.PostTypeSelectState.BAN
            }

        binding.cellItem2.postTypeSelectState =
            if (allowedTypes.contains(supportDisplayTypes.getOrNull(2))) {
                PostContentSelectorItemView.PostTypeSelectState.NORMAL
            } else {
                PostContentSelectorItemView.PostTypeSelectState.BAN
            }

        // SELECTED overrides NORMAL or BAN, and only the first matching cell gets it. With a null
        // selection, a cell past the end of the list matches, because getOrNull returns null
        // there.
        val type = this.selectedPostType
        if (type == supportDisplayTypes.getOrNull(0)) {
            binding.cellItem0.postTypeSelectState =
                PostContentSelectorItemView.PostTypeSelectState.SELECTED
        } else if (type == supportDisplayTypes.getOrNull(1)) {
            binding.cellItem1.postTypeSelectState =
                PostContentSelectorItemView.PostTypeSelectState.SELECTED
        } else if (type == supportDisplayTypes.getOrNull(2)) {
            binding.cellItem2.postTypeSelectState =
                PostContentSelectorItemView.PostTypeSelectState.SELECTED
        }
    }

    /**
     * Implemented by the host to receive taps; setListener replaces it or clears it with null.
     */
    interface Listener {
        fun onPostTypeClick(postType: PostCreateType)
    }

    companion object {
        private const val TIMEOUT_MILLIS = 1000L
    }
}
