/*
 * Exposes the SDK's public operations: most methods forward straight to SyneVikCore, start and
 * openArticle launch SDK activities from the stored context with a slide-in animation, and push
 * handling goes to ContextUtils. Because the core is injected lazily, SyneVik.koinApp must provide
 * a SyneVikCore before the first call that touches component.
 */
package com.synevik.library.core

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.R
import com.synevik.library.chat.ChatFlags
import com.synevik.library.chatlist.ChatListFlags
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.util.ContextUtils
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Thin entry point that forwards public calls to SyneVikCore, which is resolved lazily from the
 * SDK's own Koin app rather than any global container.
 */
internal class SyneVikFacade(private val context: Context) : KoinComponent {
    /**
     * Resolved on first access, not when the facade is constructed.
     */
    private val component: SyneVikCore by inject()

    fun initialize(
        organisation: String,
        uid: Int,
        secret: String,
        user: HCUser?,
        callback: Callback<Any?>?,
        options: HCOptions?
    ) {
        component.initialize(organisation, uid, secret, user, callback, options)
    }

    fun reset() = component.sendCloseBroadcast()

    fun getChatUrl(): String? = component.getLastChatUrl()

    fun getTheme(): HCTheme? = component.getTheme()

    fun getState() = component.getState()

    fun getUser(): HCUser? = component.getUser()

    /**
     * Overridden so inject() reads from SyneVik.koinApp and stays apart from a host app's Koin
     * setup.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    val isChatEnabled get() = ChatFlags.isEnabled()

    val isChatListEnabled get() = ChatListFlags.isEnabled()

    /**
     * Compares the core's state to READY on every read.
     */
    val isReady get() = component.getState() == SyneVik.State.READY

    fun clearSession() = component.reloadCustomer()

    fun refresh(callback: Callback<Any?>?) {
        component.logout(callback)
    }

    /**
     * The wrapper lets a null caller callback be passed through; results and error messages reach
     * the caller unchanged.
     */
    fun updateUser(user: HCUser?, callback: Callback<HCUser>?) {
        component.updateUser(user,
            object : Callback<HCUser>() {
                override fun onSuccess(result: HCUser?) {
                    callback?.onSuccess(result)
                }

                override fun onError(message: String) {
                    callback?.onError(message)
                }
            }
        )
    }

    fun getUnreadCount(callback: Callback<Int>) {
        component.getUnreadChatsCount(callback)
    }

    fun trackEvent(eventName: String, attributes: Map<String, Any>?, callback: Callback<Any?>?) {
        component.trackEvent(eventName, attributes, callback)
    }

    /**
     * Options are saved before the activity starts so the main screen is opened after they are
     * stored.
     */
    fun start(options: HCOptions?, callback: Callback<Any?>? = null) {
        component.saveOptions(options)
        openMainActivity(callback)
    }

    private fun openMainActivity(callback: Callback<Any?>?) {
        // Success is reported before startActivity is called.
        callback?.onSuccess(null)
        val intent = SyneVikMainActivity.createIntent(context)
        // NEW_TASK is required when the context is not an activity; EXCLUDE_FROM_RECENTS keeps the
        // SDK screen out of the recents list.
        intent.flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // The new screen slides in from the bottom while the one left behind has no animation.
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.anim_hc_slide_in_bottom,
            R.anim.anim_hc_none
        )
        context.startActivity(intent, options.toBundle())
    }

    fun handlePushMessage(message: RemoteMessage, parentIntents: List<Intent>?) {
        // parentIntents pass through unchanged.
        ContextUtils.handlePushMessage(context, message, parentIntents)
    }

    fun updatePushState(token: String?, isEncoded: Boolean) {
        // Forwards the push token and its encoding flag to the core's sendMessage.
        component.sendMessage(token, isEncoded)
    }

    fun openArticle(articleId: Int) {
        // Launched with the same flags and animation as the main screen.
        val intent = HcKbArticleActivity.createIntent(context, articleId)
        intent.flags =
            (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.anim_hc_slide_in_bottom,
            R.anim.anim_hc_none
        )
        context.startActivity(intent, options.toBundle())
    }
}
