/*
 * Defines the share actions offered from the browser, each mapped to a localized label and an icon
 * loaded from app resources through the caller's Context.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talribex.community.R

enum class BrowserShareOption : ShareTarget {
    COPY_LINK, EXPLORER, REFRESH;

    /**
     * The when covers all three constants with no else, so adding a constant fails to compile
     * until a branch is added here and in getIcon.
     */
    override fun getLabel(context: Context): String {
        return when (this) {
            EXPLORER -> context.getString(R.string.domo_explorer)
            COPY_LINK -> context.getString(R.string.domo_copy_link)
            REFRESH -> context.getString(R.string.domo_refresh)
        }
    }

    override fun getIcon(context: Context): Drawable? {
        return when (this) {
            EXPLORER -> ContextCompat.getDrawable(context, R.drawable.domo_share_explorer_icon)
            COPY_LINK -> ContextCompat.getDrawable(context, R.drawable.domo_share_copy_link_icon)
            REFRESH -> ContextCompat.getDrawable(context, R.drawable.domo_share_refresh_icon)
        }
    }

    companion object {
        /**
         * Sets the display order, which differs from declaration order; being a var, it can be
         * reassigned at runtime.
         */
        var items: List<BrowserShareOption> = listOf(COPY_LINK, EXPLORER, REFRESH)
    }
}
