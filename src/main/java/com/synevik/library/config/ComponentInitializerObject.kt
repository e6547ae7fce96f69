/*
 * initialize must run before isReady can return true, but the other getters read the top-level
 * values directly, whether or not initialize has run.
 */
package com.synevik.library.config

import android.content.Context

/**
 * Entry over the top-level config in ComponentInitializer.kt: loads it once and answers the flags
 * the SDK reads.
 */
internal object ComponentInitializer {

    private var initialized = false

    fun initialize(context: Context) {
        loadConfig(context)
        // Set only after loadConfig returns, so if loading throws, isReady stays false.
        initialized = true
    }

    /** True once the config is loaded and it allows the online ping. */
    fun isReady(): Boolean = initialized && allowPing

    fun isLoggingEnabled(): Boolean = allowNetworkLogging

    fun getChatViewType(): Int = chatViewType

    fun getAllowBranding(): Boolean? = allowBranding
}
