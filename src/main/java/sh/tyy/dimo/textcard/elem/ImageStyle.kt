/*
 * Describes an image by resource name, with a margin and optional resizing rule, and resolves that
 * name to an Android drawable at runtime.
 */
package sh.tyy.dimo.textcard.elem

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

data class ImageStyle(
  var imageName: String?,
  var margin: EdgeInsets = EdgeInsets.create(),
  var resize: ImageResize?,
) {
  fun loadDrawable(context: Context): Drawable? {
    val name = this.imageName ?: return null
    // Looks the name up among the app's drawable resources; getIdentifier returns 0 when nothing
    // matches.
    val drawableResId: Int = context.resources.getIdentifier(
      name,
      "drawable",
      context.packageName
    )
    // A zero id means no such drawable exists, so null is returned before getDrawable is called.
    if (drawableResId == 0) {
      AssertionError("can't find image: $name")
      return null
    }
    return ContextCompat.getDrawable(context, drawableResId)
  }
}
