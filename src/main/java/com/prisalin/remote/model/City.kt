/*
 * Converts the network City model to and from JSON with a hand-written Gson TypeAdapter that
 * handles each field by its key. read returns null for a JSON null or any non-object value.
 * Otherwise it fills id, avatar_url and name through Gson's string adapter and skips unknown keys.
 * write always emits all three keys and writes JSON null for missing values, so the output keeps a
 * fixed set of keys. TYPE_TOKEN exposes City's TypeToken as a static field.
 */
package com.prisalin.remote.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

data class City(

    @SerializedName("id") var id: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("name") var name: String? = null
) {
    class TypeAdapter(private val mGson: Gson) : com.google.gson.TypeAdapter<City>() {

        companion object {
            @JvmField
            val TYPE_TOKEN: TypeToken<City> = TypeToken.get(City::class.java)
        }

        override fun read(jsonReader: JsonReader): City? {
            // The null token is consumed so the reader moves past it.
            if (JsonToken.NULL == jsonReader.peek()) {
                jsonReader.nextNull()
                return null
            }

            // An array, string or number is skipped whole and also yields null, so the read
            // continues without an exception.
            if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
                jsonReader.skipValue()
                return null
            }

            jsonReader.beginObject()
            // Keys missing from the JSON stay null: {"id":"7"} gives City(id="7", avatarUrl=null,
            // name=null).
            val city = City()
            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {

                    "id" -> city.id =
                        TypeAdapters.STRING.read(jsonReader)
                    "avatar_url" -> city.avatarUrl = TypeAdapters.STRING.read(jsonReader)
                    "name" -> city.name =
                        TypeAdapters.STRING.read(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }

            // Consumes the closing brace so the reader is positioned at the next value.
            jsonReader.endObject()
            return city
        }

        override fun write(jsonWriter: JsonWriter, city: City?) {
            if (city == null) {
                jsonWriter.nullValue()
                return
            }
            jsonWriter.beginObject()

            // A null id still writes the key, giving "id":null.
            jsonWriter.name("id")
            if (city.id != null) {
                TypeAdapters.STRING.write(
                    jsonWriter,
                    city.id
                )
            } else jsonWriter.nullValue()

            jsonWriter.name("avatar_url")
            if (city.avatarUrl != null) {
                TypeAdapters.STRING.write(
                    jsonWriter,
                    city.avatarUrl
                )
            } else jsonWriter.nullValue()

            jsonWriter.name("name")
            if (city.name != null) {
                TypeAdapters.STRING.write(
                    jsonWriter,
                    city.name
                )
            } else jsonWriter.nullValue()
            jsonWriter.endObject()
        }
    }
}
