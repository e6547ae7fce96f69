/*
 * Base view model for chat screens that is also its own coroutine scope, running children on the
 * main dispatcher under a supervisor job that is cancelled when the model is cleared. It reads
 * options and state from the shared repository and records the last visible screen. It resolves
 * chat participants either from the repository or as a locally built support-team participant
 * cached on first use. It also assembles a device registration payload from a push token, device
 * attributes and stored identifiers.
 */
package com.synevik.library.base

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModel
import com.synevik.library.R
import com.synevik.library.user.UserRegistrationResponse
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.device.createAttributes
import com.synevik.library.device.createDeviceOut
import com.synevik.library.firebase.FirebaseTokenManager
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.local.Device
import com.synevik.library.repository.models.local.DeviceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

@Suppress("unused")
internal abstract class BaseChatPresenter(
    protected val appContext: Context,
    protected val repository: Repository
) : ViewModel(), CoroutineScope {

    /**
     * Read once when the presenter is constructed, so later option changes in the repository are
     * not seen here.
     */
    val options: HCOptions = repository.getOptions()

    /**
     * Support-team participant built lazily by resolveAgent and then reused for the life of this
     * presenter.
     */
    private var supportAgent: ChatParticipant? = null


    fun saveLastScreen(screenName: String) {
        repository.saveLastScreenTag(screenName)
        // Any screen other than the chat fragment clears the remembered chat id, so only the chat
        // screen keeps it.
        if (screenName != "HcChatFragment") {
            repository.clearLastChatId()
        }
    }

    fun resolveAgent(agentId: Int?): ChatParticipant? {
        // A non-null, non-negative id such as 0 or 5 is looked up in the repository; null or a
        // negative id like -1 falls back to the support-team participant.
        return if (agentId != null && agentId >= 0) {
            repository.getAgent(agentId)
        } else {
            // Built only on first use, with the support team name formatted into a string
            // resource, a light grey color and a group icon.
            if (supportAgent == null) {
                val supportTitle = repository.getSupportTeamName()
                val user = ChatParticipant()
                user.displayName = appContext.getString(R.string.hc_support_team, supportTitle)
                user.color = Color.parseColor("#f3f3f3")
                user.avatarDrawable =
                    AppCompatResources.getDrawable(
                        appContext,
                        R.drawable.ic_hc_group
                    )
                user.isApplication = true
                supportAgent = user
            }
            return supportAgent
        }
    }

    fun getChatViewType() = repository.chatViewType

    fun isBrandingEnabled(): Boolean = repository.isBrandingEnabled()

    fun isCustomerHasChats(): Boolean = repository.isCustomerHasChats

    /**
     * A supervisor job keeps one failing child coroutine from cancelling its siblings.
     */
    private val parentJob: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's job so every coroutine launched from this presenter stops with the
        // view model.
        cancel()
    }

    protected suspend fun registerDevice(user: HCUser?): UserRegistrationResponse {
        val firebaseTokenManager = FirebaseTokenManager(repository.secureRepository)
        val token = firebaseTokenManager.fetchToken(appContext)
        // A blank token does not stop registration; only a warning is logged and the attributes
        // are built from the blank token.
        if (token.isBlank()) {
            Log.w(
                "HCLog",
                "Firebase token is blank yet. Try to call updateUser later to enable push notifications"
            )
        }
        val device = Device()
        val deviceData = DeviceData()
        deviceData.setAttributes(appContext.createAttributes(token))
        device.setData(deviceData)
        val customerId = repository.customerRepository.deviceId
        val initModel = repository.secureRepository.getInitModel()
        // Falls back to application id 0 when there is no init model.
        val applicationId = initModel?.appId ?: 0
        return UserRegistrationResponse(
            customerId,
            createDeviceOut(device, user, customerId, applicationId)
        )
    }
}
