/*
 * Each read of isBrandingEnabled or chatConfig asks the Repository again, so the view model caches
 * nothing and always reflects the repository's current branding switch and options.
 */
package com.synevik.library.knowledge_base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.Repository

/**
 * What the knowledge-base container reads: the branding switch and the options (theme) in force.
 */
internal class ContactViewModel(
    private val context: Context,
    private val repository: Repository
) : ViewModel() {

    val isBrandingEnabled: Boolean
        get() = repository.isBrandingEnabled()

    val chatConfig: HCOptions
        get() = repository.getOptions()
}
