/*
 * An emoji-capable edit text that accepts rich content committed by the keyboard (GIFs, images or
 * links) and passes it to a listener. onCreateInputConnection advertises image MIME types and
 * wraps the input connection so that committed content reaches saveInputContent. saveInputContent
 * either reports a link, or copies the content into the cache directory and reports the file path
 * as a GIF or an image. The view registers itself as its own TextWatcher in every constructor, and
 * checkTypingStopped compares the clock against lastChangeTime before reporting that typing has
 * stopped.
 */
package com.synevik.library.utils.views.edit_text

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.emoji.widget.EmojiAppCompatEditText
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class RichEditText : EmojiAppCompatEditText, TextWatcher {

    constructor(context: Context) : super(context) {
        addTextChangedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTextChangedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addTextChangedListener(this)
    }

    private val typingDelay = 1000L
    /**
     * Twice typingDelay, so 2000 ms.
     */
    private val longTypingDelay = 2 * typingDelay
    /**
     * Wraps checkTypingStopped as a Runnable.
     */
    private val stopTypingRunnable = Runnable { checkTypingStopped() }

    private var lastChangeTime = 0L
    private var isTyping = false

    /**
     * Receives typing and content events; every call uses a safe call, so while this is null the
     * events are dropped.
     */
    var listener: RichTextListener? = null

    interface RichTextListener {
        /**
         * Has an empty default body, so implementers only have to supply the three content
         * callbacks.
         */
        fun onTypingStopped() {}

        fun onGifReceived(path: String)
        fun onImageReceived(path: String)
        fun onLinkReceived(link: String)
    }

    fun setStopTypingDelay(delay: Long) {
    }

    override fun onCreateInputConnection(editorInfo: EditorInfo?): InputConnection? {
        val inputConnection = super.onCreateInputConnection(editorInfo)
        try {
            // Declares GIF and other image MIME types so the keyboard may offer image content; if
            // editorInfo is null, the !! throws, the outer catch absorbs it and the plain
            // connection is returned.
            EditorInfoCompat.setContentMimeTypes(
                editorInfo!!,
                arrayOf("image/gif", "image/*", "image/jpg", "image/png")
            )
            val callback =
                InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                    val lacksPermission =
                        (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
                    // On API 25 and later with that bit set, read permission is requested before
                    // the URI is opened; if the request fails, false rejects the commit.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) && lacksPermission) {
                        try {
                            inputContentInfo.requestPermission()
                        } catch (e: Exception) {
                            return@OnCommitContentListener false
                        }
                    }
                    // Any failure while copying or notifying makes the callback return false; true
                    // tells the keyboard the content was consumed.
                    try {
                        saveInputContent(inputContentInfo);
                    } catch (e: Exception) {
                        return@OnCommitContentListener false
                    }
                    true
                }

            // The wrapper routes commitContent to the callback; a null inputConnection makes the
            // !! throw, so execution falls through to return null.
            return InputConnectionCompat.createWrapper(inputConnection!!, editorInfo, callback)

        } catch (e: Exception) {

        }

        // Reached only after an exception above, giving back the unwrapped connection.
        return inputConnection
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * A non-blank link URI takes precedence: only onLinkReceived fires and nothing is copied.
     */
    private fun saveInputContent(inputContentInfo: InputContentInfoCompat) {
        var linkUrl = inputContentInfo.linkUri?.toString()
        if (linkUrl != null && !linkUrl.isBlank()) {
            listener?.onLinkReceived(linkUrl)
        } else {
            var isGif = false;
            val description = inputContentInfo.description;

            val directory = context.cacheDir
            var fileName = inputContentInfo.contentUri.toString().substringAfterLast("/")

            val imagePath = File(directory, fileName)
            val inputStream: InputStream? =
                context.contentResolver.openInputStream(inputContentInfo.contentUri)

            // If the resolver returns null, nothing is copied but the listener still receives the
            // path.
            inputStream?.use { input ->
                FileOutputStream(imagePath).use { outputStream ->
                    input.copyTo(outputStream)
                }
            }

            // The GIF case is chosen from the description's MIME type, not from the file name.
            isGif = description.hasMimeType("image/gif")

            if (isGif) {
                listener?.onGifReceived(imagePath.path)
            } else {
                listener?.onImageReceived(imagePath.path)
            }
        }
    }

    private fun checkTypingStopped() {
        // The condition reduces to now > lastChangeTime + 500; with lastChangeTime 10000 it
        // reports only once the clock passes 10500.
        if (System.currentTimeMillis() > lastChangeTime + typingDelay - 500) {
            isTyping = false
            listener?.onTypingStopped()
        }
    }
}
