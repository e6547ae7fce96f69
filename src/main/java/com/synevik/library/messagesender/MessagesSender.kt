/*
 * Queues outgoing chat messages and file attachments, sends them through the chat API one at a
 * time, and reports results to weakly held listeners. Text is split into chunks, and files are
 * uploaded by a background worker first. New items enter through saveAndSend, which puts them in
 * the sender cache and calls sendCurrent to take the next item for the selected chat. A failed or
 * offline send puts the item back and starts one polling job, which resumes sending once the
 * network returns. Upload progress and results come through WorkManager LiveData, observed with
 * this object as lifecycle owner and tracked by file name.
 */
package com.synevik.library.messagesender

import android.content.Context
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.synevik.library.attachments.AttachmentInfo
import com.synevik.library.history.ChatHistoryItem
import com.synevik.library.messages.CreateChatBody
import com.synevik.library.messages.ItemOptions
import com.synevik.library.messages.SendMessageBody
import com.synevik.library.messages.UpdateMessageBody
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.remote.api.ChatApi
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.addTo
import com.synevik.library.util.isBadRequestOrNotFound
import com.synevik.library.util.isUnauthorized
import com.synevik.library.utils.upload_download.UploadWorker
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as its own lifecycle owner so it can observe upload LiveData without a UI component. The
 * sender value is written into every created item, and when it equals "agent" the agent id is also
 * set.
 */
class MessagesSender(
        private val context: Context,
        private val api: ChatApi,
        private val senderCache: SenderCache = DefaultSenderCache(),
        private val maxFileSize: Int = 8097152,
        private val sender: String = "client"
) : CoroutineScope,
        LifecycleOwner {

    /**
     * Each read builds a new SupervisorJob on the main dispatcher, so coroutines launched here
     * have separate parent jobs and a failure in one does not cancel another.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    /**
     * Only onChatUpdated has no default body, so every implementer must provide it.
     */
    interface MessagesListener {

        fun onMessagesChanged(data: List<ChatHistoryItem>) {}
        /**
         * Called with the API result after a plain send or an edit; onChatUpdated is called
         * instead after a new chat or a broadcast reply.
         */
        fun onMessageSent(message: NMessage?) {}
        fun onChatUpdated(chat: NChatData)

        /**
         * Receives either the exception's message or the code "error_file_size" when an attachment
         * is too large.
         */
        fun onError(messageCode: String) {}

    }

    private var localIdCounter = 0
    /**
     * Read only by createMessage when sender is "agent"; nothing here assigns it a value other
     * than -1.
     */
    private var _agentId = -1
    /**
     * Stays null until selectChat; sendCurrent and resendCurrent pass it to the cache to pick the
     * next item.
     */
    private var chatId: Int? = null
    /**
     * A non-null value means a poll is running, which stops a second one from starting.
     */
    private var sendJob: Job? = null

    /**
     * Declared before the init block, so it already exists when init moves its state forward.
     */
    private val registry = LifecycleRegistry(this)

    /**
     * Weak references let listeners be collected without unregistering, and cleared entries are
     * skipped at each notify. WeakReference compares by identity, so adding the same listener
     * twice stores two entries and notifies it twice.
     */
    private val listeners: MutableSet<WeakReference<MessagesListener>> by lazy { mutableSetOf<WeakReference<MessagesListener>>() }

    private val fileListeners = mutableMapOf<String, MutableList<WeakReference<UploadListener>>>()
    /**
     * Maps a listener id to the file name it was last added under, so removeFileListener can find
     * the right list without being given a name.
     */
    private val idToFileName = SparseArray<String>()
    init {
        // Reaching STARTED makes LiveData observers registered with this owner active at once;
        // nothing in this class moves the state further.
        registry.currentState = Lifecycle.State.CREATED
        registry.currentState = Lifecycle.State.STARTED
    }
    private val messagesByKey by lazy { mutableMapOf<String, ChatHistoryItem>() }
    /**
     * Maps a file name to the keys of every message waiting for that file, so one upload can
     * complete several messages.
     */
    private val messageIdsByFileName by lazy { mutableMapOf<String, MutableList<String>>() }
    /**
     * A present entry means an upload is running for that file name and stops a second upload from
     * starting.
     */
    private val workIds by lazy { mutableMapOf<String, UUID>() }

    // While listeners are being notified, listener changes are queued and applied afterwards
    private var deferUpdates = false

    /**
     * Holds one queued add per file name, so a later request for the same name replaces an earlier
     * one.
     */
    private val pendingFileListeners by lazy { mutableMapOf<String, WeakReference<UploadListener>>() }
    private val pendingListeners by lazy { mutableListOf<WeakReference<UploadListener>>() }

    /**
     * removeMessageFor leaves these entries in place, so a later sendFile with the same name
     * reuses the data without uploading again.
     */
    private val uploadedFiles by lazy { mutableMapOf<String, ChatHistoryItem.FileData>() }
    /**
     * Set after a send fails with any error other than bad request, not found or unauthorized;
     * while it is set, sendCurrent only requeues and polls.
     */
    private var retryPending = false

    private val pendingSends by lazy { mutableMapOf<String, Any>() }

    /**
     * Applies queued adds before queued removals, so a listener queued for both ends up removed.
     * deferUpdates must already be false here, or these calls would queue again.
     */
    private fun flushPendingListeners() {
        pendingFileListeners.forEach { (k, v) ->
            v.get()?.let { l -> addFileListener(k, l) }
        }
        pendingFileListeners.clear()
        pendingListeners.forEach { r -> r.get()?.let { l -> removeFileListener(l) } }
        pendingListeners.clear()
    }

    private fun sendCurrent() {
        val msg = senderCache.next(chatId) ?: return
        // When offline or waiting to retry, the item goes back into the cache and the poller
        // resumes sending later.
        if (!isNetworkAvailable() || retryPending) {
            senderCache.add(msg)
            startProgressPolling()
            return
        }
        launch(Dispatchers.Main) {
            try {
                val body = SendMessageBody(msg)
                val dpId = msg.department
                val catId = msg.categoryId

                // Branches are checked in this order, so a broadcast reply takes precedence over a
                // new chat or an edit.
                when {
                    msg.isBroadcastReply -> {
                        val data = hashMapOf<String, Any>()
                        data["message"] = body
                        // For broadcast replies the item's chatId is passed as the branch id, and
                        // department is added only when set.
                        val branchId = msg.chatId
                        if (dpId != null) {
                            data["department"] = dpId
                        }
                        api.replyBroadcastChatAsync(branchId, data).also {
                            listeners.forEach { l -> l.get()?.onChatUpdated(it.data) }
                        }

                    }
                    msg.isNewChat -> {
                        val createChatBody = CreateChatBody(body, dpId, catId)
                        api.createChatAsync(createChatBody).also {
                            listeners.forEach { l -> l.get()?.onChatUpdated(it.data) }
                        }
                    }
                    msg.isEdit -> {
                        val updateMsgBody = UpdateMessageBody(msg)
                        // An edit without a message id is sent with -1.
                        api.updateMessageAsync(msg.chatId, msg.messageId ?: -1, updateMsgBody).also {
                            listeners.forEach { l -> l.get()?.onMessageSent(it.data) }
                        }
                    }
                    else -> {
                        api.sendMessageAsync(msg.chatId, body).also {
                            listeners.forEach { l -> l.get()?.onMessageSent(it.data) }
                        }
                    }
                }
                // Reached only when the call and listener notification complete, so a failed item
                // keeps its upload bookkeeping.
                removeMessageFor(msg)
            } catch (t: Exception) {
                Log.e("HCMessagesSender", "->>>>", t)
                // Rejected items are marked invalid and put back, with no retry flag and no error
                // callback. The finally block still runs, because return@launch leaves through it.
                if (t.isBadRequestOrNotFound) {
                    msg.setInvalid(true)
                    senderCache.add(msg)
                    return@launch
                }
                // Unauthorized items are not put back, so they are dropped, but listeners still
                // receive the error.
                if (!t.isUnauthorized) {
                    senderCache.add(msg)
                    retryPending = true
                }
                listeners.forEach {
                    it.get()?.onError(t.localizedMessage ?: "unknown error")
                }
            } finally {
                // Runs after success and after every failure, so the queue keeps moving for the
                // current chat.
                resendCurrent()
            }
        }
    }

    /**
     * Takes the next item and passes it to saveAndSend, which adds it back to the cache before
     * sendCurrent takes it again.
     */
    private fun resendCurrent() {
        senderCache.next(chatId)?.let {
            saveAndSend(it)
        }
    }

    private fun saveAndSend(msg: ChatHistoryItem) {
        senderCache.add(msg)
        sendCurrent()
    }

    private fun startProgressPolling() {
        // Only one poller runs at a time.
        if (sendJob != null) return
        sendJob = launch {
            // Starts without delay, or after one interval when retrying a failed send, and checks
            // the network every 200 ms until it is available.
            runWhenNetworkReady(if (retryPending) 200 else 0, 200) {
                // The retry flag is cleared first so that sendCurrent actually sends. Clearing
                // sendJob afterwards lets the next failure start a new poller.
                retryPending = false
                resendCurrent()
                sendJob?.cancel()
                sendJob = null
            }
        }
    }

    fun registerListener(listener: MessagesListener) {
        addTo(listeners, listener)
    }

    /**
     * The key is a file name; this returns false for null or for a name with no running upload.
     */
    fun hasUploadInProgress(key: String?): Boolean {
        return workIds[key] != null
    }

    fun nextLocalId(): Int = localIdCounter++

    fun selectChat(chatId: Int) {
        this.chatId = chatId
        sendCurrent()
        val messages = senderCache.getList(chatId)
        if (messages.isNotEmpty()) {
            listeners.forEach { it.get()?.onMessagesChanged(messages) }
        }
    }

    private fun isNetworkAvailable(): Boolean = ContextUtils.hasNetwork(context)

    /**
     * When both msg and fileInfo are given, the attachment overwrites the text under the same
     * uuid.
     */
    fun putPendingSend(uuid: String, msg: String?, dataJson: String?, fileInfo: AttachmentInfo?) {
        if (msg != null) {
            pendingSends[uuid] = msg to dataJson
        }
        if (fileInfo != null) {
            pendingSends[uuid] = fileInfo
        }
    }

    fun dispatchPendingSend(
        chatId: Int?,
        uuid: UUID,
        clientKey: String? = null,
        log: Boolean = false,
        relationMessageId: Int? = null
    ) {
        // Unknown uuids are ignored. The entry stays stored after dispatch, so dispatching the
        // same uuid again sends it again.
        val obj = pendingSends[uuid.toString()]?: return
        if (obj is Pair<*, *>) {
            sendMessageChunks(chatId, obj.first as String, obj.second as String?, clientKey, log, false, relationMessageId, false)
        }
        if (obj is AttachmentInfo) {
            sendFile(chatId, obj, false, null)
        }
    }

    fun sendMessageChunks(
            chatId: Int?,
            msg: String?,
            data: String? = null,
            clientKey: String? = null,
            log: Boolean = false,
            done: Boolean = false,
            relationMessageId: Int? = null,
            isPinned: Boolean = false,
            isBroadcast: Boolean = false
    ) {
        if (msg == null) return
        // Chunks share one base time and are spaced 10 ms apart to keep their order. A
        // 12000-character text gives chunks of 5000, 5000 and 2000 characters at t, t+10 and t+20.
        // An empty text yields no chunks, so listeners get an empty list and nothing is sent.
        val timestamp = System.currentTimeMillis()
        // Long texts are sent as several messages of at most 5000 characters each
        val messages = msg.chunked(5000).mapIndexed { index, chunk ->
            createMessage(
                    chatId,
                    null,
                    clientKey,
                    log,
                    relationMessageId,
                    chunk,
                    timestamp + index * 10L,
                    data,
                    null,
                    done,
                    isPinned,
                    // A reply to a broadcast chat goes to the broadcast reply call
                    if (isBroadcast) ItemOptions(isBroadcastReply = true) else null
            )
        }
        // Listeners see the items before any send, so they can show them at once.
        listeners.forEach { it.get()?.onMessagesChanged(messages) }
        messages.forEach { saveAndSend(it) }
    }

    fun sendFile(chatId: Int?, attachmentInfo: AttachmentInfo?, done: Boolean = false, relationMessageId: Int? = null) {
        if (attachmentInfo == null) return
        // A size equal to maxFileSize is still accepted; a larger file creates no message at all.
        if (attachmentInfo.size > maxFileSize) {
            listeners.forEach { it.get()?.onError("error_file_size") }
            return
        }
        val msg = createMessage(
                chatId,
                null,
                null,
                false,
                relationMessageId,
                null,
                System.currentTimeMillis(),
                null,
                attachmentInfo,
                done,
                false,
                null
        )
        listeners.forEach { it.get()?.onMessagesChanged(listOf(msg)) }
        // The message is registered under its key and its file name so onWorkInfoChanged can find
        // it when the upload ends; a null file name is stored under "".
        messagesByKey[msg.key] = msg
        val fileName = attachmentInfo.fileName ?: ""
        val files = messageIdsByFileName[fileName] ?: mutableListOf<String>().also {
            messageIdsByFileName[fileName] = it
        }
        files.add(msg.key)
        if (uploadedFiles[fileName] != null) {
            msg.setFileData(uploadedFiles[fileName])
            saveAndSend(msg)
        } else {
            // If an upload for the same name is already running, it is reused and this item waits
            // in messageIdsByFileName. With no chatId, no upload starts and the item just waits.
            if (workIds[fileName] == null && chatId != null) {
                val workId = UploadWorker.enqueue(context, attachmentInfo, msg.key, chatId)
                workIds[fileName] = workId
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId).observe(this, Observer {
                    onWorkInfoChanged(it)
                })
            }
        }
    }

    fun addListener(listener: MessagesListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: MessagesListener) {
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    fun addFileListener(fileName: String, listener: UploadListener) {
        // Adding during notification would change the list being iterated, so the request is
        // queued for flushPendingListeners instead.
        if (deferUpdates) {
            pendingFileListeners[fileName] = WeakReference(listener)
            return
        }
        // Each listener id maps to one file name. Adding the same id under another name replaces
        // the mapping, so a later removal only clears the last list.
        idToFileName.put(listener.getId(), fileName)

        fileListeners.getOrElse(fileName) { mutableListOf<WeakReference<UploadListener>>().also {
            fileListeners[fileName] = it
        } }.add(WeakReference(listener))
    }

    fun removeFileListener(listener: UploadListener) {
        if (deferUpdates) {
            pendingListeners.add(WeakReference(listener))
            return
        }
        val id = listener.getId()
        // An unknown id gives a null name, and nothing is removed.
        val fileName = idToFileName[id]
        fileListeners[fileName]?.let { wrList ->
            wrList.removeAll { it.get() == null || it.get() == listener  }
            if (wrList.isEmpty()) fileListeners.remove(fileName)
        }
        idToFileName.remove(id)
    }

    fun cancelUpload(fileName: String?) {
        val workId = workIds[fileName]
        if (workId != null) {
            // Listeners are told the upload stopped right away; messages already waiting stay in
            // messageIdsByFileName.
            WorkManager.getInstance(context).cancelWorkById(workId)
            deferUpdates = true
            fileListeners[fileName]?.forEach {
                it.get()?.onUploadFailed(fileName, true)
            }
            workIds.remove(fileName)
            deferUpdates = false
            flushPendingListeners()
        } else {
            Log.i("HCMessagesSender", "Upload worker not found")
        }

    }

    /**
     * clientKey is parsed as an Int, so a non-numeric key becomes null.
     */
    private fun createMessage(
            chatId: Int?,
            customId: Int?,
            clientKey: String?,
            log: Boolean = false,
            relationMessageId: Int? = null,
            msg: String?,
            timestamp: Long,
            data: String?,
            attachmentInfo: AttachmentInfo?,
            done: Boolean = false,
            isPinned: Boolean = false,
            options: ItemOptions?
    ): ChatHistoryItem {
        val fileData = attachmentInfo?.let {
            ChatHistoryItem.FileData.Builder()
                    .format(attachmentInfo.format)
                    .originalFileName(attachmentInfo.fileName)
                    .size(attachmentInfo.size)
                    .attachment(attachmentInfo)
                    .mimeType(attachmentInfo.mimeType)
                    .build()
        }
        return ChatHistoryItem.Builder()
                .customId(customId)
                .chatId(chatId)
                .clientKey(clientKey?.toIntOrNull(), log)
                .text(msg)
                .timestamp(timestamp)
                .sender(sender)
                .data(data)
                .done(done)
                .fileData(fileData)
                .pinned(isPinned)
                .relationMessageId(relationMessageId)
                .options(options)
                .let {
                    if (sender == "agent") {
                        it.agentId(_agentId)
                    } else {
                        it
                    }
                }
                .build()
    }

    /**
     * Called after a successful send. It drops the item's key, its file's work id and its entry in
     * the waiting list, and removes the list once it is empty.
     */
    private fun removeMessageFor(item: ChatHistoryItem) {
        val fileName = item.fileData?.originalFileName
        messagesByKey.remove(item.key)
        fileName?.let { key ->
            workIds.remove(key)
            messageIdsByFileName[fileName]?.let { l ->
                l.removeAll { it == item.key }
                if (l.isEmpty()) messageIdsByFileName.remove(fileName)
            }
        }
    }

    private fun onWorkInfoChanged(info: WorkInfo) {
        val data = info.outputData
        val map = data.keyValueMap
        // On failure the work id is removed, so a later sendFile for that name starts a new
        // upload; messages already waiting keep waiting.
        if (info.state == WorkInfo.State.FAILED) {
            val fileName = data.getString("fileName")
            fileListeners[fileName]?.forEach {
                it.get()?.onUploadFailed(fileName, true)
            }
            workIds.remove(fileName)
            return
        }
        // Any other state with empty output data is treated as a progress update, read from the
        // progress data.
        if (map.isEmpty()) {
            onProgressData(info.progress)
        } else  {
            // Non-empty output means the upload finished. Its file data is stored, attached to
            // every message waiting for that file name, and each of those messages is sent through
            // saveAndSend.
            val fileName = data.getString("originalFilename")
            val fileData = ChatHistoryItem.FileData.Builder()
                    .cdnName(data.getString("cdnName"))
                    .format(data.getString("format"))
                    .originalFileName(data.getString("originalFilename"))
                    .size(data.getLong("bytes", 0L))
                    .mimeType(data.getString("mimeType"))
                    .build()
            if (fileName == null || fileData == null) return
            uploadedFiles[fileName] = fileData
            messageIdsByFileName[fileName]?.map { messagesByKey[it] }?.let {
                // Keys whose message is gone map to null and are dropped by mapNotNull.
                it.mapNotNull {
                    fileData.let { fd -> it?.setFileData(fd) }
                    it
                }.forEach { m -> saveAndSend(m) }
            }
        }
    }

    private fun onProgressData(data: Data) {
        val fileName = data.getString("fileName")
        // Progress defaults to 0 when missing. Listener changes made during notification are
        // deferred, as in cancelUpload.
        val progress = data.getFloat("progress", 0f)
        deferUpdates = true
        fileListeners[fileName]?.forEach {
            it.get()?.onUploadProgress(fileName, progress)
        }
        deferUpdates = false
        flushPendingListeners()
    }

    override fun getLifecycle(): Lifecycle = registry

    companion object {

    }

    // Waits delayMs, then calls callback once the network is available, checking every intervalMs
    private suspend fun runWhenNetworkReady(delayMs: Long, intervalMs: Long, callback: () -> Unit) {
        // With intervalMs zero or less, the callback runs after the delay with no network check.
        // With a 200 ms delay and interval and the network back at 500 ms, the checks fall at 200,
        // 400 and 600 ms, and the callback runs at 600.
        coroutineScope {
            delay(delayMs)
            if (intervalMs <= 0) {
                callback()
                return@coroutineScope
            }
            while (true) {
                if (isNetworkAvailable()) {
                    Log.d("HCMessagesSender", "has network")
                    callback()
                    break
                }
                delay(intervalMs)
            }
        }

    }

    /**
     * getId must be unique per listener, because it is the key in idToFileName; both
     * onUploadFailed calls here pass stop as true.
     */
    interface UploadListener {
        fun getId(): Int
        fun onUploadProgress(fileName: String?, progress: Float)
        fun onUploadFailed(fileName: String?, stop: Boolean)
    }

}
