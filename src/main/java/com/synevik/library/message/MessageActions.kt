package com.synevik.library.message

import com.synevik.library.menu.MenuItem2
import com.synevik.library.menu.MenuItem2.MenuAction

internal fun actionsFor(type: MessageType, canEdit: Boolean, canStop: Boolean): List<MenuItem2> {
    val result = buildList {
        // Branches are checked in order and only the first match runs, so a type passing several
        // checks gets only that branch's items.
        when {
            type.isText() -> {
                add(MenuItem2.createItemFor(MenuAction.COPY))
                if (canEdit) add(MenuItem2.createItemFor(MenuAction.EDIT))
            }
            type.isLink() -> {
                add(MenuItem2.createItemFor(MenuAction.COPY))
                add(MenuItem2.createItemFor(MenuAction.OPEN_LINK))
                add(MenuItem2.createItemFor(MenuAction.SHARE))
            }
            type.isFile() -> {
                add(MenuItem2.createItemFor(MenuAction.COPY))
                add(MenuItem2.createItemFor(MenuAction.OPEN_LINK))
                add(MenuItem2.createItemFor(MenuAction.SHARE))
            }
            type.isPhoto() -> {
                add(MenuItem2.createItemFor(MenuAction.COPY))
                add(MenuItem2.createItemFor(MenuAction.OPEN_LINK))
            }
            type.isPreview() -> {
                add(MenuItem2.createItemFor(MenuAction.COPY_LINK))
                add(MenuItem2.createItemFor(MenuAction.OPEN_LINK))
            }
        }
        // DEBUG is always added last, after any type-specific items.
        if (canStop) add(MenuItem2.createItemFor(MenuAction.DEBUG))
    }
    // Keeps the first item for each action. The result is empty when no branch matches and canStop
    // is false.
    return result.distinctBy { it.action }
}

internal fun attachmentActions(): List<MenuItem2> = listOf(
    MenuItem2.createItemFor(MenuAction.OPEN_IMAGE_PICKER),
    MenuItem2.createItemFor(MenuAction.OPEN_FILE_PICKER)
)

/**
 * Returns an empty list when canEnd is false.
 */
internal fun endChatActions(canEnd: Boolean): List<MenuItem2> = buildList {
    if (canEnd) add(MenuItem2.createItemFor(MenuAction.END_CHAT))
}

/**
 * Unlike the other builders, this returns a mutable list that callers may change.
 */
internal fun linkActions() = mutableListOf<MenuItem2>().apply {
    add(MenuItem2.createItemFor(MenuAction.COPY_LINK))
    add(MenuItem2.createItemFor(MenuAction.OPEN_LINK))
    add(MenuItem2.createItemFor(MenuAction.SHARE))
}
