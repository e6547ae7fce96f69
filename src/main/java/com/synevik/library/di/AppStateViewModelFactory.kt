/*
 * Builds a CoreViewModel for a Koin definition from the Android context plus two dependencies
 * resolved from the same scope.
 */
package com.synevik.library.di

import com.synevik.library.core.CoreViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppStateViewModelFactory : Function2<Scope, DefinitionParameters, CoreViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CoreViewModel {
        // Each get() infers its type from the constructor parameter it fills, so argument order
        // sets what is looked up.
        return CoreViewModel(
            scope.androidContext(),
            scope.get(),
            scope.get()
        )
    }

}
