/*
 * Builds a ChatListViewModel for a Koin definition from the Android context and one dependency
 * resolved by type from the calling scope.
 */
package com.synevik.library.di

import com.synevik.library.chatlist.ChatListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelFactory : Function2<Scope, DefinitionParameters, ChatListViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ChatListViewModel {
        // The type for get() comes from the constructor's second parameter and must be defined in
        // Koin.
        return ChatListViewModel(
            scope.androidContext(),
            scope.get(),
        )
    }

}
