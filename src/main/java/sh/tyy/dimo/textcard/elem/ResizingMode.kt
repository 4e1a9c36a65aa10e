/*
 * Image resizing modes; Gson maps the JSON strings "tile" and "stretch" to them, and raw holds the
 * same text.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.annotations.SerializedName

enum class ResizingMode(val raw: String) {
  @SerializedName("tile")
  TILE("tile"),
  @SerializedName("stretch")
  STRETCH("stretch")
}
