/*
 * A thin wrapper over the socket.io client's IO.socket; the URL and options pass through
 * unchanged.
 */
package com.synevik.library.socketio

import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException

/**
 * Opens socket.io 1.x connections. SocketOptions carries forceNew, path and transports.
 */
internal object SocketIo {

    class SocketOptions : IO.Options()

    /**
     * A malformed URL surfaces as URISyntaxException, declared for Java callers.
     */
    @Throws(URISyntaxException::class)
    fun socket(url: String, options: SocketOptions): Socket = IO.socket(url, options)
}
