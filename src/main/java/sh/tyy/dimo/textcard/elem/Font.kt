/*
 * Gson-mapped font: an optional name and a size, read from the JSON keys "name" and "size".
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.annotations.SerializedName

data class Font(
  @SerializedName("name")
  var name: String?,
  @SerializedName("size")
  var size: Float
)
