/*
 * Hides the soft keyboard through the toolbar view's context, then has the chat fragment show its
 * chat menu.
 */
package com.synevik.library.chat

import com.synevik.library.util.hideKeyboard
import com.synevik.library.utils.views.toolbar.HCToolbarView

internal class ToolbarNavigationAction(
    private val view: HCToolbarView,
    private val fragment: ChatFragment
) : Function0<Unit> {

    override fun invoke() {
        view.context.hideKeyboard()
        fragment.showChatMenuOf()
    }
}
