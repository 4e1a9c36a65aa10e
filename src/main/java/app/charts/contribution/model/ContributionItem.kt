/*
 * One grid cell: optional fill, border colour and drawable, painted in that order.
 */
package app.charts.contribution.model

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

data class ContributionItem(
    @ColorInt val backgroundColor: Int?,
    @ColorInt var borderColor: Int? = null,
    var image: Drawable? = null
)
