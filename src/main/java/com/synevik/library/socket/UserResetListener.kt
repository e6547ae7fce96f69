/*
 * Reacts to a user-reset socket event by calling onSocketReconnected on each listener entry the
 * repository holds. The payload is logged, filtered by the optional top-level jsonKey and parsed
 * as SUserChanged, but the listeners receive no data from it.
 */
package com.synevik.library.socket

import com.google.gson.JsonParser
import com.synevik.library.logger.Logger
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import io.socket.emitter.Emitter

internal class UserResetListener(private val eventName: String, private val jsonKey: String?, private val gsonRepository: SocketRepository, private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isEmpty()) {
            Logger.log("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        var json: String? = args[0].toString()
        Logger.log("HCSocketRepository", "$eventName: $json")

        // Only pass the payload on if it contains the expected key
        if (jsonKey != null) {
            // If jsonKey is set and missing, for example {"x":1} with key "user", no listener is
            // notified.
            val jsonObject = JsonParser.parseString(json).asJsonObject

            json = if (jsonObject != null && jsonObject.has(jsonKey))
                jsonObject.toString()
            else
                null
        }

        json?.let {
            gsonRepository.getGson().fromJson<SUserChanged>(it, UserResetType().type)

            repository.setDeferring(true)
            // These calls run in deferring mode; applyDeferredListeners follows after that mode
            // ends.
            repository.getListeners().forEach { (_, u) -> u.get()?.onSocketReconnected() }
            repository.setDeferring(false)
            repository.applyDeferredListeners()
        }
    }

}
