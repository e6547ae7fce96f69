/*
 * Queues file downloads through the system DownloadManager into the public Downloads folder and
 * reports when they complete to one listener. enqueueDownload records each returned download id
 * with its destination file and marks the ids that should open on their own. The broadcast
 * receiver looks up each finished id in those shared collections. For an auto-open id it builds a
 * FileProvider Uri and a MIME type for onFileReady; otherwise it calls onDownloadFinished.
 * registerReceiver must run before completions can be seen. With a null context, registerReceiver,
 * unregisterReceiver and enqueueDownload do nothing.
 */
package com.synevik.library.utils.upload_download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.synevik.library.util.AttachmentHelper
import com.synevik.library.util.TimeFormatSetter
import java.io.File

internal class ChatFileUploader(
    private val context: Context?,
    private val authority: String?
) {

    /**
     * These callbacks run from the receiver's onReceive. onFileUriError fires when an auto-open
     * download finishes but no content Uri can be built because authority is null.
     */
    interface DownloadListener {
        fun onFileReady(uri: Uri, mimeType: String)
        fun onDownloadFinished()
        fun onFileUriError()
    }

    var listener: DownloadListener? = null

    /**
     * Keyed by DownloadManager id. A completion broadcast whose id is not here, including the -1
     * fallback, is ignored.
     */
    private val downloadFiles: MutableMap<Long, File> = mutableMapOf()
    private val autoOpenIds: MutableList<Long> = mutableListOf()

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            context ?: return

            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val file = downloadFiles[downloadId] ?: return

            if (autoOpenIds.contains(downloadId)) {
                val fileUri = authority?.let {
                    FileProvider.getUriForFile(context, authority, file)
                }
                if (fileUri != null) {
                    listener?.also {
                        val mimeType = AttachmentHelper.getMimeType(file.name)
                        it.onFileReady(fileUri, mimeType)
                    }
                } else listener?.onFileUriError()
            } else listener?.onDownloadFinished()
        }
    }

    fun registerReceiver() {
        context?.also { it.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) }
    }

    fun unregisterReceiver() {
        context?.also {
            it.unregisterReceiver(receiver)
        }
    }

    @Suppress("DEPRECATION")
    fun enqueueDownload(file: String, fileName: String?, autoOpen: Boolean) {
        context ?: return

        // The name is fileName, or else the last path segment of the URL. A blank result becomes a
        // formatted current timestamp, and characters that file names cannot hold become
        // underscores, so "a:b?.pdf" turns into "a_b_.pdf".
        val pathname = (fileName ?: file.substringAfterLast("/")).run {
            if (isBlank()) TimeFormatSetter.formatDate(System.currentTimeMillis())
            else this
        }.replace("""(\?|:|"|\*|\||/|\\|<|>|\u0000)""".toRegex(), "_")

        val destinationFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            pathname
        )

        val request = DownloadManager.Request(Uri.parse(file))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setNotificationVisibility(
                if (autoOpen)
                    DownloadManager.Request.VISIBILITY_VISIBLE
                else
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pathname)
            .setTitle(pathname)
            .setDescription("Downloading")
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A failed enqueue is caught and printed, so no id is recorded and no listener call
        // follows.
        try {
            val downloadId = downloadManager.enqueue(request)
            downloadFiles[downloadId] = destinationFile
            if (autoOpen) {
                autoOpenIds.add(downloadId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
