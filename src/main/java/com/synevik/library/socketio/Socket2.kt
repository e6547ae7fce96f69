package com.synevik.library.socketio

/**
 * One socket.io 1.x connection (connect, disconnect, connected, emit, on/off, listeners).
 */
internal typealias Socket2 = io.socket.client.Socket
