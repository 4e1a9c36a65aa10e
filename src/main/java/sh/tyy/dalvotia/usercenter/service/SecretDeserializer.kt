/*
 * Lets a model be parsed only after its raw JSON passes Encryptor.verify. Jackson re-reads the
 * element into a map for the check, and any failure throws JsonParseException.
 */
package sh.tyy.dalvotia.usercenter.service

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import sh.tyy.dalvotia.usercenter.Encryptor
import sh.tyy.dalvotia.usercenter.service.model.SecretAPIResponse
import java.lang.reflect.Type

class SecretDeserializer : JsonDeserializer<SecretAPIResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SecretAPIResponse {
        val root = json?.asJsonObject
        val dict: Map<String, Any> = jacksonObjectMapper().readValue(
            json.toString(),
            Map::class.java
        ) as? Map<String, Any> ?: throw JsonParseException("校验失败")

        return if (Encryptor.verify(dict)) {
            // A fresh Gson has none of the registered adapters, so it doesn't call this
            // deserializer again. Date fields inside use Gson's default handling, not
            // TimestampTypeAdapter.
            Gson().fromJson(root, typeOfT)
        } else {
            throw JsonParseException("校验失败")
        }
    }
}
