/*
 * Declares storage for the init model, for access and refresh tokens keyed by domain or user, for
 * clearing the current or a named user, and for a Firebase token.
 */
package com.synevik.library.auth

import com.synevik.library.repository.models.local.InitModel

interface AppSettings {

    fun saveInitModel(initModel: InitModel?)

    fun getInitModel(): InitModel?

    fun saveToken(domain: String, token: AccessToken)

    fun saveRefreshToken(user: String?, token: AccessToken)

    fun getToken(): AccessToken?

    fun getRefreshToken(): AccessToken?

    fun clearCurrent()

    fun removeUser(user: String?)

    fun saveFirebaseToken(token: String)

    fun getFirebaseToken(): String?
}
