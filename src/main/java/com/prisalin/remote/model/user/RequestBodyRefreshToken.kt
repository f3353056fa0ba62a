/*
 * Converts the refresh-token request body to and from JSON with a hand-written Gson TypeAdapter
 * rather than reflection. write emits an object with a single refreshToken key. read accepts only
 * null or an object and keeps refreshToken. TYPE_TOKEN gives the class type for registering the
 * adapter.
 */
package com.prisalin.remote.model.user

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

data class RequestBodyRefreshToken(
        @SerializedName("refreshToken")
        var refreshToken: String? = null) {
    class TypeAdapter(private val gson: Gson) : com.google.gson.TypeAdapter<RequestBodyRefreshToken>() {
        override fun write(jsonWriter: JsonWriter, `object`: RequestBodyRefreshToken?) {
            // A null body becomes a bare JSON null, not an empty object.
            if (`object` == null) {
                jsonWriter.nullValue()
                return
            }
            jsonWriter.beginObject()
            run {
                jsonWriter.name("refreshToken")
                val refreshToken = `object`.refreshToken
                // With serializeNulls off, JsonWriter drops this name together with its null
                // value.
                if (refreshToken != null) {
                    TypeAdapters.STRING.write(jsonWriter, refreshToken)
                } else {
                    jsonWriter.nullValue()
                }
            }
            jsonWriter.endObject()
        }

        override fun read(jsonReader: JsonReader): RequestBodyRefreshToken? {
            if (JsonToken.NULL == jsonReader.peek()) {
                jsonReader.nextNull()
                return null
            }
            // Any other value, such as a string or array, is consumed and yields null, which
            // leaves the reader positioned after it.
            if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
                jsonReader.skipValue()
                return null
            }
            jsonReader.beginObject()
            val ret = RequestBodyRefreshToken()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // Unknown keys are skipped, so extra fields never break parsing, and a repeated
                // refreshToken key keeps the last value.
                when (name) {
                    "refreshToken" -> {
                        ret.refreshToken = TypeAdapters.STRING.read(jsonReader)
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            return ret
        }

        companion object {
            @JvmField
            val TYPE_TOKEN: TypeToken<RequestBodyRefreshToken> = TypeToken.get(RequestBodyRefreshToken::class.java)
        }
    }
}
