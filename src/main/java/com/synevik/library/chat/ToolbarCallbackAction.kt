/*
 * Hides the soft keyboard through the toolbar view's context, then calls onToolbarAction on the
 * fragment's navigator, skipping it when that is null.
 */
package com.synevik.library.chat

import com.synevik.library.util.hideKeyboard
import com.synevik.library.utils.views.toolbar.HCToolbarView

internal class ToolbarCallbackAction(
    private val view: HCToolbarView,
    private val fragment: ChatFragment
) : Function0<Unit> {

    override fun invoke() {
        view.context.hideKeyboard()
        fragment.getNavigatorOf()?.onToolbarAction()
    }
}
