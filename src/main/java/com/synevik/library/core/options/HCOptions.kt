/*
 * Holds the chat screen's options as an immutable pair: a theme and an optional extra pre-chat
 * form. The constructor is private, so instances come only from Builder or createDefault. Builder
 * starts from a theme built with no changes and no form, so build() with no setters gives the same
 * result as createDefault().
 */
package com.synevik.library.core.options

import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.form.FormField

/**
 * What the app passes to initialize/showChatScreen: the theme and an optional pre-chat form whose
 * fields are shown after the server's own. Stored as JSON between screens.
 */
class HCOptions private constructor(
    val theme: HCTheme,
    private val preChatForm: PreChatForm?
) {

    /**
     * Null unless setPreChatForm was given a form.
     */
    fun getPreChatFormSettings(): PreChatForm? = preChatForm

    /** Extra pre-chat fields. */
    class PreChatForm(private val fields: List<FormField>) {
        fun getData(): List<FormField> = fields
    }

    class Builder {
        private var theme: HCTheme = HCTheme.Builder().build()
        private var preChatForm: PreChatForm? = null

        fun setTheme(theme: HCTheme) = apply { this.theme = theme }

        fun setPreChatForm(form: PreChatForm?) = apply { this.preChatForm = form }

        fun build() = HCOptions(theme, preChatForm)
    }

    companion object {
        @JvmStatic
        fun createDefault(): HCOptions = Builder().build()
    }
}
