/*
 * Registers one SocketRepository in a Koin module: invoking ApiModule applies defineApiClient,
 * whose definition resolves Gson from the scope and passes it through provideApiClient into the
 * constructor.
 */
package com.synevik.library.di

import com.google.gson.Gson
import com.synevik.library.socket.SocketRepository
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApiModule : (Module) -> Unit {

    override fun invoke(module: Module) = module.defineApiClient()

}

private object ApiClientDefinition : Function2<Scope, DefinitionParameters, SocketRepository> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SocketRepository {
        return provideApiClient(scope.get<Gson>())
    }

}

private fun Module.defineApiClient() {
    // Koin builds it on first request and then reuses it; resolution throws if no Gson is defined.
    single<SocketRepository>(definition = ApiClientDefinition)
}

private fun createApiClient(gson: Gson) = SocketRepository(gson)

internal fun provideApiClient(gson: Gson) = createApiClient(gson)
