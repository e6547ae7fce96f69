/*
 * Contract for persisting SDK options, application attributes and three feature flags (branding,
 * attachments, chat rating), plus a clear call; SecureStoreImpl backs it with SharedPreferences.
 */
package com.synevik.library.preferences

import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

internal interface SecureStore {
    fun getOptions(): HCOptions?
    fun setChatRating(value: Boolean)
    fun setAttachments(value: Boolean)
    fun clear()
    fun isBranding(): Boolean
    fun isAttachments(): Boolean
    fun isChatRating(): Boolean
    fun setOptions(options: HCOptions?)
    fun setAppAttributes(appAttributes: AppAttributes?)
    fun setBranding(value: Boolean)
}
