/*
 * Gson deserializer that turns a JSON number into a BookingSaleProductType by matching its raw
 * code, yielding null for an unknown code.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BookingSaleProductTypeDeserializer : JsonDeserializer<BookingSaleProduct.BookingSaleProductType> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BookingSaleProduct.BookingSaleProductType? {
        // Only a Kotlin null element returns null here; an array, an object or a JSON null element
        // makes asJsonPrimitive throw.
        val number = json?.asJsonPrimitive?.asInt ?: return null
        return BookingSaleProduct.BookingSaleProductType.values().find { it.raw == number }
    }
}
