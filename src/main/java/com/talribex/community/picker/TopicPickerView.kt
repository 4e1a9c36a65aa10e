/*
 * Offers every Topic value as a tag and exposes the selection as topics, converting by raw id in
 * both directions.
 */
package com.talribex.community.picker

import android.content.Context
import android.util.AttributeSet
import com.talribex.community.model.Topic

class TopicPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TagPickerView(context, attrs, defStyleAttr) {

    override val tags: List<Tag>
        get() = Topic.values().map { it.asTag(context) }

    var selectedTopics: List<Topic>
        get() = selectedTags.mapNotNull { Topic.from(it.id) }
        set(value) {
            selectedTags = value.map { it.asTag(context) }
        }
}
