package com.synevik.library.util

import java.util.Locale

internal object NameFormatter {

    /** Upper-case first letters of the first two words: "anna maria smith" gives "AM"; blank gives "". */
    fun initials(name: String?): String =
        name.orEmpty()
            .trim()
            .split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
            .take(2)
            .joinToString("") { it.substring(0, it.offsetByCodePoints(0, 1)) }
            .uppercase(Locale.getDefault())

    /** The trimmed full name, or its initials when [fullName] is false (avatar placeholders). */
    fun format(name: String?, fullName: Boolean): String =
        if (fullName) name.orEmpty().trim() else initials(name)
}
