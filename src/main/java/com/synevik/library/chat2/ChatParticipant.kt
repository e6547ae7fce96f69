/*
 * Builds a chat participant from a customer record, an application agent, an application, a local
 * user or a bare name, deriving initials from the display name in every case. The companion
 * supplies a fallback avatar color from a fixed palette keyed by id. Fields a constructor does not
 * set keep their defaults, such as customerId -1, color 0, and visible and enabled true.
 */
package com.synevik.library.chat2

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.remote.application.ApplicationData
import com.synevik.library.repository.models.remote.application.NApplicationAgent
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.url.ImageUrls
import com.synevik.library.util.ColorParser
import com.synevik.library.util.NameFormatter

internal class ChatParticipant() {

    companion object Factory {

        /**
         * Indexes a 12-color palette by id % 12, so id 14 gives the third entry; a negative id
         * gives a negative index, for which getOrElse returns 0.
         */
        fun colorForId(id: Int): Int {
            return arrayOf(
                Color.parseColor("#1abc9c"),
                Color.parseColor("#2ecc71"),
                Color.parseColor("#3d9cdc"),
                Color.parseColor("#f1c516"),
                Color.parseColor("#e68127"),
                Color.parseColor("#e75142"),
                Color.parseColor("#374c61"),
                Color.parseColor("#17b8ee"),
                Color.parseColor("#ec6988"),
                Color.parseColor("#9e5eb8"),
                Color.parseColor("#6a67ce"),
                Color.parseColor("#e03030")
            ).getOrElse(id % 12) { 0 }
    }
    }

    var customerId: Int = -1
        private set
    var displayName: String = ""
    var initials: String = "?"
        private set
    var visible: Boolean = true
        private set
    var enabled: Boolean = true
        private set
    private var email: String? = null
    var avatarUrl: String? = null
        private set
    var isApplication: Boolean = false
    var online: Boolean = false
        private set
    var color: Int = 0
    var avatarDrawable: Drawable? = null
    private var deviceId: Int = 0
    private var countryCode: String? = null
    private var country: String? = null
    private var city: String? = null
    private var unsubscribed: Boolean = false
    private var blocked: Boolean = false

    /**
     * The text before the first space, so "Ann Lee" gives "Ann"; null when the name is blank.
     */
    val firstName: String?
        get() {
            return if (displayName.isBlank()) null else displayName.split(" ").firstOrNull()
        }

    /**
     * Sets only the name and initials, so customerId stays -1.
     */
    constructor(name: String) : this() {
        displayName = name
        initials = NameFormatter.initials(name)
    }

    constructor(customer: NCustomer) : this() {
        customerId = customer.id
        deviceId = customer.deviceId
        // Falls back to the generated name when the customer has no name.
        displayName = customer.name ?: customer.generatedName
        initials = NameFormatter.initials(displayName)
        countryCode = customer.countryCode
        country = customer.country
        city = customer.city
        // Uses the customer's own color when one is given, otherwise the palette color for its id.
        color = customer.color?.let(ColorParser::parse) ?: colorForId(customer.id)
        email = customer.email
        unsubscribed = customer.isUnsubscribed
        blocked = customer.isBlocked
    }

    constructor(agent: NApplicationAgent) : this() {
        customerId = agent.id
        displayName = agent.fullName
        initials = NameFormatter.initials(displayName)
        avatarUrl = ImageUrls.resolveUrl(0, agent.avatar)
        visible = agent.isVisible
        online = agent.isOnline
        color = colorForId(agent.id)
        // enabled is given the opposite of isDisabled.
        enabled = !agent.isDisabled
    }

    constructor(data: ApplicationData) : this() {
        // A missing id becomes 0 and a missing display name becomes an empty string; color stays
        // 0.
        customerId = data.id ?: 0
        displayName = data.attributes?.displayName ?: ""
        initials = NameFormatter.initials(displayName)
        avatarUrl = ImageUrls.resolveUrl(0, data.attributes?.icon)
        // Only this constructor marks the participant as an application.
        isApplication = true
    }

    constructor(customer: HCUser) : this() {
        // The server id is used as customerId.
        customerId = customer.serverId
        displayName = customer.name ?: ""
        initials = NameFormatter.initials(displayName)
        email = customer.email
    }
}
