/*
 * Uploads one attachment as a WorkManager job. The companion enqueue packs the attachment, cid and
 * chatId into input data and schedules a one-time request. doWork rebuilds the attachment from
 * that data, reads the whole file into memory and sends it to the repository as a multipart "file"
 * part. A counting body reports the written fraction, which is published as work progress. The
 * upload's response fields become the success output, and any exception becomes failure data
 * carrying fileName and chatId.
 */
package com.synevik.library.utils.upload_download

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.synevik.library.attachments.AttachmentInfo
import com.synevik.library.attachments.AttachmentInfoMapper
import com.synevik.library.core.SyneVik
import com.synevik.library.content.ContentRepository
import com.synevik.library.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

class UploadWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {

    companion object {

        /**
         * The returned request id lets callers observe this job's progress and output. Each call
         * schedules a separate request, with no uniqueness check.
         */
        fun enqueue(context: Context, uri: AttachmentInfo, cid: String, chatId: Int): UUID {
            val data = AttachmentInfoMapper.toData(uri, cid, chatId)

            val uploadRequest = OneTimeWorkRequest.Builder(UploadWorker::class.java)
                .setInputData(data)
                .build()

            WorkManager.getInstance(context)
                .beginWith(uploadRequest)
                .enqueue()

            return uploadRequest.id
        }
    }

    /**
     * The repository below is resolved from this Koin instance, so SyneVik.koinApp must be started
     * before the worker runs.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    private val repository: ContentRepository by inject()

    override suspend fun doWork(): Result {
        val inputData = inputData
        val uri = AttachmentInfoMapper.fromData(inputData, appContext)
        // A missing chatId reads as -1, and a missing cid stays null. Both are passed through
        // unchanged to the progress, output and failure data.
        val chatId = inputData.getInt("chatId", -1)
        val cid = inputData.getString("cid")

        return startUpload(uri, cid, chatId)
    }

    private suspend fun startUpload(uri: AttachmentInfo, cid: String?, chatId: Int): Result = coroutineScope {
        try {
            val inputStream = appContext.contentResolver.openInputStream(uri.uri)

            // A null stream from the resolver is turned into an exception, so it ends in the
            // failure result below instead of an upload.
            val byteArray = inputStream?.use { it.readBytes() } ?: throw IllegalStateException("Can't read file")

            val attachmentResponse = repository.uploadFileAsync(
                createMultipartBody(
                    name = uri.fileName.orEmpty(),
                    mimeType = uri.mimeType,
                    bytes = byteArray,
                    emitter = { progress -> this.launch {
                        // setProgress suspends but the emitter is a plain callback, so each update
                        // is launched in this coroutineScope. The scope then waits for those
                        // launches before its result is returned.
                        setProgress(
                            data = Data.Builder()
                                .put("progress", progress)
                                .put("fileName", uri.fileName)
                                .put("chatId", chatId)
                                .build()
                        )
                    } }
                )
            )

            // The bytes field falls back to 0 when the response carries no size.
            val outputData = Data.Builder()
                .putInt("chatId", chatId)
                .putString("cid", cid)
                .putString("originalFilename", withContext(Dispatchers.IO) {
                    // Fall back to the raw name if it cannot be decoded
                    try {
                        // The name was URL-encoded before sending, so it is decoded here; for
                        // example "my+file.pdf" becomes "my file.pdf".
                        URLDecoder.decode(attachmentResponse.originalFilename, "UTF-8")
                    } catch (e: Exception) {
                        attachmentResponse.originalFilename
                    }
                })
                .putString("url", attachmentResponse.url)
                .putString("format", attachmentResponse.format)
                .putString("cdnName", attachmentResponse.publicId)
                .putLong("bytes", attachmentResponse.bytes ?: 0)
                .putString("mimeType", uri.mimeType)
                .build()

            Result.success(outputData)
        } catch (e: Exception) {
            // Every exception ends in Result.failure, so WorkManager records the job as failed and
            // does not retry it.
            Log.e("HCLog", "Upload error: " + e.localizedMessage)
            e.printStackTrace()

            val failureData = Data.Builder()
                .put("fileName", uri.fileName)
                .put("chatId", chatId)
                .build()

            Result.failure(failureData)
        }
    }

    private fun createRequestBody(mimeType: String?, bytes: ByteArray): RequestBody =
        RequestBody.create(MediaType.parse(mimeType), bytes)

    private fun createMultipartBody(name: String, mimeType: String?, bytes: ByteArray, emitter: (Float) -> Unit): MultipartBody.Part {
        // Encoding the name as form data turns "my file.pdf" into "my+file.pdf".
        return MultipartBody.Part.createFormData("file", URLEncoder.encode(name, "utf-8"),
            createCountingRequestBody(mimeType, bytes, emitter))
    }

    // Wraps the body so that written bytes are reported as upload progress
    private fun createCountingRequestBody(
        mimeType: String?,
        bytes: ByteArray,
        emitter: (Float) -> Unit
    ): RequestBody = createRequestBody(mimeType, bytes)
        .run {
            CountingRequestBody(this
            ) { written, length -> reportWriteProgress(emitter, written, length) }
        }

    private fun reportWriteProgress(emitter: (Float) -> Unit, written: Long, length: Long) {
        Logger.log("WRITE_PROGRESS", "written: $written length: $length")
        // For example, 512 written of 2048 gives 0.25. Because this is float division, a length of
        // 0 yields NaN or Infinity rather than throwing.
        val progress = written.toFloat() / length
        Logger.log("WRITE_PROGRESS", "progress: $progress")
        emitter(progress)
    }
}
