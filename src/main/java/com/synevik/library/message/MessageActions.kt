/*
 * Builds lists of menu items for messages, attachments, ending a chat and links, each made by
 * MenuItem.createItemFor from a MenuAction. Message items depend on the type and two flags, the
 * attachment and link lists are fixed, and the end-chat list is empty when the flag is off.
 */
package com.synevik.library.message

import com.synevik.library.menu.MenuItem
import com.synevik.library.menu.MenuItem.MenuAction

/**
 * The type checks run in order and only the first true one adds items, so a type that matches none
 * gets only a DEBUG item, and only when canStop is true.
 */
internal fun actionsFor(type: MessageType, canEdit: Boolean, canStop: Boolean): List<MenuItem> {
    val result = buildList {
        when {
            type.isText() -> {
                add(MenuItem.createItemFor(MenuAction.COPY))
                if (canEdit) add(MenuItem.createItemFor(MenuAction.EDIT))
            }
            type.isLink() -> {
                add(MenuItem.createItemFor(MenuAction.COPY))
                add(MenuItem.createItemFor(MenuAction.OPEN_LINK))
                add(MenuItem.createItemFor(MenuAction.SHARE))
            }
            type.isFile() -> {
                add(MenuItem.createItemFor(MenuAction.COPY))
                add(MenuItem.createItemFor(MenuAction.OPEN_LINK))
                add(MenuItem.createItemFor(MenuAction.SHARE))
            }
            type.isPhoto() -> {
                add(MenuItem.createItemFor(MenuAction.COPY))
                add(MenuItem.createItemFor(MenuAction.OPEN_LINK))
            }
            type.isPreview() -> {
                add(MenuItem.createItemFor(MenuAction.COPY_LINK))
                add(MenuItem.createItemFor(MenuAction.OPEN_LINK))
            }
        }
        if (canStop) add(MenuItem.createItemFor(MenuAction.DEBUG))
    }
    // Keeps the first item for each action and drops later ones, preserving order.
    return result.distinctBy { it.action }
}

internal fun attachmentActions(): List<MenuItem> = listOf(
    MenuItem.createItemFor(MenuAction.OPEN_IMAGE_PICKER),
    MenuItem.createItemFor(MenuAction.OPEN_FILE_PICKER)
)

/**
 * Empty when canEnd is false, otherwise one END_CHAT item.
 */
internal fun endChatActions(canEnd: Boolean): List<MenuItem> = buildList {
    if (canEnd) add(MenuItem.createItemFor(MenuAction.END_CHAT))
}

internal fun linkActions() = mutableListOf<MenuItem>().apply {
    add(MenuItem.createItemFor(MenuAction.COPY_LINK))
    add(MenuItem.createItemFor(MenuAction.OPEN_LINK))
    add(MenuItem.createItemFor(MenuAction.SHARE))
}
