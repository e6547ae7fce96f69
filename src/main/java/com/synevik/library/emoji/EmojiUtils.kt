/*
 * Maps :code: names to emoji text and decides whether a message is made of emojis alone.
 * isOnlyEmoji first removes the known :codes: with the regex. It then walks what is left code
 * point by code point, allowing only white space, combining characters and code points in the
 * emoji ranges. It returns true only if it saw at least one emoji.
 */
package com.synevik.library.emoji

/** The :code: emojis messages may contain, and whether a text is made of emojis only. */
object EmojiUtils {

    /**
     * Built once, when the object is first used. Lookups are exact and case-sensitive, so "Smile"
     * is unknown.
     */
    private val EMOJIS: Map<String, EmojiData> = listOf(
        "smile" to "\uD83D\uDE04",
        "smiley" to "\uD83D\uDE03",
        "grinning" to "\uD83D\uDE00",
        "grin" to "\uD83D\uDE01",
        "laughing" to "\uD83D\uDE06",
        "sweat_smile" to "\uD83D\uDE05",
        "joy" to "\uD83D\uDE02",
        "rofl" to "\uD83E\uDD23",
        "blush" to "\uD83D\uDE0A",
        "innocent" to "\uD83D\uDE07",
        "slightly_smiling_face" to "\uD83D\uDE42",
        "upside_down_face" to "\uD83D\uDE43",
        "wink" to "\uD83D\uDE09",
        "relieved" to "\uD83D\uDE0C",
        "heart_eyes" to "\uD83D\uDE0D",
        "kissing_heart" to "\uD83D\uDE18",
        "yum" to "\uD83D\uDE0B",
        "stuck_out_tongue" to "\uD83D\uDE1B",
        "stuck_out_tongue_winking_eye" to "\uD83D\uDE1C",
        "sunglasses" to "\uD83D\uDE0E",
        "thinking" to "\uD83E\uDD14",
        "neutral_face" to "\uD83D\uDE10",
        "expressionless" to "\uD83D\uDE11",
        "unamused" to "\uD83D\uDE12",
        "roll_eyes" to "\uD83D\uDE44",
        "smirk" to "\uD83D\uDE0F",
        "pensive" to "\uD83D\uDE14",
        "confused" to "\uD83D\uDE15",
        "worried" to "\uD83D\uDE1F",
        "slightly_frowning_face" to "\uD83D\uDE41",
        "disappointed" to "\uD83D\uDE1E",
        "cry" to "\uD83D\uDE22",
        "sob" to "\uD83D\uDE2D",
        "angry" to "\uD83D\uDE20",
        "rage" to "\uD83D\uDE21",
        "open_mouth" to "\uD83D\uDE2E",
        "astonished" to "\uD83D\uDE32",
        "flushed" to "\uD83D\uDE33",
        "scream" to "\uD83D\uDE31",
        "fearful" to "\uD83D\uDE28",
        "sleeping" to "\uD83D\uDE34",
        "mask" to "\uD83D\uDE37",
        "+1" to "\uD83D\uDC4D",
        "thumbsup" to "\uD83D\uDC4D",
        "-1" to "\uD83D\uDC4E",
        "thumbsdown" to "\uD83D\uDC4E",
        "ok_hand" to "\uD83D\uDC4C",
        "clap" to "\uD83D\uDC4F",
        "wave" to "\uD83D\uDC4B",
        "pray" to "\uD83D\uDE4F",
        "raised_hands" to "\uD83D\uDE4C",
        "muscle" to "\uD83D\uDCAA",
        "point_up" to "\u261D\uFE0F",
        "v" to "\u270C\uFE0F",
        "heart" to "\u2764\uFE0F",
        "broken_heart" to "\uD83D\uDC94",
        "fire" to "\uD83D\uDD25",
        "star" to "\u2B50",
        "sparkles" to "\u2728",
        "tada" to "\uD83C\uDF89",
        "100" to "\uD83D\uDCAF",
        "white_check_mark" to "\u2705",
        "heavy_check_mark" to "\u2714\uFE0F",
        "x" to "\u274C",
        "warning" to "\u26A0\uFE0F",
        "question" to "\u2753",
        "exclamation" to "\u2757",
        "eyes" to "\uD83D\uDC40",
        "rocket" to "\uD83D\uDE80",
        "coffee" to "\u2615",
        "pizza" to "\uD83C\uDF55",
        "hamburger" to "\uD83C\uDF54",
        "gift" to "\uD83C\uDF81",
        "phone" to "\u260E\uFE0F",
        "email" to "\uD83D\uDCE7",
        "calendar" to "\uD83D\uDCC6",
        "hourglass" to "\u231B",
        "bulb" to "\uD83D\uDCA1",
        "lock" to "\uD83D\uDD12",
        "key" to "\uD83D\uDD11",
        "moneybag" to "\uD83D\uDCB0",
        "truck" to "\uD83D\uDE9A",
        "package" to "\uD83D\uDCE6"
    ).associate { (code, unicode) -> code to EmojiData(unicode) }

    /**
     * Matches a colon, one or more word characters, plus signs or minus signs, and a closing
     * colon, with the code in group 1. ":+1:" gives "+1", and ":smile::wave:" gives two matches
     * because each match consumes its own colons.
     */
    private val CODE = Regex(":([\\w+-]+):")

    /** The emoji of a code given without its colons ("smile"), or null when it is unknown. */
    fun findByCode(code: String): EmojiData? = EMOJIS[code]

    fun isKnownCode(code: String): Boolean = EMOJIS.containsKey(code)

    /**
     * True when [text] holds at least one emoji and nothing else but white space: emoji characters
     * (with their joiners, variation selectors and skin tones) or known :codes:.
     */
    fun isOnlyEmoji(text: String?): Boolean {
        // Null, empty or white-space-only text is never emoji-only.
        if (text.isNullOrBlank()) return false
        var found = false
        // Known codes are removed and unknown ones stay as written, so their colons and letters
        // then fail the scan: ":foo:" returns false, and "hi :smile:" fails on the "h".
        val rest = CODE.replace(text) { match ->
            if (isKnownCode(match.groupValues[1])) {
                found = true
                ""
            } else {
                match.value
            }
        }
        var i = 0
        while (i < rest.length) {
            // Reading by code point treats a character above 0xFFFF, which is stored as two chars,
            // as one value; charCount then steps over both chars.
            val cp = rest.codePointAt(i)
            i += Character.charCount(cp)
            when {
                Character.isWhitespace(cp) -> Unit
                // Combining characters and white space are allowed but do not count, so text made
                // only of them returns false.
                isEmojiModifier(cp) -> Unit
                isEmoji(cp) -> found = true
                else -> return false
            }
        }
        return found
    }

    /**
     * Plain digits and '#' fall in none of these ranges, so a keycap sequence such as "1" followed
     * by 0x20E3 fails on the digit.
     */
    private fun isEmoji(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
                cp in 0x2300..0x23FF || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049

    // Zero-width joiner, variation selectors, keycap and tag characters only combine emojis
    private fun isEmojiModifier(cp: Int): Boolean =
        cp == 0x200D || cp in 0xFE00..0xFE0F || cp == 0x20E3 || cp in 0xE0020..0xE007F
}
