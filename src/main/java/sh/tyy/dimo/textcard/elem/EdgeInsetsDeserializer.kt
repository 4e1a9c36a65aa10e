/*
 * Lets Gson read EdgeInsets from a JSON array of numbers taken as top, left, bottom, right. A null
 * json argument raises JsonParseException.
 */
package sh.tyy.dimo.textcard.elem

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class EdgeInsetsDeserializer : JsonDeserializer<EdgeInsets> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): EdgeInsets {
        return EdgeInsets(json?.asJsonArray?.map { it.asFloat }
            ?: throw JsonParseException(""))
    }
}
