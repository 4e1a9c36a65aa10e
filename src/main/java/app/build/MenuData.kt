/*
 * One menu row: a required menuID used to find it, plus optional text, icons and text color.
 */
package app.build

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

data class MenuData(
    val menuID: String,
    var text: String = "",
    var leftImage: Drawable? = null,
    var rightImage: Drawable? = null,
    @ColorInt var textColor: Int? = null
) {
    val menuIdValue: String get() = menuID
}
