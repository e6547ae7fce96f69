package com.synevik.library.util

import com.google.gson.JsonObject

internal object JsonUtils {

    /** Null when the member is absent, JSON null or not a number. */
    fun getIntOrNull(jsonObject: JsonObject, name: String): Int? {
        val element = jsonObject.get(name) ?: return null
        if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) return null
        return element.asInt
    }
}
