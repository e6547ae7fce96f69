/*
 * Builds a display model for one chat message from any of several sources: a history item, a full
 * server message, a chat-list last message, a socket edit, or another ChatMessage. Each source
 * constructor fills its own fields, then passes the text through applyText, which may fill
 * recipients with media embeds. It passes file data through updateFile, which builds a MessageFile
 * and picks either filePath or previewUrl. The full-message path also detects the message type and
 * assigns a trigger. Socket edits produce partial instances holding only the editable fields; the
 * copy constructor and mergeWith combine such instances with a complete one, and isSameAs decides
 * whether two instances describe the same message.
 */
package com.synevik.library.message

import com.gapps.library.utils.isVideoUrl
import com.synevik.library.attachments.AttachmentInfo
import com.synevik.library.history.ChatHistoryItem
import com.synevik.library.messages.MediaLinkUtils
import com.synevik.library.messages.MessageTypeDetector
import com.synevik.library.repository.models.remote.chats.chat_list_item.NLastMessage
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NTechData
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.url.ImageUrls
import com.synevik.library.util.formatFileSize
import com.synevik.library.util.formatTime
import java.util.UUID

/**
 * The no-arg constructor leaves every field at its default, and each secondary constructor
 * delegates to it before overwriting what its source provides; fields with private setters change
 * only inside this class.
 */
class ChatMessage() {

    /**
     * Stays empty when a source has no chat id, and isSameAs ignores blank values, so such
     * messages can match only by a non-zero id.
     */
    var chatId: String = ""
        private set
    var origin: MessageType = MessageType.NONE
        private set
    var role: SenderRole = SenderRole.NONE
        private set
    var recipientType: GroupPosition = GroupPosition.SINGLE
    var text: String? = null
    private var email = false
    private var subject: String? = null
    var createdAt = 0L
        private set
    var dateText: String? = null
        private set
    var isRead = false
    private var video: Boolean = false
    var techData: TechInfo? = null
    var isReadOnly = false
    var agentId: Int? = null
        private set
    var id: Int = 0
    var isEdited = false
    var isRestricted: Boolean = false
        private set
    var attachment: Attachment? = null
        private set
    /**
     * Set only by the socket-edit constructor; the copy constructor reads it to stop after the
     * editable fields.
     */
    var partial = false
    var isHidden = false
    /**
     * Filled only when applyText finds at least one embed, so an embed-free text keeps whatever
     * list was already here.
     */
    var recipients: List<MediaEmbed>? = null
    var file: MessageFile? = null
        private set
    var filePath: AttachmentInfo? = null
        private set
    var pending = false
    var previewUrl: String? = null
        private set
    var trigger: MessageTrigger? = null
        private set
    var links: MessageLinks? = null
    var senderType: String? = null

    val isAgent: Boolean
        get() = role == SenderRole.AGENT

    val isCustomer: Boolean
        get() = role == SenderRole.CUSTOMER

    /**
     * True if any of three independent signals holds: the resolved role, the raw sender string, or
     * a SYSTEM origin.
     */
    val isTech: Boolean
        get() = role == SenderRole.TECH || senderType == "tech" || origin == MessageType.SYSTEM

    val hasFile: Boolean
        get() = file != null

    /**
     * History items are always read-only and unread, and their embeds are always extracted as if a
     * customer had sent them, whatever getRole returns.
     */
    constructor(chatHistoryItem: ChatHistoryItem) : this() {
        this.chatId = chatHistoryItem.getKey()
        this.text = chatHistoryItem.getText()
        this.email = chatHistoryItem.isEmail()
        this.subject = chatHistoryItem.getSubject()
        this.createdAt = chatHistoryItem.getCreatedAt()
        this.dateText = chatHistoryItem.getCreatedAt().formatTime()
        this.role = SenderRole.fromRole(chatHistoryItem.getRole())
        this.isRead = false
        this.video = isVideoUrl(chatHistoryItem.getText())
        this.techData = null
        this.isReadOnly = true
        this.agentId = chatHistoryItem.getAgentId()

        val fileData = chatHistoryItem.getFileData()
        // The raw history text serves as the preview path, and the history's own attachment info
        // is passed through, so an image here sets filePath rather than previewUrl.
        this.updateFile(
                path = chatHistoryItem.getText(),
                oFileName = fileData?.getOriginalFileName(),
                cdnName = fileData?.getCdnName(),
                resourceType = fileData?.getResourceType(),
                extension = fileData?.getExtension(),
                size = fileData?.getSize(),
                fileInfo = fileData?.getAttachmentInfo()
        )
        this.applyText(
                chatHistoryItem.getText() ?: "",
                "customer"
        )
        // Must run after applyText, because setForceText reads recipients: two or more extracted
        // embeds force the text type.
        this.origin = MessageTypeDetector.MessageTypeDetectorBuilder(chatHistoryItem.getText()?.trimIndent())
                .setMarked(chatHistoryItem.isMarked())
                .setContext(fileData?.getResourceType())
                .setRole(role = chatHistoryItem.getRole())
                .setForceText(this.recipients?.size ?: 0 > 1)
                .build()

    }

    @Suppress("unused")
    constructor(message: NMessage) : this() {
        this.chatId = message.getCid() ?: ""
        this.createdAt = message.getCreatedAt().getTime()
        this.agentId = message.getAgent()
        // The inverse of customer accessibility; updateTrigger later turns it into a PRIVATE
        // trigger unless the origin is a handover chain.
        this.isRestricted = !message.getAccessibleByCustomers()

        this.id = message.getId()
        this.subject = message.getSubject()

        // Tech messages use the sender "tech" for embed extraction and type detection, while role
        // below is still resolved from getFrom.
        val sender =
                if (message.isTechMessage()) {
                    "tech"
                } else {
                    message.getFrom()
                }

        // Picks the first non-null of markdown, plain, HTML and email text, falling back to an
        // empty string, so text is never null after this step.
        this.applyText(
                message.getMarkdownText()
                        ?: message.getText()
                        ?: message.getHtmlText()
                        ?: message.getEmailText()
                        ?: "",
                sender
        )

        val fileData = message.getFileData()
        val isStrippable = message.isKnowledgeBaseMessage()
        // Type detection uses the plain getText value, which may be null, not the text chosen
        // above.
        val mType = message.getText()?.trimIndent().let { text ->
            MessageTypeDetector.MessageTypeDetectorBuilder(text)
                    .setMarked(fileData?.getCdnName()?.isNotBlank())
                    .setContext(fileData?.getResourceType()?.substringBeforeLast("/", fileData.getResourceType()))
                    .setRole(sender)
                    .setForceText(this.recipients?.size ?: 0 > 1)
                    .setNotTechNone(isStrippable)
                    .build()
        }

        this.origin = mType

        // The path is the text just chosen by applyText; no attachment info is passed, so images
        // get a previewUrl.
        this.updateFile(
            path = text,
            oFileName = fileData?.getOriginalFilename(),
            cdnName = fileData?.getCdnName(),
            resourceType = fileData?.getResourceType(),
            extension = fileData?.getFileExtension(),
            size = fileData?.getSize(),
            fileInfo = null
        )

        this.role = SenderRole.fromRole(message.getFrom())
        this.techData = message.getTechDataInfo()?.let(ChatMessage::TechInfo)

        this.video = isVideoUrl(message.getText())
        this.dateText = createdAt.formatTime()

        this.isEdited = message.getEdited()
        this.isRead = message.getRead()
        this.email = message.isEmailMessage()

        // Runs after origin is set, because the private check depends on origin.isHandoverChain().
        this.updateTrigger(
                id = message.getBroadcast()?.getId(),
                isPrivate = isRestricted && !origin.isHandoverChain(),
                isBroadcast = message.isBroadcastMessage(),
                isTrigger = message.isTriggerMessage(),
                isTargeted = message.isTargetedAutoMessage(),
                isChatManual = message.isChatManualMessage(),
                isEmailManual = message.isEmailManualMessage(),
                isEmail = message.isEmailMessage(),
                isResent = message.isResentIfUnseen()
        )

        // The attachment is built only for file-token origins; a missing attachment id becomes 0.
        if (origin.isFileTokenData()) {
            this.attachment = Attachment(
                    id = message.getAttachmentsData()?.getId() ?: 0,
                    title = message.getAttachmentsData()?.getTitle(),
                    preview = message.getAttachmentsData()?.getPreview()
            )
        }
    }

    @Suppress("unused")
    constructor(message: NLastMessage) : this() {

        // A fresh random chatId never equals another message's, so isSameAs can pair this message
        // with another only through a non-zero id.
        this.chatId = UUID.randomUUID().toString()
        this.id = message.getId()
        this.subject = message.getSubject()

        this.applyText(
                message.getMarkdownText()
                        ?: message.getText()
                        ?: message.getHtmlText()
                        ?: message.getEmailText()
                        ?: "",
                "agent"
        )

        // Without an original file name, the message text stands in as the file name; the
        // extension tries getExtensions before getExtension.
        this.updateFile(
                path = text,
                oFileName = message.getFile()?.getOriginalFilename() ?: message.getText(),
                cdnName = message.getFile()?.getCdnName(),
                resourceType = message.getFile()?.getResourceType(),
                extension = message.getFile()?.getExtensions() ?: message.getFile()?.getExtension(),
                size = message.getFile()?.getSize(),
                fileInfo = null
        )


        this.techData = message.getTechData()?.let(ChatMessage::TechInfo)
        this.isEdited = message.getEdited()
    }

    @Suppress("unused")
    constructor(message: MessageSocketEdit) : this() {
        this.id = message.getId()
        this.isRead = message.getRead()
        (message.getMarkdownText()
                ?: message.getText()
                ?: message.getHtmlText()
                ?: message.getEmailText())
                ?.let { this.applyText(it, "agent") }
        this.isEdited = message.getEdited()

        partial = true
    }

    /**
     * Copies share the same file, attachment, techData and recipients instances rather than
     * duplicating them.
     */
    constructor(message: ChatMessage) : this() {
        this.id = message.id
        this.isRead = message.isRead
        this.isEdited = message.isEdited

        this.isHidden = message.isHidden
        this.recipients = message.recipients
        this.text = message.text
        this.senderType = message.senderType
        this.file = message.file
        this.attachment = message.attachment
        this.filePath = message.filePath

        // partial messages (socket edits) only carry the editable fields
        if (message.partial) {
            // Everything after this point keeps its default for partial sources, e.g. role NONE
            // and createdAt 0.
            return
        }

        this.chatId = message.chatId
        this.email = message.email

        this.pending = message.pending

        this.isRestricted = message.isRestricted

        this.video = message.video

        this.subject = message.subject
        this.dateText = message.dateText
        this.createdAt = message.createdAt
        this.agentId = message.agentId
        this.origin = message.origin
        this.role = message.role
        this.techData = message.techData
        this.previewUrl = message.previewUrl
        this.recipientType = message.recipientType
        this.trigger = message.trigger
        this.links = message.links
    }

    /**
     * Keeps this message's full state and overlays the other's editable fields, so merging a
     * partial socket edit into a full message updates it without losing chat, role or file data.
     */
    fun mergeWith(message: ChatMessage): ChatMessage {
        return ChatMessage(this).apply {
            this.id = message.id
            this.isRead = message.isRead
            this.isEdited = message.isEdited
            this.isHidden = message.isHidden

            // An empty or null list from the other message leaves the existing embeds in place.
            if (message.recipients?.isNotEmpty() == true) {
                this.recipients = message.recipients
            }

            // Unlike recipients, text, senderType and techData are taken as-is, so a null in the
            // other message clears the existing value.
            this.text = message.text
            this.senderType = message.senderType
            this.techData = message.techData
        }
    }

    fun isSameAs(other: ChatMessage): Boolean {
        // For example, ids 12 and 12 match; ids 0 and 0 do not, and then only equal non-blank
        // chatIds count.
        return (id != 0 && id == other.id) || (chatId.isNotBlank() && chatId == other.chatId)
    }

    // applies text, sets media embeds if any found
    private fun applyText(text: String, sender: String?) {
        this.text = text
        // The sender string is passed to the embed extractor along with the text.
        MediaLinkUtils.extractEmbeds(text, sender)
                .also { mEmbeds ->
                    if (mEmbeds?.isNotEmpty() == true) {
                        this.recipients = mEmbeds
                    }
                }
    }

    /**
     * Later checks overwrite earlier ones, so precedence runs from email reply, to unseen-resent,
     * to the broadcast subtype; PRIVATE returns early and beats all of them. If no flag is set,
     * trigger stays null.
     */
    private fun updateTrigger(
            id: Int?,
            isPrivate: Boolean,
            isBroadcast: Boolean,
            isTrigger: Boolean,
            isTargeted: Boolean,
            isChatManual: Boolean,
            isEmailManual: Boolean,
            isEmail: Boolean,
            isResent: Boolean
    ) {
        if (isPrivate) {
            this.trigger = MessageTrigger(id, MessageTrigger.TriggerType.PRIVATE)
            return
        }

        // A broadcast with none of the four subtype flags gets no trigger from this block.
        if (isBroadcast) {
            if (isTrigger) {
                trigger = MessageTrigger(id, MessageTrigger.TriggerType.PROACTIVE)
            } else if (isTargeted) {
                trigger = MessageTrigger(id, MessageTrigger.TriggerType.TARGETED)
            } else if (isChatManual) {
                trigger = MessageTrigger(id, MessageTrigger.TriggerType.MANUAL_CHAT)
            } else if (isEmailManual) {
                trigger = MessageTrigger(id, MessageTrigger.TriggerType.MANUAL_EMAIL)
            }
        }

        if (isResent) {
            trigger = MessageTrigger(id, MessageTrigger.TriggerType.UNSEEN_RESENT)
        }

        if (isEmail) {
            // Overrides any broadcast or resent trigger, e.g. a broadcast trigger message that is
            // also an email ends as SENT_BY_EMAIL_REPLY.
            trigger = MessageTrigger(id, MessageTrigger.TriggerType.SENT_BY_EMAIL_REPLY)
        }
    }

    private fun updateFile(
            path: String?,
            oFileName: String?,
            cdnName: String?,
            resourceType: String?,
            extension: String?,
            size: Long?,
            fileInfo: AttachmentInfo?
    ) {
        // A file needs a resource type plus at least one of the two names; the original name wins
        // over the CDN name, and the attachment info's extension wins over the given one.
        this.file =
                if ((cdnName != null || oFileName != null) && resourceType != null) {
                    MessageFile(
                            name = if (oFileName != null) oFileName else cdnName,
                            extension = fileInfo?.getExtension() ?: extension,
                            size = size,
                            path = fileInfo,
                            resourceType = resourceType
                    )
                } else null

        // Images and file-less messages keep the attachment info or get a preview url
        if (file?.fileType == null || file?.fileType == MessageFile.FileType.IMAGE) {
            if (fileInfo != null) {
                this.filePath = fileInfo
            } else {
                // SVG paths resolve through the original file name when one exists; otherwise the
                // path itself is the preview.
                previewUrl = if (path?.endsWith(".svg") == true) {
                    if (oFileName != null) ImageUrls.resolveUrl(4, cdnName, oFileName) else path
                } else {
                    // This reduces to a non-null cdnName and resourceType, because a non-null
                    // cdnName already satisfies the first clause.
                    if ((cdnName != null || oFileName != null) && resourceType != null && cdnName != null) {
                        ImageUrls.resolveUrl(2, cdnName)
                    } else {
                        // Without CDN data, the preview comes from classifying the raw path.
                        MessageTypeDetector.MessageTypeDetectorBuilder.classify(url = path)
                    }
                }
            }
        } else if ((cdnName != null || oFileName != null) && resourceType != null && cdnName != null) {
            previewUrl = ImageUrls.resolveUrl(2, cdnName)
        }
    }

    class MessageLinks(
            val originalName: String?,
            val name: String?,
            val cdnName: String?,
            val resourceType: String?,
            val fullUrl: String?
    )

    /**
     * Holds the technical details of a message; only agentName, rating, timeToClose and status
     * appear in toString.
     */
    class TechInfo() {
        var agentName: String? = null
            private set
        var agentId: Int? = null
            private set
        private var departmentId: Int? = null
        private var departmentName: String? = null
        var rating: Int? = null
            private set
        private var timeToClose: String? = null
        var status: Int? = null
            private set

        constructor(tech: NTechData) : this() {
            this.agentName = tech.getAgent() ?: tech.getAgentName()
            this.rating = tech.getRating()
            // A missing close time becomes an empty string rather than null.
            this.timeToClose = tech.getTimeToClose()?.trimIndent() ?: ""
            this.status = tech.getStatus()
            this.agentId = tech.getAgentId()
            this.departmentName = tech.getDepartmentName()
            this.departmentId = tech.getDepartmentId()
        }

        override fun toString(): String {
            return "MTech(agentName=$agentName\n" +
                    " rating=$rating\n" +
                    " timeToClose=$timeToClose\n" +
                    " status=$status)"
        }

        companion object
    }

    class MessageFile() {
        var name: String? = null
            private set
        var extension: String? = null
            private set
        var sizeFormatted: String? = null
            private set
        private var size: Long? = null
        var fileInfo: AttachmentInfo? = null
            private set
        var fileType: FileType = FileType.NONE
            private set
        var resourceType: String? = null
            private set

        constructor(
                name: String?,
                extension: String?,
                size: Long?,
                path: AttachmentInfo?,
                resourceType: String?
        ) : this() {
            this.name = name
            this.extension = extension
            this.fileType = FileType.detectFileType(this.name, this.extension)
            // A null size is stored as 0, so sizeFormatted always holds the formatted zero instead
            // of null.
            this.size = size ?: 0L
            sizeFormatted = this.size?.formatFileSize()
            this.fileInfo = path

            this.resourceType = resourceType
        }

        enum class FileType {
            NONE,
            IMAGE,
            FILE;

            companion object {
                /**
                 * A null name always gives NONE, even with an image extension. For example,
                 * "photo.JPG" lowercases to an IMAGE match, while "report.pdf" becomes FILE only
                 * if ImageUrls.extractUuid finds a value in it.
                 */
                fun detectFileType(name: String?, extension: String?): FileType {
                    return name?.lowercase()?.let {
                        when {
                            // The name only has to end in one of the listed letter sequences after
                            // at least one character; no dot is required by this pattern.
                            it.matches(Regex(".+(png|jpg|jpeg|gif|svg)")) -> FileType.IMAGE
                            (extension?.trimIndent() ?: "").matches(Regex("(png|jpg|jpeg|gif|svg)")) -> FileType.IMAGE
                            // Checked only after both image tests fail.
                            ImageUrls.extractUuid(it) != null -> FileType.FILE
                            else -> FileType.NONE
                        }
                    } ?: FileType.NONE
                }
            }
        }

        override fun toString(): String {
            return "MFile(name=$name\n" +
                    " extension=$extension\n" +
                    " sizeFormatted=$sizeFormatted\n" +
                    " size=$size\n" +
                    " path=$fileInfo\n" +
                    " type=$fileType)"
        }
    }

    enum class SenderRole(private var code: Int) {
        NONE(-1),
        CUSTOMER(0),
        AGENT(1),
        TECH(2);

        companion object {
            /**
             * Matching is exact and case-sensitive; any other string, e.g. "Agent", maps to NONE.
             */
            fun fromRole(role: String) = when (role) {
                "customer" -> CUSTOMER
                "agent" -> AGENT
                "tech" -> TECH
                else -> NONE
            }
        }
    }

    class MessageTrigger() {
        var id: Int = -1
            private set
        var type: TriggerType = TriggerType.NONE
            private set

        constructor(id: Int?, type: TriggerType) : this() {
            this.type = type
            // A missing id is stored as -1, the same value as the no-arg default.
            this.id = id ?: -1
        }

        enum class TriggerType(private val code: Int) {
            NONE(-1),
            PROACTIVE(0),
            TARGETED(1),
            SENT_BY_EMAIL_REPLY(2),
            MANUAL_EMAIL(3),
            MANUAL_CHAT(4),
            UNSEEN_RESENT(5),
            AUTO_EMAIL(6),
            PRIVATE(7),
            MESSAGE_UPLOAD(8),
            NOT_SEEN(9),
            NOT_SENT_REPLY_IMAGE(10),
            NOT_SENT_REPLY_OTHER(11);

            companion object TriggerTypeCompanion
        }
    }

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean {
        // MessageFile and TechInfo do not override equals, so file and techData compare by
        // identity; a copy made by the copy constructor shares those instances and still compares
        // equal.
        return if (other !is ChatMessage) false else chatId == other.chatId
                && agentId == other.agentId
                && file == other.file
                && techData == other.techData
                && video == other.video
                && isRestricted == other.isRestricted
                && isRead == other.isRead
                && isTech == other.isTech
                && recipients == other.recipients
                && recipientType == other.recipientType
                && isHidden == other.isHidden
                && text == other.text
                && isCustomer == other.isCustomer
                && isAgent == other.isAgent
                && agentId == other.agentId
                && senderType == other.senderType
                && origin == other.origin
                && id == other.id
    }

    override fun hashCode(): Int {
        // Uses only fields that equals also compares, so equal messages hash alike, e.g. id 5,
        // agentId 3, unread gives 5 + 3 + 1 = 9.
        return id + (agentId ?: 0) + (if (isRead) 0 else 1)
    }

    /**
     * Built only for file-token messages in the full-message constructor; the defaults give id 0
     * and null title and preview.
     */
    class Attachment(
            val id: Int = 0,
            val title: String? = null,
            val preview: String? = null
    )
}
