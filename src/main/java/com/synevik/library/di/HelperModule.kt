/*
 * Registers Helper as a Koin single, so HelperDefinition runs at most once per container and its
 * Helper() is then shared.
 */
package com.synevik.library.di

import com.synevik.library.prechat2.Helper
import org.koin.core.module.Module

object HelperModule : (Module) -> Unit {

    internal fun createHelper(): Helper = buildHelper()

    private fun buildHelper(): Helper = Helper()

    override fun invoke(module: Module) {
        module.apply {
            single<Helper>(definition = HelperDefinition())
        }
    }

}
