/*
 * Lets Gson read a Color from a JSON array of numbers, passed in order to Color's list
 * constructor. A null json argument raises JsonParseException.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ColorDeserializer : JsonDeserializer<Color> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): Color {
        return Color(json?.asJsonArray?.map { it.asFloat }
            ?: throw JsonParseException(""))
    }
}
