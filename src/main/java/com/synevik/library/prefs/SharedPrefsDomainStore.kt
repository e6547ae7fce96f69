package com.synevik.library.prefs

import android.content.SharedPreferences

internal class SharedPrefsDomainStore(
    private val prefs: SharedPreferences
) : DomainStore {
    override fun setDomain(domain: String?) {
        prefs.edit()
            .putString(KEY_DOMAIN, domain)
            .apply()
    }

    override fun getDomain(): String? = prefs.getString(KEY_DOMAIN, null)

    companion object {
        private const val KEY_DOMAIN = "domain"
    }
}
