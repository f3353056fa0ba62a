/*
 * Holds the tokens and account flags of an activation response and converts them to and from JSON
 * with a hand-written Gson adapter. read fills a fresh instance key by key from a JsonReader, and
 * write emits the same six keys in a fixed order, so both directions use the same wire names.
 */
package com.prisalin.remote.model.user

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import json.adapters.common.PrimitiveTypeAdapters

/**
 * Every property defaults to null, so a key absent from the JSON leaves that property null.
 */
data class ResponseActivation(
        @SerializedName("accessToken")
        var accessToken: String? = null,
        @SerializedName("refreshToken")
        var refreshToken: String? = null,
        @SerializedName("tokenType")
        var tokenType: String? = null,
        @SerializedName("expireIn")
        var expiresIn: Int? = null,
        @SerializedName("userId")
        var userId: String? = null,
        @SerializedName("hasPassword")
        var hasPassword: Boolean? = null) {

    class TypeAdapter(private val mGson: Gson) : com.google.gson.TypeAdapter<ResponseActivation>() {

        /**
         * Returns null both for a JSON null and for any non-object token; that token is skipped so
         * the reader still moves past it.
         */
        override fun read(reader: JsonReader): ResponseActivation? {
            var responseActivation: ResponseActivation? = null
            val token = reader.peek()
            if (JsonToken.NULL == token) {
                reader.nextNull()
            } else if (JsonToken.BEGIN_OBJECT == token) {
                reader.beginObject()
                responseActivation = ResponseActivation()
                // Each recognised key overwrites its property, so a key repeated in one object
                // keeps its last value; unknown keys are skipped to keep the reader in step.
                while (reader.hasNext()) {
                    val jsonTag = reader.nextName()
                    when (jsonTag) {
                        "accessToken" -> responseActivation.accessToken = TypeAdapters.STRING.read(reader)
                        "refreshToken" -> responseActivation.refreshToken = TypeAdapters.STRING.read(reader)
                        "tokenType" -> responseActivation.tokenType = TypeAdapters.STRING.read(reader)
                        "expireIn" -> responseActivation.expiresIn = PrimitiveTypeAdapters.INTEGER.read(reader)
                        "userId" -> responseActivation.userId = TypeAdapters.STRING.read(reader)
                        "hasPassword" -> responseActivation.hasPassword = TypeAdapters.BOOLEAN.read(reader)
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
            } else {
                reader.skipValue()
            }
            return responseActivation
        }

        override fun write(writer: JsonWriter,
                           model: ResponseActivation?) {
            // A null model is written as a JSON null rather than an empty object, which read turns
            // back into null.
            if (model == null) {
                writer.nullValue()
                return
            }
            writer.beginObject()

            writer.name("accessToken")
            if (model.accessToken == null) writer.nullValue() else TypeAdapters.STRING.write(writer, model.accessToken)

            writer.name("refreshToken")
            if (model.refreshToken == null) writer.nullValue() else TypeAdapters.STRING.write(writer, model.refreshToken)

            writer.name("tokenType")
            if (model.tokenType == null) writer.nullValue() else TypeAdapters.STRING.write(writer, model.tokenType)

            // The wire key is expireIn while the property is expiresIn; read uses the same key, so
            // a round trip keeps the value.
            writer.name("expireIn")
            if (model.expiresIn == null) writer.nullValue() else PrimitiveTypeAdapters.INTEGER.write(writer, model.expiresIn)

            writer.name("userId")
            if (model.userId == null) writer.nullValue() else TypeAdapters.STRING.write(writer, model.userId)

            writer.name("hasPassword")
            if (model.hasPassword == null) writer.nullValue() else TypeAdapters.BOOLEAN.write(writer, model.hasPassword)
            writer.endObject()
        }

        companion object {
            @JvmField
            val TYPE_TOKEN: TypeToken<ResponseActivation> = TypeToken.get(ResponseActivation::class.java)
        }
    }
}
