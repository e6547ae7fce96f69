/*
 * Exposes read-only flags that each read one private Config, which keeps its defaults unless
 * loadConfig parses the config.json asset.
 */
package com.synevik.library.config

import android.content.Context
import com.google.gson.GsonBuilder
import com.synevik.library.BuildConfig

val chatViewType: Int
    get() = config.chatViewType

val allAgentsOnline: Boolean
    get() = config.allAgentsOnline

val allowBranding: Boolean?
    get() = config.allowBranding

val allowErrorLogging: Boolean
    get() = config.allowErrorLogging

val messageTypeLogEnabled: Boolean
    get() = config.messageTypeLogEnabled

val allowNetworkLogging: Boolean
    get() = config.allowNetworkLogging

val allowPing: Boolean
    get() = config.allowPing

private var config: Config = Config()

fun loadConfig(context: Context) {
    // Release builds never read the asset, so they keep the defaults.
    if (!BuildConfig.DEBUG) return
    try {
        val readText = context.assets.open("config.json").bufferedReader().use {
            it.readText()
        }
        val gson = GsonBuilder().enableComplexMapKeySerialization().setLenient().create()
        // On any failure, such as a missing asset or malformed JSON, the exception is dropped and
        // the previous config stays.
        config = gson.fromJson(readText, Config::class.java)
    } catch (ignored: Exception) {
    }
}
