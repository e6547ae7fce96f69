package com.synevik.library.prefs

internal interface DomainStore {
    fun setDomain(domain: String?)
    fun getDomain(): String?
}
