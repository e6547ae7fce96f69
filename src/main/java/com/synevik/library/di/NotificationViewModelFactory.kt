/*
 * Builds a NotificationViewModel for a Koin definition from the Android context and two
 * dependencies resolved by type from the calling scope.
 */
package com.synevik.library.di

import com.synevik.library.chats2.NotificationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationViewModelFactory : Function2<Scope, DefinitionParameters, NotificationViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NotificationViewModel {
        // Each get() takes its type from the constructor parameter it fills, and Koin throws if
        // that type has no definition.
        return NotificationViewModel(
            scope.androidContext(),
            scope.get(),
            scope.get()
        )
    }

}
