/*
 * Reads a Size from a JSON array of numbers, taking the first element as width and the second as
 * height.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class SizeDeserializer: JsonDeserializer<Size> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): Size {
    // A null element throws JsonParseException instead of producing a Size.
    val sizeprops: List<Float> = json?.asJsonArray?.map { it.asFloat } ?: throw JsonParseException("")
    // Missing entries default to 0, so [12] gives Size(12, 0) and [] gives Size(0, 0); entries
    // past the second are ignored.
    return Size(
      sizeprops.getOrNull(0) ?: 0f,
      sizeprops.getOrNull(1) ?: 0f
    )
  }
}
