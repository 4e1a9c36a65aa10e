/*
 * A Gson adapter that stores android.net.Uri as a JSON string and reads it back, registered in
 * DomoServiceProvider's Gson.
 */
package com.talribex.community.service

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class UriSerializer : JsonDeserializer<Uri>, JsonSerializer<Uri> {

  override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri {
    // Reads the element as a string and parses it.
    return Uri.parse(json?.asString)
  }

  override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
    // Writes the URI's toString form, which deserialize turns back into a Uri.
    return JsonPrimitive(src?.toString())
  }
}
