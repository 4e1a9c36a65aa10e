/*
 * Supplies the tags for a picker on the discover screen: a recommend entry only for signed-out
 * users, an always-present all entry, then one tag per interest of the current user. The list is
 * rebuilt on every read of tags, and TagPickerView reads it once while building its views.
 */
package com.talribex.community.picker

import android.content.Context
import android.util.AttributeSet
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.discover.DiscoverTabItemType
import com.talribex.community.model.Topic
import com.talribex.community.usercenter.UserCenter

class DiscoverTopicPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TagPickerView(context, attrs, defStyleAttr) {
    override val tags: List<Tag>
        get() {
            val tags = mutableListOf<Tag>()
            if (!DimoCommunity.isLoggedIn()) {
                tags += Tag(
                    DiscoverTabItemType.RECOMMEND.raw,
                    context.getString(R.string.topic_emoji_recommend),
                    context.getString(R.string.domo_subdomo_tab_recommend_text)
                )
            }
            tags += Tag(
                DiscoverTabItemType.ALL.raw,
                context.getString(R.string.topic_emoji_all),
                context.getString(R.string.subdomo_topic_all)
            )
            // Interest ids that Topic.from cannot map are dropped before reaching
            // Topic.interestsValues; with no user the argument is null.
            tags += Topic.interestsValues(UserCenter.instance.getUser()?.interests?.mapNotNull { Topic.from(it) }).map { it.asTag(context) }
            return tags
        }
}
