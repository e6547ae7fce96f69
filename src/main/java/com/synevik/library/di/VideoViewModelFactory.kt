/*
 * Builds a ChatViewModel for a Koin definition from the Android context and four dependencies,
 * each resolved by type from the calling scope.
 */
package com.synevik.library.di

import com.synevik.library.chat.ChatViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoViewModelFactory : Function2<Scope, DefinitionParameters, ChatViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ChatViewModel {
        // The four get() calls follow the constructor's parameter order, which sets each inferred
        // type.
        return ChatViewModel(
            scope.androidContext(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
