/*
 * Turns a JSON time value into TimeData, accepting epoch seconds, seconds with a millisecond
 * fraction, or a date-time string.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.util.TimeFormatSetter
import java.lang.reflect.Type

class TimeDataDeserializer : JsonDeserializer<TimeData> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TimeData {
        val data = TimeData()
        // A JSON null yields a TimeData straight from its constructor.
        if (json.isJsonNull) {
            return data
        }

        val inputTime = json.asString
        // An integer string counts as epoch seconds: "1600000000" becomes 1600000000000 ms.
        val timeInMillis = inputTime.toLongOrNull()?.let { seconds ->
            seconds * 1000L
        }
        if (timeInMillis != null) {
            data.setTimeInMillis(timeInMillis)
            return data
        }

        // Seconds with a millisecond fraction, e.g. 1600000000.123
        val regex = "\\d{10}\\.\\d{3}".toRegex()
        if (regex.matches(inputTime)) {
            // Dropping the dot joins seconds and milliseconds: "1600000000.123" becomes
            // 1600000000123 ms.
            val msTimeString = inputTime.replace(".", "")
            val mTimeMilliseconds = msTimeString.toLongOrNull() ?: 0L
            data.setTimeInMillis(mTimeMilliseconds)
        } else {
            // Anything else, including fractions with other digit counts such as "123.45", goes to
            // pattern parsing, most precise pattern listed first.
            val parseTimeMilliseconds = TimeFormatSetter.parseWithAnyPattern(
                inputTime,
                "yyyy-MM-dd HH:mm:ss.SSS",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm"
            )
            data.setTimeInMillis(parseTimeMilliseconds)
        }
        return data
    }
}
