/*
 * HCTheme bundles the colors, drawables and sub-themes for the chat area, message input, toolbar,
 * system alerts, pre-chat screen and notifications, and is created only through its nested
 * Builder. The Builder starts from each sub-theme builder's own defaults. One of its constructors
 * can then overwrite all six sub-themes with a preset: applyDefaultTheme for a light look tinted
 * by one main color, or applyDarkTheme for a fixed dark palette. The chosen preset is recorded in
 * theme, which usesCustomMainColor reads later, and createCardTitleDescriptionTheme uses that flag
 * and a Context to derive card colors from the stored chat-area values.
 */
package com.synevik.library.core.options.design

import android.content.Context
import android.graphics.Color
import com.synevik.library.R
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils

/**
 * All properties are read-only and come from a Builder at build time; the primary constructor is
 * private, so instances come only from Builder.build or the companion build.
 */
class HCTheme private constructor(
    val theme: Type,
    val mainColor: Int,
    val shouldPaintIconsAutomatically: Boolean,
    val chatArea: HCChatAreaTheme,
    val messageArea: HCMessageAreaTheme,
    val toolbarArea: HCToolbarAreaTheme,
    val systemAlerts: HCSystemAlertsTheme,
    val preChatTheme: HCPreChatTheme,
    val notifications: HCNotificationsTheme
) {

    /**
     * Copies the builder's current field values, so later setter calls on the same builder
     * reassign its fields without altering this instance.
     */
    private constructor(builder: Builder) : this(
        theme = builder.theme,
        mainColor = builder.mainColor,
        shouldPaintIconsAutomatically = builder.shouldPaintIconsAutomatically,
        chatArea = builder.chatAreaTheme,
        messageArea = builder.messageAreaTheme,
        toolbarArea = builder.toolbarAreaTheme,
        systemAlerts = builder.systemAlerts,
        preChatTheme = builder.preChatTheme,
        notifications = builder.notificationsTheme
    )

    /**
     * With the DEFAULT preset the card sits on the chat background and its accent is the main
     * color. Otherwise, as with DARK or a Builder made without a preset, the card sits on the
     * incoming bubble color and the accent falls back to the contrast color, so title, accent and
     * description all get the same value.
     */
    fun createCardTitleDescriptionTheme(context: Context): CardTitleDescriptionTheme {
        // Both branches pass the stored Int through ContextUtils.resolveColor with the given
        // context, and the contrast below is computed from that result rather than from the raw
        // stored value.
        val backgroundColorUnpacked = if (usesCustomMainColor()) {
            ContextUtils.resolveColor(context, chatArea.backgroundColor)
        } else {
            ContextUtils.resolveColor(context, chatArea.incomingBubbleColor)
        }
        // Title and description both use ColorParser.contrastColor of the same background, so they
        // always match each other.
        val titleColorDefinition = ColorParser.contrastColor(backgroundColorUnpacked)
        val titleAccentColor = if (usesCustomMainColor()) {
            // This is the builder's mainColor, which stays R.color.hc_main_color unless the
            // Builder(mainColor, ...) constructor set it.
            ContextUtils.resolveColor(context, mainColor)
        } else {
            // Example: a DARK theme resolves hc_color_chat_bubble_dark_other as the background,
            // and the accent becomes its contrast color, identical to titleColor.
            ColorParser.contrastColor(backgroundColorUnpacked)
        }
        val descriptionColor = ColorParser.contrastColor(backgroundColorUnpacked)

        return CardTitleDescriptionTheme(
            titleColor = titleColorDefinition,
            titleAccentColor = titleAccentColor,
            descriptionColor = descriptionColor,
            backgroundColor = backgroundColorUnpacked
        )
    }

    /**
     * Plain holder for already resolved color values; any field left out defaults to 0.
     */
    class CardTitleDescriptionTheme(
        val titleColor: Int = 0,
        val titleAccentColor: Int = 0,
        val descriptionColor: Int = 0,
        val backgroundColor: Int = 0
    )

    /**
     * True only when theme is DEFAULT, which Builder(Type.DEFAULT), Builder(Type.CUSTOM) through
     * its else branch, and Builder(mainColor, ...) all produce; a no-argument Builder keeps CUSTOM
     * and DARK stays DARK, and both give false.
     */
    fun usesCustomMainColor(): Boolean = theme == Type.DEFAULT

    /**
     * Mutable staging area for HCTheme; every property has a private setter, so values change only
     * through the constructors, the set...Theme methods and the private preset functions.
     */
    class Builder {

        /**
         * Leaves theme as CUSTOM and every sub-theme at its own builder default; the companion
         * build starts from here.
         */
        constructor()

        /**
         * Kotlin runs the property initializers before this body, so the preset call below
         * overwrites those defaults instead of being overwritten by them.
         */
        constructor(theme: Type) : this() {
            // Type.CUSTOM lands in the else branch and gets the same light preset as DEFAULT, so
            // theme ends up DEFAULT, not CUSTOM.
            when (theme) {
                // The tint is R.color.hc_main_color; mainColor is not assigned here but already
                // holds the same value from its initializer.
                Type.DEFAULT -> applyDefaultTheme(R.color.hc_main_color)
                Type.DARK -> applyDarkTheme()
                else -> applyDefaultTheme(R.color.hc_main_color)
            }
        }

        @JvmOverloads
        constructor(mainColor: Int, shouldPaintIconsAutomatically: Boolean = true) : this() {
            this.mainColor = mainColor
            this.shouldPaintIconsAutomatically = shouldPaintIconsAutomatically
            // Every place the preset uses the tint reads this parameter, so the avatar
            // placeholder, incoming links, progress views, outgoing bubbles, scroll-down FAB,
            // toolbar, status bar, dialog headers and message-menu icons all take this color.
            applyDefaultTheme(mainColor)
        }

        /**
         * Records which preset ran last; CUSTOM means none did.
         */
        var theme: Type = Type.CUSTOM
            private set

        /**
         * Kept as a plain Int and passed unchanged to sub-theme setters and later to
         * ContextUtils.resolveColor.
         */
        var mainColor: Int = R.color.hc_main_color
            private set

        /**
         * Only the Builder(mainColor, ...) constructor can change this; every other path keeps
         * true.
         */
        var shouldPaintIconsAutomatically: Boolean = true
            private set

        /**
         * Each sub-theme default is built eagerly when the Builder is created, even when a preset
         * replaces it right after.
         */
        var chatAreaTheme: HCChatAreaTheme = HCChatAreaTheme.Builder().build()
            private set

        var messageAreaTheme: HCMessageAreaTheme = HCMessageAreaTheme.Builder().build()
            private set

        var toolbarAreaTheme: HCToolbarAreaTheme = HCToolbarAreaTheme.Builder().build()
            private set

        var systemAlerts: HCSystemAlertsTheme = HCSystemAlertsTheme.Builder().build()
            private set

        var notificationsTheme: HCNotificationsTheme = HCNotificationsTheme.Builder().build()
            private set

        var preChatTheme: HCPreChatTheme = HCPreChatTheme.Builder().build()
            private set

        /**
         * Each setter returns the builder through apply so calls chain; calling one after a preset
         * constructor replaces that whole sub-theme, not single colors inside it.
         */
        fun setChatAreaTheme(theme: HCChatAreaTheme) = apply { chatAreaTheme = theme }

        fun setMessageAreaTheme(theme: HCMessageAreaTheme) = apply { messageAreaTheme = theme }

        fun setNotificationsTheme(theme: HCNotificationsTheme) = apply { notificationsTheme = theme }

        fun setPreChatTheme(theme: HCPreChatTheme) = apply { preChatTheme = theme }

        fun setSystemAlertsTheme(theme: HCSystemAlertsTheme) = apply { systemAlerts = theme }

        fun setToolbarAreaTheme(theme: HCToolbarAreaTheme) = apply { toolbarAreaTheme = theme }

        /**
         * Can be called more than once; each call makes a new HCTheme from the current field
         * values.
         */
        fun build() = HCTheme(this)

        /**
         * Sets theme before filling the sub-themes; the single avatarTheme object is shared by the
         * chat area and the notifications, so both show the same placeholder look.
         */
        private fun applyDefaultTheme(mainColor: Int) {
            theme = Type.DEFAULT
            val avatarTheme =
                HCAvatarTheme.Builder()
                    .setPlaceholderBackgroundColor(mainColor)
                    .setPlaceholderTextColor(R.color.hc_color_white)
                    .build()
            // Outgoing file and code text and icons use fixed light resources, while every tinted
            // slot takes the mainColor parameter.
            this.setChatAreaTheme(
                HCChatAreaTheme.Builder()
                    .setAvatarTheme(avatarTheme)
                    .setIncomingBubbleTextColor(R.color.hc_color_chats_text)
                    .setOutcomingBubbleTextColor(R.color.hc_color_white)
                    .setIncomingBubbleLinkColor(mainColor)
                    .setAdditionalMessagesBackgroundColor(R.color.hc_color_white)
                    .setOutcomingBubbleLinkColor(R.color.hc_color_white)
                    .setSystemMessageColor(R.color.hc_color_system_messages)
                    .setTimeTextColor(R.color.hc_main_dark_op40)
                    .setProgressViewsColor(mainColor)
                    .setBackgroundColor(R.color.hc_color_chat_bg)
                    .setIncomingBubbleColor(R.color.hc_color_chat_bubble_other)
                    .setOutcomingBubbleColor(mainColor)
                    .setFabDownBackgroundColor(mainColor)
                    .setFabIconRes(R.drawable.ic_hc_down)
                    .setBrandingType(HCChatAreaTheme.Branding.LIGHT)
                    .setIncomingFileTextColor(R.color.hc_color_chats_text)
                    .setOutcomingFileTextColor(R.color.hc_color_chats_text)
                    .setOutcomingFileIconBackgroundColor(R.color.hc_color_white)
                    .setIncomingFileIconBackgroundColor(R.color.hc_color_white)
                    .setIncomingCodeBackgroundColor(R.color.hc_color_code_bg_incoming)
                    .setOutcomingCodeBackgroundColor(R.color.hc_color_code_bg_incoming)
                    .setOutcomingCodeTextColor(R.color.hc_color_white)
                    .setIncomingCodeTextColor(R.color.hc_color_chats_text)
                    .setIncomingBlockQuoteColor(R.color.hc_color_block_quote_incoming)
                    .setOutcomingBlockQuoteColor(R.color.hc_color_block_quote_outcoming)
                    .setAuthorNameColor(R.color.hc_color_chats_text)
                    .build()
            )
            this.setMessageAreaTheme(
                HCMessageAreaTheme.Builder()
                    .setButtonType(HCMessageAreaTheme.ButtonType.ICON)
                    .setAttachmentsIcon(R.drawable.ic_hc_attach_file)
                    .setButtonSendBackgroundSelector(R.drawable.bg_hc_selector_btn_send)
                    .setBackgroundColor(R.color.hc_color_white)
                    .setInputFieldTextColor(R.color.hc_color_chats_text)
                    .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint)
                    .setInputOutlineColor(R.color.hc_dialog_divider)
                    .setMessageMenuBackgroundColor(R.color.hc_color_white)
                    .setMessageMenuSummaryTextColor(R.color.hc_color_chats_text)
                    .setMessageMenuIconColor(mainColor)
                    .setMessageMenuTextColor(R.color.hc_color_chats_text)
                    .build()
            )
            // Toolbar background and status bar both take the tint; no agents text color,
            // status-bar lightness or avatar theme is set here, so those keep HCToolbarAreaTheme's
            // builder defaults.
            this.setToolbarAreaTheme(
                HCToolbarAreaTheme.Builder()
                    .setBackgroundColor(mainColor)
                    .setStatusBarColor(mainColor)
                    .setOutlineColor(R.color.hc_color_white)
                    .setBackButtonDrawableRes(R.drawable.ic_hc_arrow_back)
                    .setCloseButtonDrawableRes(R.drawable.ic_hc_close)
                    .build()
            )
            // Only the dialog header follows the tint; the warning dialog header uses a fixed
            // resource that the dark preset also uses.
            this.setSystemAlertsTheme(
                HCSystemAlertsTheme.Builder()
                    .setToastsBackgroundColor(R.color.hc_main_dark_op50)
                    .setToastsTextColor(R.color.hc_color_white)
                    .setWelcomeMessageBackgroundColor(R.color.hc_color_white)
                    .setWelcomeMessageTextColor(R.color.hc_color_chats_text)
                    .setWarningDialogsHeaderColor(R.color.hc_color_bg_button_enabled_dark)
                    .setDialogsHeaderColor(mainColor)
                    .setDialogAcceptButtonTextColor(R.color.hc_main_dark)
                    .setDialogCancelButtonTextColor(R.color.hc_main_dark)
                    .setDialogMessageTextColor(R.color.hc_main_dark)
                    .build()
            )
            this.setPreChatTheme(
                HCPreChatTheme.Builder()
                    .setButtonContinueBackgroundSelector(R.drawable.btn_hc_rounded_default)
                    .setInputFieldTextColor(R.color.hc_color_chats_text)
                    .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint)
                    .setInputFieldBackgroundDrawableRes(R.drawable.bg_hc_chat_field)
                    .setBackgroundColor(R.color.hc_color_white)
                    .setMessageBackgroundColor(R.color.hc_color_white)
                    .setMessageTextColor(R.color.hc_color_chats_text)
                    .build()
            )
            // Notifications get only the shared avatar theme; no color is set, unlike in the dark
            // preset.
            this.setNotificationsTheme(
                HCNotificationsTheme.Builder()
                    .setAvatarTheme(avatarTheme)
                    .build()
            )
        }

        /**
         * Ignores mainColor entirely, since every color here is a fixed resource or the parsed
         * notification color. The Builder's mainColor field therefore keeps its initial value.
         */
        private fun applyDarkTheme() {
            theme = Type.DARK
            // Shared by most text, link, icon and dialog button colors in this preset, so changing
            // it recolors all of them together.
            val themeWhiteColor = R.color.hc_color_white_dark
            // Unlike the light preset, this avatar theme is shared by three sub-themes: the chat
            // area, the toolbar and the notifications.
            val avatarTheme =
                HCAvatarTheme.Builder()
                    .setPlaceholderBackgroundColor(R.color.hc_color_chat_bubble_dark_other)
                    .setPlaceholderTextColor(themeWhiteColor)
                    .build()
            // Incoming and outgoing file text still use hc_color_chats_text, the same resource as
            // the light preset.
            this.setChatAreaTheme(
                HCChatAreaTheme.Builder()
                    .setBackgroundColor(R.color.hc_color_chat_dark_bg)
                    .setAdditionalMessagesBackgroundColor(R.color.hc_color_chat_bubble_dark_other)
                    .setIncomingBubbleColor(R.color.hc_color_chat_bubble_dark_other)
                    .setOutcomingBubbleColor(R.color.hc_color_chat_bubble_dark_me)
                    .setIncomingBubbleTextColor(themeWhiteColor)
                    .setOutcomingBubbleTextColor(themeWhiteColor)
                    .setIncomingBubbleLinkColor(themeWhiteColor)
                    .setOutcomingBubbleLinkColor(themeWhiteColor)
                    .setSystemMessageColor(themeWhiteColor)
                    .setTimeTextColor(R.color.hc_color_white_op40)
                    .setProgressViewsColor(themeWhiteColor)
                    .setFabDownBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                    .setFabIconRes(R.drawable.ic_hc_down)
                    .setBrandingType(HCChatAreaTheme.Branding.DARK)
                    .setAvatarTheme(avatarTheme)
                    .setIncomingCodeBackgroundColor(R.color.hc_color_code_bg_incoming_dark)
                    .setOutcomingCodeBackgroundColor(R.color.hc_color_code_bg_outcoming_dark)
                    .setIncomingCodeTextColor(R.color.hc_color_code_color)
                    .setOutcomingCodeTextColor(R.color.hc_color_code_color)
                    .setIncomingBlockQuoteColor(R.color.hc_color_block_quote_incoming_dark)
                    .setOutcomingBlockQuoteColor(R.color.hc_color_block_quote_outcoming_dark)
                    .setIncomingFileTextColor(R.color.hc_color_chats_text)
                    .setOutcomingFileTextColor(R.color.hc_color_chats_text)
                    .setOutcomingFileIconBackgroundColor(themeWhiteColor)
                    .setIncomingFileIconBackgroundColor(themeWhiteColor)
                    .setAuthorNameColor(themeWhiteColor)
                    .build()
            )
            this.setMessageAreaTheme(
                HCMessageAreaTheme.Builder()
                    .setButtonType(HCMessageAreaTheme.ButtonType.ICON)
                    .setAttachmentsIcon(R.drawable.ic_hc_attach_file)
                    .setButtonSendBackgroundSelector(R.drawable.bg_hc_selector_btn_send_dark)
                    .setInputFieldTextColor(R.color.hc_color_chats_text_dark)
                    .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint_dark)
                    .setInputOutlineColor(R.color.hc_color_toolbar_dark_bg)
                    .setBackgroundColor(R.color.hc_color_message_bar_dark_bg)
                    .setMessageMenuBackgroundColor(R.color.hc_color_chat_dark_bg)
                    .setMessageMenuSummaryTextColor(R.color.hc_color_menu_summary_color_dark)
                    .setMessageMenuIconColor(R.color.hc_color_menu_summary_color_dark)
                    .setMessageMenuTextColor(themeWhiteColor)
                    .build()
            )
            // Only this preset calls setStatusBarLight(false); no close button drawable is set, so
            // it keeps the HCToolbarAreaTheme builder default.
            this.setToolbarAreaTheme(
                HCToolbarAreaTheme.Builder()
                    .setBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                    .setAgentsTextColor(themeWhiteColor)
                    .setStatusBarColor(R.color.hc_color_toolbar_dark_bg)
                    .setStatusBarLight(false)
                    .setOutlineColor(R.color.hc_color_chat_dark_bg)
                    .setBackButtonDrawableRes(R.drawable.ic_hc_arrow_back)
                    .setAvatarTheme(avatarTheme)
                    .build()
            )
            // This preset also sets a dialog background color, which the light preset leaves at
            // its builder default.
            this.setSystemAlertsTheme(
                HCSystemAlertsTheme.Builder()
                    .setToastsBackgroundColor(R.color.hc_color_white_op90)
                    .setToastsTextColor(R.color.hc_main_dark)
                    .setDialogsHeaderColor(R.color.hc_color_toolbar_dark_bg)
                    .setWelcomeMessageBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                    .setWelcomeMessageTextColor(themeWhiteColor)
                    .setWarningDialogsHeaderColor(R.color.hc_color_bg_button_enabled_dark)
                    .setDialogAcceptButtonTextColor(themeWhiteColor)
                    .setDialogCancelButtonTextColor(themeWhiteColor)
                    .setDialogBackgroundColor(R.color.hc_color_chat_dark_bg)
                    .setDialogMessageTextColor(themeWhiteColor)
                    .build()
            )
            this.setPreChatTheme(
                HCPreChatTheme.Builder()
                    .setButtonContinueBackgroundSelector(R.drawable.btn_hc_rounded_dark)
                    .setInputFieldTextColor(R.color.hc_color_chats_text_dark)
                    .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint_dark)
                    .setInputFieldBackgroundDrawableRes(R.drawable.bg_hc_chat_field_dark)
                    .setBackgroundColor(R.color.hc_color_chat_dark_bg)
                    .setMessageBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                    .setMessageTextColor(themeWhiteColor)
                    .build()
            )
            // Color.parseColor converts the hex literal to an Int when the preset runs and throws
            // IllegalArgumentException on a malformed string, so an edit to the literal fails at
            // Builder construction.
            this.setNotificationsTheme(
                HCNotificationsTheme.Builder()
                    .setAvatarTheme(avatarTheme)
                    .setColor(Color.parseColor("#4D4D7F"))
                    .build()
            )
        }

    }

    /**
     * The block runs with a no-argument Builder as its receiver, so theme stays CUSTOM and only
     * the public set...Theme methods apply; the presets cannot be reached this way.
     */
    companion object {
        /**
         * Method that will create a theme from a builder allowing a clean HCTheme class initialization.
         */
        fun build(block: Builder.() -> Unit): HCTheme = Builder().apply(block).build()
    }

    /**
     * DEFAULT marks the light preset and DARK the dark one; CUSTOM is only the initial value and
     * neither preset assigns it.
     */
    enum class Type {
        DEFAULT,
        DARK,
        CUSTOM
    }

}
