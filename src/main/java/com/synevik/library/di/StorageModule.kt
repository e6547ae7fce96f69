/*
 * Builds the storage layer of a Koin graph: four private SharedPreferences files, each bound under
 * a string qualifier, five stores built on top of them (four of which also take Gson), and a token
 * store with no dependencies. defineStorage registers everything as singletons. Each Definition
 * object resolves its qualified preferences, plus Gson where needed, from the scope and hands them
 * to a private provide function. That function forwards to a SharedPreferences extension that
 * calls the implementation's constructor. The top-level internal functions expose the same
 * factories outside the object.
 */
package com.synevik.library.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.chatstate.ApiService
import com.synevik.library.chatstate.TokenStoreImpl
import com.synevik.library.session.CacheStore
import com.synevik.library.session.CacheStoreImpl
import com.synevik.library.auth.AppSettings
import com.synevik.library.auth.ClientStoreImpl
import com.synevik.library.prefs.DomainStore
import com.synevik.library.prefs.SharedPrefsDomainStore
import com.synevik.library.preferences.AdvancedSettings
import com.synevik.library.preferences.SecureStore
import com.synevik.library.preferences.SecureStoreImpl
import com.synevik.library.preferences.SettingsStoreImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object StorageModule : (Module) -> Unit {

  /**
   * Implementing (Module) -> Unit lets the object be passed wherever a module builder function is
   * expected.
   */
  override fun invoke(module: Module) = module.defineStorage()


  private fun provideApiService(): ApiService {
    return createTokenStore()
  }

  /**
   * Returns a DomainStore backed by the given preferences. Do not confuse it with the
   * argument-less top-level provideTokenStore(), which returns an ApiService.
   */
  private fun provideTokenStore(preferences: SharedPreferences): DomainStore {
    return preferences.createSessionStore()
  }

  private fun provideClientStore(
      preferences: SharedPreferences,
      gson: Gson
  ): AppSettings {
    return preferences.createClientStore(gson)
  }

  private fun provideCacheStore(
      preferences: SharedPreferences,
      gson: Gson
  ): CacheStore {
    return preferences.createCacheStore(gson)
  }

  private fun provideSecureStore(
      preferences: SharedPreferences,
      gson: Gson
  ): SecureStore {
    return preferences.createSecureStore(gson)
  }

  private fun provideSettingsStore(
      preferences: SharedPreferences,
      gson: Gson
  ): AdvancedSettings {
    return preferences.createSettingsStore(gson)
  }

  /**
   * MODE_PRIVATE keeps the file readable only by this app. Android returns the same
   * SharedPreferences instance for the same name within a process, so repeated calls share state.
   */
  private fun getPreferences(context: Context, fileName: String): SharedPreferences {
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
  }

  private object ApiServiceDefinition : Function2<Scope, DefinitionParameters, ApiService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiService {
      return provideApiService()
    }
  }

  /**
   * The qualifier and the file name are unrelated strings; this file is bound as "secure" in
   * defineStorage, so find a binding there rather than by its file name.
   */
  private object DefaultPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      // androidContext() needs the Android context to have been given to Koin at startup;
      // otherwise resolution fails here.
      return getPreferences(scope.androidContext(), "hc.sdk.sp")
    }
  }

  private object SettingsPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      return getPreferences(scope.androidContext(), "hc.sdk.settings")
    }
  }

  /**
   * Bound under "advanced" and read only by the AdvancedSettings store.
   */
  private object SettingsAltPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      return getPreferences(scope.androidContext(), "hc.sdk.settings.a")
    }
  }

  private object ClientPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      return getPreferences(scope.androidContext(), "hc.sdk.client")
    }
  }

  /**
   * Builds a ClientStoreImpl as the AppSettings binding over the "secure" preferences, the same
   * instance SecureStorageDefinition uses.
   */
  private object EncryptedStoreDefinition : Function2<Scope, DefinitionParameters, AppSettings> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppSettings {
      return provideClientStore(
          preferences = scope.get(qualifier = named("secure")),
          gson = scope.get()
      )
    }
  }

  private object SecureStorageDefinition : Function2<Scope, DefinitionParameters, DomainStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DomainStore {
      return provideTokenStore(scope.get(qualifier = named("secure")))
    }
  }

  /**
   * SecureStoreImpl sits on the "settings" file, not on the "secure" one.
   */
  private object SettingsDefinition : Function2<Scope, DefinitionParameters, SecureStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SecureStore {
      return provideSecureStore(
          preferences = scope.get(qualifier = named("settings")),
          gson = scope.get()
      )
    }
  }

  /**
   * The CacheStore binding reads the "client" file.
   */
  private object ClientSettingsDefinition : Function2<Scope, DefinitionParameters, CacheStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CacheStore {
      return provideCacheStore(
          preferences = scope.get(qualifier = named("client")),
          gson = scope.get()
      )
    }
  }

  private object AdvancedSettingsDefinition : Function2<Scope, DefinitionParameters, AdvancedSettings> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdvancedSettings {
      return provideSettingsStore(
          preferences = scope.get(qualifier = named("advanced")),
          gson = scope.get()
      )
    }
  }

  /**
   * Call order here does not decide build order. Singletons are created lazily on first request,
   * so the qualified preferences only need to be in the same graph by the time a store is
   * resolved.
   */
  private fun Module.defineStorage() {
      // Two stores share this instance, so keys written by ClientStoreImpl and
      // SharedPrefsDomainStore land in one file and share one namespace.
      single<SharedPreferences>(named("secure"), definition = DefaultPrefsDefinition)
      single<SharedPreferences>(named("settings"), definition = SettingsPrefsDefinition)
      single<SharedPreferences>(named("advanced"), definition = SettingsAltPrefsDefinition)
      single<SharedPreferences>(named("client"), definition = ClientPrefsDefinition)
      single<AppSettings>(definition = EncryptedStoreDefinition)
      single<DomainStore>(definition = SecureStorageDefinition)
      single<SecureStore>(definition = SettingsDefinition)
      single<CacheStore>(definition = ClientSettingsDefinition)
      single<AdvancedSettings>(definition = AdvancedSettingsDefinition)
      // TokenStoreImpl takes no arguments, so this singleton depends on neither Context nor Gson.
      single<ApiService>(definition = ApiServiceDefinition)
  }
}

/**
 * Each extension below only binds the receiver preferences (and Gson where taken) to one
 * implementation. The declared return type, not the implementation class, is what the Koin
 * bindings above are typed against.
 */
private fun createTokenStore(): ApiService = TokenStoreImpl()

private fun SharedPreferences.createSessionStore(): DomainStore = SharedPrefsDomainStore(this)

private fun SharedPreferences.createSettingsStore(gson: Gson): AdvancedSettings = SettingsStoreImpl(this, gson)

private fun SharedPreferences.createCacheStore(gson: Gson): CacheStore = CacheStoreImpl(this, gson)

private fun SharedPreferences.createSecureStore(gson: Gson): SecureStore = SecureStoreImpl(this, gson)

private fun SharedPreferences.createClientStore(gson: Gson): AppSettings = ClientStoreImpl(this, gson)

/**
 * Performs the same lookup as the object's private getPreferences and is reached from top-level
 * code through providePreferences.
 */
private fun Context.getPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Inside StorageModule, its private members with matching names take precedence over these, so
 * these wrappers are only reached from code outside the object.
 */
internal fun provideSettingsStore(prefs: SharedPreferences, gson: Gson) = prefs.createSettingsStore(gson)

internal fun provideCacheStore(prefs: SharedPreferences, gson: Gson) = prefs.createCacheStore(gson)

internal fun provideSecureStore(prefs: SharedPreferences, gson: Gson) = prefs.createSecureStore(gson)

internal fun provideClientStore(prefs: SharedPreferences, gson: Gson) = prefs.createClientStore(gson)

internal fun provideSessionStore(prefs: SharedPreferences) = prefs.createSessionStore()

internal fun providePreferences(context: Context, name: String) = context.getPreferences(name)

/**
 * Returns an ApiService and builds a new TokenStoreImpl on every call, outside any Koin singleton.
 * The object's provideTokenStore(preferences) returns a DomainStore instead.
 */
internal fun provideTokenStore() = createTokenStore()
