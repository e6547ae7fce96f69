/*
 * Builds a ContactViewModel for a Koin definition from the Android context and one dependency
 * resolved by type from the calling scope.
 */
package com.synevik.library.di

import com.synevik.library.knowledge_base.ContactViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileViewModelFactory : Function2<Scope, DefinitionParameters, ContactViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ContactViewModel {
        // Koin throws if the type inferred for get() from the constructor has no definition.
        return ContactViewModel(
            scope.androidContext(),
            scope.get(),
        )
    }

}
