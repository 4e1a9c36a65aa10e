/*
 * Defines the general share-sheet actions: create an image, report, blacklist and copy link. Each
 * one resolves its own icon and label from app resources through a Context. The companion list
 * gives the order in which they are shown.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class ShareOption : ShareTarget {
    CREATE_IMAGE, COPY_LINK, REPORT, BLACK_LIST;

    /**
     * Exhaustive when with no else branch: a new constant needs a matching icon here and a label
     * in getLabel, or compilation fails.
     */
    override fun getIcon(context: Context): Drawable? {
        return when (this) {
            CREATE_IMAGE -> ContextCompat.getDrawable(context, R.drawable.domo_share_create_image)
            REPORT -> ContextCompat.getDrawable(context, R.drawable.domo_share_report_icon)
            BLACK_LIST -> ContextCompat.getDrawable(context, R.drawable.domo_share_black_out)
            COPY_LINK -> ContextCompat.getDrawable(context, R.drawable.domo_share_copy_link_icon)
        }
    }

    /**
     * COPY_LINK reuses the same string resource as BrowserShareOption.COPY_LINK.
     */
    override fun getLabel(context: Context): String {
        return when (this) {
            CREATE_IMAGE -> context.getString(R.string.domo_create_image)
            REPORT -> context.getString(R.string.domo_report)
            BLACK_LIST -> context.getString(R.string.domo_black_out)
            COPY_LINK -> context.getString(R.string.domo_copy_link)
        }
    }

    companion object {
        /**
         * Display order puts REPORT and BLACK_LIST before COPY_LINK, unlike declaration order; the
         * list is a var and can be replaced at runtime.
         */
        var items: List<ShareOption> = listOf(CREATE_IMAGE, REPORT, BLACK_LIST, COPY_LINK)
    }
}
