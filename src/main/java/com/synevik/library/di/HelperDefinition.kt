/*
 * Koin definition function that ignores its scope and parameters and returns a new Helper built by
 * HelperModule.createHelper.
 */
package com.synevik.library.di

import com.synevik.library.prechat2.Helper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class HelperDefinition : (Scope, DefinitionParameters) -> Helper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Helper {
        return HelperModule.createHelper()
    }
}
