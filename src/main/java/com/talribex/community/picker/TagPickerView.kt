/*
 * Shows a flow of tappable tags and tracks which are selected. A subclass supplies tags, read once
 * in init to create one TagView each; a click runs toggleTag, which writes selectedTags, whose
 * setter repaints every view and then fires the change callback.
 */
package com.talribex.community.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.TopicPickerViewBinding

abstract class TagPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    data class Tag(val id: Int, val emoji: String, val text: String)

    private val binding = TopicPickerViewBinding.inflate(LayoutInflater.from(context), this)
    private var tagViews: List<TagView> = listOf()
    abstract val tags: List<Tag>

    var selectedTags: List<Tag> = listOf()
        set(value) {
            field = value
            for (tagView in tagViews) {
                val tag = tagView.boundTag
                // Matching is by id, not equality, so Tag objects rebuilt elsewhere, for example
                // through asTag, still check the right views.
                tagView.isChecked = tag != null && value.any { it.id == tag.id }
            }
            /**
             * Fires on every assignment, even when the selection did not change.
             */
            onSelectedItemChange?.invoke()
        }

    init {
        val views = mutableListOf<TagView>()
        // This calls the subclass getter during superclass construction, which works because the
        // overrides compute from context and keep no backing field.
        for (tag in tags) {
            val view = TagView(context)
            view.setTag(tag)
            view.setOnClickListener {
                toggleTag(tag)
            }
            binding.flowLayout.addView(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            views.add(view)
        }
        tagViews = views
    }

    private fun toggleTag(tag: Tag) {
        val selectedTags = selectedTags.toMutableList()
        // Deselect the tag if it is already selected, otherwise select it.
        if (!selectedTags.removeAll { it.id == tag.id }) {
            selectedTags += tag
        }
        val maxSelectedCount = maxSelectedCount
        if (maxSelectedCount != null) {
            // take keeps the oldest entries, so at the limit a new tag is dropped: with a limit of
            // 2 and [A, B] selected, tapping C gives [A, B, C], trimmed back to [A, B], and the
            // callback still fires.
            this.selectedTags = selectedTags.take(maxSelectedCount)
        } else {
            this.selectedTags = selectedTags
        }
    }

    private var onSelectedItemChange: (() -> Unit)? = null

    fun setOnSelectedItemChange(onSelectedItemChange: () -> Unit) {
        this.onSelectedItemChange = onSelectedItemChange
    }

    var maxSelectedCount: Int? = null
        set(value) {
            field = value
            // Lowering the limit trims the current selection at once, which also fires the
            // callback.
            value?.let {
                selectedTags = selectedTags.take(it)
            }
        }
}
