/*
 * Defines the actions offered in a post's share sheet, each giving its own localized label and
 * icon through the ShareTarget methods. ShareOptionAdapter reads these methods when it draws an
 * option. The companion holds two preset subsets of the actions.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class PostShareAction : ShareTarget {
    CREATE_IMAGE,
    COPY_LINK,
    REPORT,
    BLACK_LIST,
    DELETE,
    VISIBLE_RANGE,
    CONTENT_TAG;

    companion object {
        /**
         * ownerActions holds six of the seven actions and leaves out BLACK_LIST. quickActions
         * holds four and leaves out DELETE, VISIBLE_RANGE and CONTENT_TAG. Both are var, so they
         * can be reassigned at runtime.
         */
        var ownerActions = listOf<PostShareAction>(CREATE_IMAGE, DELETE, REPORT, VISIBLE_RANGE, COPY_LINK, CONTENT_TAG)
        var quickActions = listOf<PostShareAction>(CREATE_IMAGE, REPORT, BLACK_LIST, COPY_LINK)
    }

    /**
     * The when covers all seven constants with no else branch, so a new constant will not compile
     * until it has a label. Strings are looked up through the given context, so they follow its
     * locale.
     */
    override fun getLabel(context: Context) =
        when (this) {
            CREATE_IMAGE -> context.getString(R.string.domo_create_image)
            COPY_LINK -> context.getString(R.string.domo_copy_link)
            REPORT -> context.getString(R.string.domo_report)
            DELETE -> context.getString(R.string.domo_delete)
            BLACK_LIST -> context.getString(R.string.domo_black_out)
            VISIBLE_RANGE -> context.getString(R.string.domo_visible_range)
            CONTENT_TAG -> context.getString(R.string.domo_content_tag)
        }

    /**
     * ContextCompat.getDrawable may return null, so callers must accept a missing icon.
     */
    override fun getIcon(context: Context): Drawable? =
        when (this) {
            CREATE_IMAGE -> ContextCompat.getDrawable(context, R.drawable.domo_share_create_image)
            COPY_LINK -> ContextCompat.getDrawable(context, R.drawable.domo_share_copy_link_icon)
            REPORT -> ContextCompat.getDrawable(context, R.drawable.domo_share_report_icon)
            DELETE -> ContextCompat.getDrawable(context, R.drawable.domo_share_delete_icon)
            BLACK_LIST -> ContextCompat.getDrawable(context, R.drawable.domo_share_black_out)
            VISIBLE_RANGE -> ContextCompat.getDrawable(context, R.drawable.domo_share_visible_range)
            CONTENT_TAG -> ContextCompat.getDrawable(context, R.drawable.domo_share_content_tag)
        }

}
