package com.synevik.library.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.api.ApiService
import com.synevik.library.cache.CacheStore
import com.synevik.library.config.AppSettings
import com.synevik.library.prefs.DomainStore
import com.synevik.library.settings.AdvancedSettings
import com.synevik.library.settings.SecureStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object StorageModule {
  private fun provideApiService(): ApiService {
    return ApiService()
  }

  private fun provideTokenStore(preferences: SharedPreferences): DomainStore {
    return SessionPreferencesRepository(
        preferences = preferences
    )
  }

  private fun provideClientStore(
      preferences: SharedPreferences,
      gson: Gson
  ): AppSettings {
    return AppSettingsRepository(
        preferences = preferences,
        gson = gson
    )
  }

  private fun provideCacheStore(
      preferences: SharedPreferences,
      gson: Gson
  ): CacheStore {
    return CachePreferencesRepository(
        preferences = preferences,
        gson = gson
    )
  }

  private fun provideSecureStore(
      preferences: SharedPreferences,
      gson: Gson
  ): SecureStore {
    return SettingsRepository(
        preferences = preferences,
        gson = gson
    )
  }

  private fun provideSettingsStore(
      preferences: SharedPreferences,
      gson: Gson
  ): AdvancedSettings {
    return AdvancedSettingsRepository(
        preferences = preferences,
        gson = gson
    )
  }

  private fun getPreferences(context: Context, fileName: String): SharedPreferences {
    // MODE_PRIVATE keeps the file readable only by this app. Asking for the same file name again
    // within the process returns the same SharedPreferences object, so stores sharing a name share
    // state.
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
  }

  /**
   * ApiService needs nothing from the scope, so this definition can be resolved before any
   * preferences or Gson exist.
   */
  private object ApiServiceDefinition : Function2<Scope, DefinitionParameters, ApiService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiService {
      return provideApiService()
    }
  }

  private object DefaultPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      // Each file name below is a separate XML store, so equal keys in different files never
      // collide. Renaming a file name leaves existing saved data in the old file, which is then no
      // longer read.
      return getPreferences(scope.androidContext(), "hc.sdk.sp")
    }
  }

  private object SettingsPrefsDefinition : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
      // Holds a separate file from the default one, so clearing one file does not affect the
      // other.
      return getPreferences(scope.androidContext(), "hc.sdk.settings")
    }
  }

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

  private object EncryptedStoreDefinition : Function2<Scope, DefinitionParameters, AppSettings> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppSettings {
      // The "secure" qualifier is also used by SecureStorageDefinition, so AppSettings and the
      // DomainStore read and write the same preferences. Their keys must stay distinct, or one
      // overwrites the other's values.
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

  private object SettingsDefinition : Function2<Scope, DefinitionParameters, SecureStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SecureStore {
      // The "settings", "client" and "advanced" qualifiers each select one SharedPreferences
      // definition. A store resolved under a qualifier with no matching definition fails when it
      // is first requested.
      return provideSecureStore(
          preferences = scope.get(qualifier = named("settings")),
          gson = scope.get()
      )
    }
  }

  private object ClientSettingsDefinition : Function2<Scope, DefinitionParameters, CacheStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CacheStore {
      // The CacheStore is kept in its own "client" preferences, apart from the settings and the
      // DomainStore data.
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
}
