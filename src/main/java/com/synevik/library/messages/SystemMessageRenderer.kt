/*
 * Both functions return a SpannableString carrying one style span, so a TextView shows the
 * formatting without further markup.
 */
package com.synevik.library.messages

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.message.ChatMessage

/** Texts of chat events (tech messages) and of draft previews in the chat list. */
internal object SystemMessageRenderer {

    /**
     * The event as the server words it, with the agent's name in bold; an event without text shows
     * the agent's name alone. The name comes from the event's tech data, else from [agentAvatarUrl],
     * the agent's participant. [participantId] is the customer's own id.
     */
    fun renderChatEvent(
        context: Context,
        event: ChatMessage,
        participantId: Int?,
        agentAvatarUrl: ChatParticipant?
    ): CharSequence {
        // A blank participant name counts as missing, but the tech data's name is taken as it is.
        val name = event.techData?.agentName ?: agentAvatarUrl?.displayName?.takeIf { it.isNotBlank() }
        val text = event.text?.trim().orEmpty().ifBlank { name.orEmpty() }
        val result = SpannableString(text)
        if (!name.isNullOrBlank()) {
            // Only the first occurrence is bolded, and nothing is when the text lacks the name;
            // with the name "Support" in "Support joined the chat", the span covers 0 to 7.
            val start = text.indexOf(name)
            if (start >= 0) {
                result.setSpan(StyleSpan(Typeface.BOLD), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }

    /** A draft is shown in italics, so it is not taken for a sent message. */
    fun renderDraft(context: Context, draft: String): CharSequence =
        SpannableString(draft).apply {
            // The span covers the whole draft; an empty draft gets a zero-length span.
            setSpan(StyleSpan(Typeface.ITALIC), 0, draft.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
