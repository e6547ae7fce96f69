/*
 * Renders knowledge-base article HTML inside a WebView, serving recognised image links as bitmaps
 * scaled to the view's width and cancelling every link navigation in favour of the listener. Each
 * finished page load fetches a stylesheet and injects it, together with a script that makes each
 * image clickable. Setting `listener` registers a `JsBridge` under the name `AndroidCallback`. The
 * injected scripts call back through it, and `onScriptLoaded` schedules `onScriptReady` 500 ms
 * later on the main thread. `setTheme` only affects styles injected after it is called, so it
 * belongs before `loadHtml`.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.messages.MediaLinkUtils
import com.synevik.library.util.AvatarBitmapBuilder
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), CoroutineScope {

    /**
     * Each assignment removes the previous bridge and clears its listener, which also cancels any
     * pending `onScriptReady` for it. A null value leaves no `AndroidCallback` interface
     * registered.
     */
    var listener: Listener? = null
        set(value) {
            field = value

            removeJavascriptInterface("AndroidCallback")
            jsBridge?.clearListener()
            jsBridge = value?.let {
                JsBridge(it).also { bridge ->
                    addJavascriptInterface(bridge, "AndroidCallback")
                }
            }
        }

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Main

    /**
     * Read only when the style script is built, to decide whether the `dark-theme` class is added.
     */
    private var lightTheme = true
    private var jsBridge: JsBridge? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                injectStyles()
            }

            // Links that `MediaLinkUtils` accepts are decoded through Coil and re-encoded as PNG.
            // The height comes from `AvatarBitmapBuilder.scaleHeight`, given the drawable's
            // intrinsic size and the view's current width. All other requests go to default
            // loading.
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                if (url?.let(MediaLinkUtils::isImageLink) == true) {
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .allowHardware(false)
                        .build()
                    // A null drawable falls back to the WebView's own request for the same URL.
                    return loadDrawable(context, request)?.let {
                        val bWidth = this@ArticleWebView.width
                        val bHeight = AvatarBitmapBuilder.scaleHeight(
                            it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat(), bWidth)
                        val data = it.toBitmap(bWidth, bHeight).toPngStream(Bitmap.CompressFormat.PNG)
                        WebResourceResponse("image/gif", "UTF-8", data)
                    } ?: super.shouldInterceptRequest(view, url)
                }
                return super.shouldInterceptRequest(view, url)
            }

            // Returning true cancels every navigation, so the article page stays loaded. A null
            // url reaches the listener as the text "null".
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                listener?.onUrlClicked(url.toString())
                return true
            }
        }

        webChromeClient = WebChromeClient()
    }

    fun setTheme(theme: HCTheme) {
        // Resolves the message-area background colour and stores whether it is light.
        lightTheme = ColorParser.isLight(ContextUtils.resolveColor(context, theme.messageArea.backgroundColor))
    }

    private fun normalizeHtml(data: String): String {
        var result = data
        result = result.replace("#", "%23")
        result = result.replace("src=\"//", "src=\"https://")
        return result
    }

    /**
     * Compresses into memory with quality 80 and returns a stream over the finished bytes.
     */
    private fun Bitmap.toPngStream(compressFormat: Bitmap.CompressFormat): InputStream {
        val out = ByteArrayOutputStream()
        this.compress(compressFormat, 80, out)
        val bytes = out.toByteArray()
        return ByteArrayInputStream(bytes)
    }

    // Loads the image synchronously, the WebView waits for the intercepted response
    private fun loadDrawable(context: Context, request: ImageRequest): Drawable? = runBlocking {
        context.imageLoader.execute(request).drawable
    }

    fun loadHtml(data: String) {
        loadData(normalizeHtml(data), "text/html; charset=utf-8", "UTF-8")
    }

    /**
     * Runs on the main dispatcher, reading the stylesheet on IO and falling back to the `kb.css`
     * asset if the download fails. If reading the asset also fails, the error is printed and the
     * script is built from an empty source.
     */
    private fun injectStyles() {
        launch {
            val source = withContext(Dispatchers.IO) {
                try {
                    val bytes = try {
                        URL("https://static.example/assets/css/sdk/main.min.css")
                            .openStream()
                            .buffered()
                            .use { it.readBytes() }
                    } catch (e: Exception) {
                        // Falls back to the stylesheet bundled in the assets
                        context.assets.open("kb.css")
                            .buffered()
                            .use { it.readBytes() }
                    }
                    // NO_WRAP keeps the Base64 text on one line, so it fits inside the
                    // single-quoted string passed to `window.atob`.
                    Base64.encodeToString(bytes, Base64.NO_WRAP)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            try {
                // The style script runs first, and it is the one that calls `onScriptLoaded`. The
                // image-click script is loaded second.
                loadUrl(buildStyleScript(source, lightTheme))
                loadUrl(getImageClickScript())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun buildStyleScript(style: String, isBgLight: Boolean): String {
        var script = "javascript:(function() {" +
                "var parent = document.getElementsByTagName('head').item(0);" +
                "var style = document.createElement('style');" +
                "style.type = 'text/css';" +
                // The stylesheet is passed BASE64-encoded and decoded in the page
                "style.innerHTML = window.atob('" + style + "');" +
                "parent.appendChild(style)"
        script += ";"

        script += "AndroidCallback.onScriptLoaded();"

        // A dark background adds the `dark-theme` class to the body, for the stylesheet to react
        // to.
        if (!isBgLight) {
            script += "var body = document.body; body.classList.add(\"dark-theme\");"
        }
        script += "})()"
        return script
    }

    /**
     * Assigns every `img` an onclick handler that passes its `src` to
     * `AndroidCallback.onImageClicked`.
     */
    private fun getImageClickScript(): String {
        return "javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].pos = i;" +
                "imgs[i].onclick=function(){" +
                "AndroidCallback.onImageClicked(this.src);}}})()"
    }

    interface Listener {
        fun onScriptReady()
        fun onImageClicked(url: String)
        fun onUrlClicked(url: String)
    }

    class JsBridge(private var listener: Listener?) {
        private val handler = Handler(Looper.getMainLooper())

        private val notifyRunnable = Runnable {
            getListener()?.onScriptReady()
        }

        fun getListener() = listener

        /**
         * Cancels every pending ready notification before dropping the listener, so a replaced
         * listener is never notified.
         */
        fun clearListener() {
            handler.removeCallbacks(notifyRunnable)
            listener = null
        }

        @JavascriptInterface
        fun onImageClicked(src: String) {
            listener?.onImageClicked(src)
        }

        @JavascriptInterface
        fun onScriptLoaded() {
            // Each call schedules another notification 500 ms later.
            handler.postDelayed(notifyRunnable, 500)
        }
    }
}
