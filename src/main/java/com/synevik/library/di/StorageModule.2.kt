package com.synevik.library.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.api.ApiService
import com.synevik.library.api.TokenStoreImpl
import com.synevik.library.prefs.DomainStore
import com.synevik.library.prefs.SharedPrefsDomainStore
import com.synevik.library.cache.CacheStore
import com.synevik.library.cache.CacheStoreImpl
import com.synevik.library.settings.AdvancedSettings
import com.synevik.library.settings.SecureStore
import com.synevik.library.settings.SecureStoreImpl
import com.synevik.library.settings.SettingsStoreImpl
import com.synevik.library.client.AppSettings
import com.synevik.library.client.ClientStoreImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Applied to a Koin Module so the storage bindings can be registered alongside the other modules.
 */
internal object StorageModule : (Module) -> Unit {

    override fun invoke(module: Module) = module.defineStorage()

}

private fun Module.defineStorage() {
    // Each SharedPreferences binding is qualified by name; an unqualified get<SharedPreferences>()
    // would not match any of these four.
    single<SharedPreferences>(named("secure"), definition = DefaultPrefsDefinition)
    single<SharedPreferences>(named("settings"), definition = SettingsPrefsDefinition)
    single<SharedPreferences>(named("advanced"), definition = SettingsAltPrefsDefinition)
    single<SharedPreferences>(named("client"), definition = ClientPrefsDefinition)
    // Koin resolves the store types by the generic type given here, so each definition must return
    // exactly that interface.
    single<AppSettings>(definition = EncryptedStoreDefinition)
    single<DomainStore>(definition = SecureStorageDefinition)
    single<SecureStore>(definition = SettingsDefinition)
    single<CacheStore>(definition = ClientSettingsDefinition)
    single<AdvancedSettings>(definition = AdvancedSettingsDefinition)
    single<ApiService>(definition = ApiServiceDefinition)
}

/**
 * Takes no preferences or Gson, unlike the other stores built in this file.
 */
private fun createTokenStore(): ApiService = TokenStoreImpl()

private fun SharedPreferences.createSessionStore(): DomainStore = SharedPrefsDomainStore(this)

private fun SharedPreferences.createSettingsStore(gson: Gson): AdvancedSettings = SettingsStoreImpl(this, gson)

private fun SharedPreferences.createCacheStore(gson: Gson): CacheStore = CacheStoreImpl(this, gson)

private fun SharedPreferences.createSecureStore(gson: Gson): SecureStore = SecureStoreImpl(this, gson)

private fun SharedPreferences.createClientStore(gson: Gson): AppSettings = ClientStoreImpl(this, gson)

/**
 * MODE_PRIVATE keeps the file readable only by this app's uid.
 */
private fun Context.getPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Wraps the extension so definitions can build stores from a plain SharedPreferences and Gson
 * pair.
 */
internal fun provideSettingsStore(prefs: SharedPreferences, gson: Gson) = prefs.createSettingsStore(gson)

internal fun provideCacheStore(prefs: SharedPreferences, gson: Gson) = prefs.createCacheStore(gson)

internal fun provideSecureStore(prefs: SharedPreferences, gson: Gson) = prefs.createSecureStore(gson)

internal fun provideClientStore(prefs: SharedPreferences, gson: Gson) = prefs.createClientStore(gson)

internal fun provideSessionStore(prefs: SharedPreferences) = prefs.createSessionStore()

internal fun providePreferences(context: Context, name: String) = context.getPreferences(name)

internal fun provideTokenStore() = createTokenStore()
