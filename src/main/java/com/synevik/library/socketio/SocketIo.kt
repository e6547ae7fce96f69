package com.synevik.library.socketio

import io.socket.client.IO
import java.net.URISyntaxException

/**
 * Opens socket.io 1.x connections. SocketOptions carries forceNew, path and transports.
 */
internal object SocketIo {

    class SocketOptions : IO.Options()

    @Throws(URISyntaxException::class)
    fun socket(url: String, options: SocketOptions): Socket2 = IO.socket(url, options)
}
