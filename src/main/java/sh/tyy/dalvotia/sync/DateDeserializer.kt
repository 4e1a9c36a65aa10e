package sh.tyy.dalvotia.sync

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date

/**
 * A null element, or a null at any step of the chain, yields a null Date.
 */
class DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // The primitive value is read as milliseconds since the epoch
        return json?.asJsonPrimitive?.asLong?.let { Date(it) }
    }
}
