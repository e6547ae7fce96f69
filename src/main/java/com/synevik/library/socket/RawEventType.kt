/*
 * Type token that lets Gson parse a payload into an untyped value.
 */
package com.synevik.library.socket

import com.google.gson.reflect.TypeToken

internal class RawEventType : TypeToken<Any>()
