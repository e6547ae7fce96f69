/*
 * Receives a socket event of arbitrary shape, logs its first argument and, if it passes the
 * optional top-level key check, parses it with the Gson instance from gsonRepository as a generic
 * value. Unlike the other listeners, it takes no second repository and calls no listener
 * callbacks.
 */
package com.synevik.library.socket

import com.google.gson.JsonParser
import com.synevik.library.logger.Logger
import io.socket.emitter.Emitter

internal class RawEventListener(private val eventName: String, private val jsonKey: String?, private val gsonRepository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isEmpty()) {
            Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        var json: String? = args[0].toString()
        Logger.log("HCSocketRepository", "$eventName: $json")

        // Only pass the payload on if it contains the expected key
        if (jsonKey != null) {
            val jsonObject = JsonParser.parseString(json).asJsonObject

            json = if (jsonObject != null && jsonObject.has(jsonKey))
                jsonObject.toString()
            else
                null
        }

        json?.let {
            gsonRepository.getGson().fromJson<Any>(it, RawEventType().type)
        }
    }

}
