/*
 * Resizing rule for an image: cap insets read from the JSON key "insets", plus a tile or stretch
 * mode.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.annotations.SerializedName

data class ImageResize(
  @SerializedName("insets")
  var capInsets: EdgeInsets = EdgeInsets.create(),
  var mode: ResizingMode
)
