/*
 * Markwon calls this plugin's hooks. configureConfiguration installs the Coil-backed loader, and
 * configureSpansFactory turns image nodes into spans whose drawables that loader fills. The
 * set-text hooks attach and detach those drawables on the TextView. Each loading drawable is
 * mapped to its pending Coil request until that request finishes or is cancelled.
 */
package com.synevik.library.typing

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

/** Markwon plugin that loads the images of rendered markdown (and emoji pictures) with Coil. */
internal class CoilLoaderPlugin private constructor(
    private val context: Context,
    private val imageLoader: ImageLoader
) : AbstractMarkwonPlugin() {

    companion object {
        fun create(context: Context, imageLoader: ImageLoader) = CoilLoaderPlugin(context, imageLoader)
    }

    private val loader = object : AsyncDrawableLoader() {
        // Keyed by the AsyncDrawable, so cancel can find and dispose the request started for it.
        private val requests = HashMap<AsyncDrawable, Disposable>()

        override fun load(drawable: AsyncDrawable) {
            val request = ImageRequest.Builder(context)
                .data(drawable.destination)
                .target(onSuccess = { result: Drawable ->
                    requests.remove(drawable)
                    // the span may have left the text meanwhile
                    if (drawable.isAttached) drawable.result = result
                }, onError = { requests.remove(drawable) })
                .build()
            // enqueue returns at once. The Disposable kept here lets cancel stop the request, and
            // either callback drops the entry again.
            requests[drawable] = imageLoader.enqueue(request)
        }

        override fun cancel(drawable: AsyncDrawable) {
            requests.remove(drawable)?.dispose()
        }

        // Returning null means nothing is drawn until the image arrives.
        override fun placeholder(drawable: AsyncDrawable): Drawable? = null
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // Image nodes become spans whose AsyncDrawables are filled through the loader installed
        // below.
        builder.setFactory(Image::class.java, ImageSpanFactory())
    }

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.asyncDrawableLoader(loader)
    }

    /**
     * Unschedules the previous text's drawables before that text is replaced, so they stop
     * invalidating this view.
     */
    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        AsyncDrawableScheduler.unschedule(textView)
    }

    /**
     * Schedules the new text's drawables, so a finished load redraws the TextView.
     */
    override fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }
}
