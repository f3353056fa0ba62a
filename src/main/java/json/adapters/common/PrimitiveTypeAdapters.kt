package json.adapters.common

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Gson adapters for the primitive fields that hand-written model adapters read and write (ResponseActivation). */
object PrimitiveTypeAdapters {
    @JvmField
    val INTEGER: TypeAdapter<Int> = object : TypeAdapter<Int>() {
        override fun read(reader: JsonReader): Int? =
            if (reader.peek() == JsonToken.NULL) null.also { reader.nextNull() } else reader.nextInt()

        override fun write(writer: JsonWriter, value: Int?) {
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}
