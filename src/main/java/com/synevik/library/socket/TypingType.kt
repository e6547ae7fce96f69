/*
 * Gson type token capturing SocketTyping for parsing typing socket payloads.
 */
package com.synevik.library.socket

import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.SocketTyping

internal class TypingType : TypeToken<SocketTyping>()
