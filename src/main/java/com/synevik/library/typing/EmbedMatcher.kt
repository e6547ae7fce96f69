/*
 * Cuts text into typed MediaEmbed segments. Each match of each rule's pattern adds its start and
 * end as cut points, and each pair of consecutive cut points bounds one segment. A segment whose
 * bounds equal a match's bounds takes that rule's MessageType; any other segment takes the default
 * type.
 */
package com.synevik.library.typing

import com.synevik.library.message.MediaEmbed
import com.synevik.library.message.MessageType
import java.util.regex.Pattern

class EmbedMatcher {
    private val rules = ArrayList<TokenRule>()

    private var defaultType = MessageType.NONE

    fun addRule(pattern: Pattern, messageType: MessageType): EmbedMatcher = this.apply {
        rules.add(TokenRule(pattern, messageType))
    }

    fun setDefaultType(messageType: MessageType): EmbedMatcher = this.apply {
        defaultType = messageType
    }

    /**
     * Split [editable] into [MediaEmbed]s according to matched patterns' ranges.
     *
     * @see [MediaEmbed]
     */
    fun split(editable: CharSequence): List<MediaEmbed> {
        val ranges = mutableMapOf<IntRange, MessageType>()
        // Example: one match 3..11 in a 14-char text gives cuts 0,3,11,14 and the segments [0,3)
        // default, [3,11) matched and [11,14) default.
        val tokens = sortedSetOf(0)
        rules.forEach { rule ->
            rule.pattern.matcher(editable).apply {
                while (find()) {
                    val start = start()
                    val end = end()
                    tokens.add(start)
                    tokens.add(end)
                    // If a later rule matches the same bounds, it overwrites the type.
                    ranges[start.rangeTo(end)] = rule.messageType
                }
            }
        }
        // Makes the last segment reach the end of the text.
        if (tokens.last() != editable.length || editable.length == 1) {
            tokens.add(editable.length)
        }
        return tokens.toList().zipWithNext { a, b ->
            MediaEmbed(editable.substring(a until b).trimIndent(),
                ranges[a.rangeTo(b)] ?: defaultType)
        }.filter { !(it.value.isBlank() or "([\\\\n]*)".toRegex().matches(it.value)) }
    }

    inner class TokenRule(
        val pattern: Pattern,
        val messageType: MessageType
    )
}
