/*
 * Implements the suspend function type directly, so an instance can be passed as such a block; the
 * result never depends on the scope or on any network call.
 */
package com.synevik.library.repository

import kotlinx.coroutines.CoroutineScope

/**
 * The block Repository.getSeverTime runs on the IO dispatcher: gives the time in epoch
 * milliseconds. The server offers no time call, so the device clock answers.
 */
internal class ServerTimeAction : suspend CoroutineScope.() -> Long {

    override suspend fun invoke(scope: CoroutineScope): Long = System.currentTimeMillis()
}
