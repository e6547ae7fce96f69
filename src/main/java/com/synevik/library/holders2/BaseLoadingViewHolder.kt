/*
 * Adds upload progress to a message bubble. The holder gets a shared MessagesSender through the
 * library's Koin instance. After the view is attached, it asks the sender whether the message's
 * file is still uploading; if so, it shows the progress ring and cancel button and registers
 * itself as that file's listener. Binding only hides the overlay, and detaching unregisters, so a
 * holder that leaves the screen stops getting upload callbacks.
 */
package com.synevik.library.holders2

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.logger.Logger
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.messageholders.AttachableViewHolder
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.utils.views.HCCircularProgressBar
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

internal abstract class BaseLoadingViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionsListener
) : BaseMessageViewHolder(view, chatAreaTheme, listener), MessagesSender.UploadListener,
    KoinComponent, AttachableViewHolder {

    private val progressContainer: View = view.findViewById(R.id.hc_progress_bar_container)
    private val progressBar: HCCircularProgressBar = view.findViewById(R.id.hc_progress_bar)
    private val cancelButton: AppCompatImageButton = view.findViewById(R.id.hc_action_cancel)
    private val retryButton: AppCompatImageButton = view.findViewById(R.id.hc_action_retry)

    @OptIn(KoinInternalApi::class)
    private val loaderLazy = lazy(KoinPlatformTools.defaultLazyMode()) {
        if (this is KoinScopeComponent) {
            scope.get<MessagesSender>()
        } else {
            getKoin().scopeRegistry.rootScope.get<MessagesSender>()
        }
    }

    private val loader: MessagesSender
        get() = loaderLazy.value

    /**
     * Reading loader here forces the lazy lookup during construction, so loaderLazy must stay
     * declared above this property.
     */
    private var loaderId: Int =
        loader.nextLocalId()

    /**
     * Routes every Koin lookup from this holder, the sender lookup included, to the library's own
     * Koin application.
     */
    override fun getKoin(): Koin {
        return SyneVik.koinApp.koin
    }

    override fun getId(): Int = loaderId

    /**
     * True only while this holder is registered as the listener for an upload in progress;
     * subclasses read it through getIsSubscribed.
     */
    private var isSubscribed = false

    protected fun getIsSubscribed() = isSubscribed

    /**
     * Whether an upload is shown is decided later, in onAttached, so binding starts with the
     * overlay hidden.
     */
    override fun bind(message: ChatMessage, showDate: Boolean, position: GroupPosition) {
        super.bind(message, showDate, position)
        progressContainer.visibility = View.GONE
        cancelButton.setOnClickListener(::onCancelClick)
    }

    /**
     * Only files that carry fileInfo count as uploads. For those, the sender decides visibility:
     * while the file name is uploading, the overlay and cancel button show and this holder
     * subscribes; otherwise both hide. A null name still goes through the visibility check but is
     * never subscribed.
     */
    fun updateLoadingState() {
        val fileInfo = message?.file?.fileInfo
        val isUpload = fileInfo != null
        Logger.log(TAG, "isUpload: ${message?.isReadOnly}")
        if (!isUpload) {
            progressContainer.visibility = View.GONE
            return
        }

        val fileName = message?.file?.name
        isSubscribed = loader.hasUploadInProgress(fileName)
        progressContainer.visibility = if (isSubscribed) View.VISIBLE else View.GONE
        cancelButton.visibility = if (isSubscribed) View.VISIBLE else View.GONE
        if (fileName == null) {
            Logger.log(TAG, "Can't subscribe. The fileName is null")
            return
        }

        if (isSubscribed) {
            loader.addFileListener(fileName, this)
            progressContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Returns to the idle state: hides the overlay, unregisters, clears the message's read-only
     * flag and drops the subscribed flag.
     */
    fun resetLoading() {
        progressContainer.visibility = View.GONE
        loader.removeFileListener(this)
        message?.isReadOnly = false
        isSubscribed = false
    }

    /** The view is attached after bind, so this is where the upload state is picked up. */
    override fun onAttached() {
        updateLoadingState()
    }

    /**
     * onAttached subscribes again if the upload is still running when the view comes back.
     */
    override fun onDetached() {
        loader.removeFileListener(this)
        isSubscribed = false
    }

    private fun onCancelClick(view: View) {
        val fileName = message?.file?.name
        loader.cancelUpload(fileName)
    }

    /**
     * The value is scaled by 100 for the ring, so 0.37 becomes 37; the overlay is shown in case it
     * was hidden.
     */
    override fun onUploadProgress(fileName: String?, progress: Float) {
        progressContainer.visibility = View.VISIBLE
        progressBar.progress = progress * 100
        Logger.log(TAG, "wtf, progress? : ${progress * 100}")
    }

    /**
     * Any failure resets the holder, whatever retryable says.
     */
    override fun onUploadFailed(fileName: String?, retryable: Boolean) {
        resetLoading()
    }

    companion object {
        private const val TAG = "HCBaseLoadingHolder"
    }
}
