/*
 * Registers a single Repository in a Koin module. Invoking the object with a Module adds one
 * singleton definition. When Koin first resolves Repository, RepositoryDefinition pulls nine
 * collaborators out of the scope by type and passes them through createRepository and
 * buildRepository to the constructor. Every one of those nine types must already be resolvable in
 * the same Koin graph at that moment, or resolution fails.
 */
package com.synevik.library.di

import com.synevik.library.paging.Analytics
import com.synevik.library.chatstate.ApiService
import com.synevik.library.session.CacheStore
import com.synevik.library.auth.AppSettings
import com.synevik.library.content.ContentRepository
import com.synevik.library.prefs.DomainStore
import com.synevik.library.repository.Repository
import com.synevik.library.preferences.AdvancedSettings
import com.synevik.library.preferences.SecureStore
import com.synevik.library.socket.SocketRepository
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RepositoryModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.defineRepository()
  }

  /**
   * Each scope.get() infers its type from the createRepository parameter it fills, so the
   * parameter type, not the argument name, picks which definition is used.
   */
  private object RepositoryDefinition : Function2<Scope, DefinitionParameters, Repository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository {
      return createRepository(
          domainStore = scope.get(),
          contentRepository = scope.get(),
          appSettings = scope.get(),
          cacheStore = scope.get(),
          secureStore = scope.get(),
          advancedSettings = scope.get(),
          socketRepository = scope.get(),
          apiService = scope.get(),
          analytics = scope.get()
      )
    }
  }

  private fun Module.defineRepository() {
    // single builds the Repository lazily on first request and caches it, so every later request
    // shares that instance and its collaborators.
    single(definition = RepositoryDefinition)
  }

  private fun createRepository(
      domainStore: DomainStore,
      contentRepository: ContentRepository,
      appSettings: AppSettings,
      cacheStore: CacheStore,
      secureStore: SecureStore,
      advancedSettings: AdvancedSettings,
      socketRepository: SocketRepository,
      apiService: ApiService,
      analytics: Analytics
  ): Repository {
    return buildRepository(
        domainStore,
        contentRepository,
        appSettings,
        cacheStore,
        secureStore,
        advancedSettings,
        socketRepository,
        apiService,
        analytics
    )
  }

  private fun buildRepository(
      domainStore: DomainStore,
      contentRepository: ContentRepository,
      appSettings: AppSettings,
      cacheStore: CacheStore,
      secureStore: SecureStore,
      advancedSettings: AdvancedSettings,
      socketRepository: SocketRepository,
      apiService: ApiService,
      analytics: Analytics
  ): Repository {
    // Arguments go in positionally and in a different order than this function's parameters:
    // contentRepository comes before domainStore, and analytics is sixth. When the constructor
    // changes, reorder this call rather than the parameter list above.
    return Repository(
        contentRepository, domainStore, appSettings, cacheStore, secureStore,
        analytics, advancedSettings, socketRepository, apiService
    )
  }
}
