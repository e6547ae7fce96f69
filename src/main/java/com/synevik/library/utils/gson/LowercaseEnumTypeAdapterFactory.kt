package com.synevik.library.utils.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

/**
 * Writes enum constants as their lower-case names ("DARK" as "dark") and reads them back by that
 * name; an unknown name reads as null.
 */
class LowercaseEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        val rawType = type.rawType as Class<T>
        if (!rawType.isEnum) return null

        val byName = HashMap<String, T>()
        for (constant in rawType.enumConstants!!) {
            byName[toLowercase(constant)] = constant
        }

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(toLowercase(value))
            }

            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return byName[reader.nextString()]
            }
        }
    }

    private fun toLowercase(value: Any?): String = value.toString().lowercase(Locale.US)
}
