/*
 * Registers one Analytics instance in a Koin module: invoking LocalRepositoryModule applies
 * defineLocalRepository, whose provider resolves AppDatabase from the scope and hands it through
 * provideLocalRepository to the Analytics constructor.
 */
package com.synevik.library.di

import com.synevik.library.paging.Analytics
import com.synevik.library.repository.storage.database.AppDatabase
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalRepositoryModule : (Module) -> Unit {

    override fun invoke(module: Module) = module.defineLocalRepository()

}

private object LocalRepositoryProvider : Function2<Scope, DefinitionParameters, Analytics> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Analytics {
        // The type argument of get() is inferred as AppDatabase from provideLocalRepository's
        // parameter.
        return provideLocalRepository(scope.get())
    }

}

private fun Module.defineLocalRepository() {
    // single makes Koin build Analytics once and reuse it for every later request.
    single<Analytics>(definition = LocalRepositoryProvider)
}

private fun createLocalRepository(appDatabase: AppDatabase): Analytics = Analytics(appDatabase)

internal fun provideLocalRepository(appDatabase: AppDatabase): Analytics = createLocalRepository(appDatabase)
