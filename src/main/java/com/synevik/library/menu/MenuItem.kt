/*
 * Builds menu rows in two ways: createItem fills in an id with an optional icon and title, while
 * createItemFor maps a MenuAction to a fixed pair of icon and string resources and stamps the
 * action on the result. Each call returns a new mutable MenuItem, so callers may change its fields
 * without affecting other rows. Rows are plain holders. Resolving the resource ids and reacting to
 * itemId or action is left to whatever shows the menu.
 */
package com.synevik.library.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.synevik.library.R

/**
 * Mutable model of a menu row. iconRes and titleRes are resource ids. text is a fallback title,
 * shown only when titleRes is null.
 */
internal class MenuItem {
    /**
     * These are the actions a row from createItemFor can carry. Each constant needs a branch in
     * createItemFor, and values() and ordinal follow this declaration order.
     */
    enum class MenuAction {
        COPY,
        EDIT,
        COPY_LINK,
        OPEN_LINK,
        OPEN_PREVIEW_IMAGE,
        OPEN_FILE_PICKER,
        OPEN_IMAGE_PICKER,
        DOWNLOAD_FILE,
        SHARE,
        END_CHAT,
        DEBUG,
    }

    /**
     * A drawable id, or null for a row without an icon.
     */
    var iconRes: Int? = null
    var titleRes: Int? = null
    var text: String? = null
    /**
     * Stays -1 for items built by createItemFor, which never sets it. Listeners must tell those
     * items apart by action.
     */
    var itemId: Int = -1
    /**
     * createItem never sets action, so items built that way report COPY to listeners.
     */
    var action: MenuAction = MenuAction.COPY

    /**
     * The companion is named, so Kotlin and Java can also reach it as MenuItem.MenuItemFactory.
     */
    companion object MenuItemFactory {
        /**
         * With every optional argument left null, the item has no icon and no title.
         */
        fun createItem(itemId: Int, @DrawableRes iconRes: Int? = null, text: String? = null, @StringRes titleRes: Int? = null) =
            MenuItem().apply {
                // Every argument is copied as given, so a null titleRes leaves the row to show
                // text.
                this.iconRes = iconRes
                this.titleRes = titleRes
                this.text = text
                this.itemId = itemId
            }

        /**
         * The when covers every MenuAction, so a new constant fails to compile until it gets a
         * case here. action is set once after the when, so the private factories leave it alone.
         */
        fun createItemFor(action: MenuAction): MenuItem {
            return when (action) {
                MenuAction.COPY -> createCopyItem()
                MenuAction.EDIT -> createEditItem()
                MenuAction.COPY_LINK -> createCopyLinkItem()
                MenuAction.OPEN_LINK -> createOpenLinkItem()
                MenuAction.OPEN_PREVIEW_IMAGE -> createPreviewImageItem()
                MenuAction.OPEN_FILE_PICKER -> createFileItem()
                MenuAction.OPEN_IMAGE_PICKER -> createPhotoItem()
                MenuAction.DOWNLOAD_FILE -> createDownloadItem()
                MenuAction.SHARE -> createShareItem()
                MenuAction.DEBUG -> createDebugItem()
                MenuAction.END_CHAT -> createEndChatItem()
            }.apply {
                this.action = action
            }
        }

        /**
         * Each private factory builds a fresh item with only its icon and title resources; text
         * stays null, so these rows always take their title from the string resource.
         */
        private fun createCopyItem() =
            MenuItem().apply {
                iconRes = R.drawable.hc_ic_content_copy
                titleRes = R.string.hc_menu_copy
            }

        private fun createEditItem() =
            MenuItem().apply {
                iconRes = R.drawable.hc_ic_edit
                titleRes = R.string.hc_menu_edit
            }

        private fun createCopyLinkItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_link
                titleRes = R.string.hc_menu_copy_link
            }

        private fun createOpenLinkItem() =
            MenuItem().apply {
                iconRes = R.drawable.hc_ic_open_in_browser
                titleRes = R.string.hc_menu_open
            }

        private fun createPreviewImageItem() =
            MenuItem().apply {
                iconRes = R.drawable.hc_ic_view_image
                titleRes = R.string.hc_menu_view_image
            }

        private fun createFileItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_attach_file
                titleRes = R.string.hc_menu_item_file
            }

        private fun createPhotoItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_image
                titleRes = R.string.hc_menu_item_photo
            }

        private fun createDownloadItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_file_download
                titleRes = R.string.hc_download
            }

        private fun createShareItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_share
                titleRes = R.string.hc_share
            }

        private fun createDebugItem() =
            MenuItem().apply {
                iconRes = R.drawable.ic_hc_bug_report
                titleRes = R.string.hc_debug
            }

        private fun createEndChatItem() =
            MenuItem().apply {
                // END_CHAT is declared before DEBUG but handled after it in createItemFor; the
                // order of branches in an exhaustive when does not change the result.
                iconRes = R.drawable.ic_hc_close_chat
                titleRes = R.string.hc_menu_end_chat
            }
    }
}
