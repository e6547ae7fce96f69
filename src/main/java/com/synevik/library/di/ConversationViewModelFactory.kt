/*
 * Builds a ConversationViewModel for a Koin definition from the Android context and one dependency
 * resolved from the calling scope.
 */
package com.synevik.library.di

import com.synevik.library.conversation.ConversationViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConversationViewModelFactory : Function2<Scope, DefinitionParameters, ConversationViewModel> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ConversationViewModel {
        // androidContext() throws unless Koin was started with a context, and get() takes its type
        // from the second constructor parameter.
        return ConversationViewModel(
            scope.androidContext(),
            scope.get()
        )
    }

}
