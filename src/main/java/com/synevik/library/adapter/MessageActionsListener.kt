/*
 * Declares the callbacks a chat message view can raise when a user opens a file, media item,
 * attachment, link or text value, replies to a message or clicks it, together with the factories
 * for avatar, header and footer participant views. Most parameters are nullable, so an
 * implementation has to cope with a missing url, trigger or id.
 */
package com.synevik.library.adapter

import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.message.ChatMessage
import com.synevik.library.chat2.ChatParticipant

internal interface MessageActionsListener {
    fun onFileAction(url: String?, trigger: ChatMessage.MessageTrigger.TriggerType?, id: Int?)
    fun onMediaAction(
        url: String?,
        thumbUrl: String?,
        mimeType: String?,
        name: String?,
        fileSize: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        id: Int?
    )

    /**
     * A missing preview comes back as a model titled "Not found".
     */
    fun onVideoPreview(url: String?, callback: (VideoPreviewModel) -> Unit)
    fun onAttachmentAction(
        url: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        id: Int?
    )

    fun onTextAction(name: String?, value: String?)
    fun onLinkAction(url: String?, trigger: ChatMessage.MessageTrigger.TriggerType?, id: Int?)
    fun onMessageUpdate(messageId: String?, action: ChatMessage)
    fun clearSelection()
    fun onMessageClick(message: ChatMessage)
    fun onReplyAction(mimeType: String?, url: String?, currentMessage: ChatMessage)
    fun createAvatarView(type: Int?): ChatParticipant?
    fun createHeaderView(): ChatParticipant?
    fun createFooterView(): ChatParticipant?
}
