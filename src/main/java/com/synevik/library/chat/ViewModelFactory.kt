/*
 * Supplies the ChatViewModel on demand: each invoke asks Koin for it in the owner's
 * ViewModelStore, passing qualifier and parameters unchanged, so repeated calls on one owner share
 * an instance.
 */
package com.synevik.library.chat

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<ChatViewModel> {

    override fun invoke(): ChatViewModel {
        return owner.getViewModel(qualifier, function)
    }
}
