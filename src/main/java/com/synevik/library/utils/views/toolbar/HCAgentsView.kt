/*
 * Shows the toolbar's agents as a row of overlapping round avatars, rebuilt from scratch on every
 * setAgents call, and passes online-state changes on to AgentAvatarsManager, which owns each
 * avatar's online dot. Placeholder colours are read only while avatars are built, so setDesign has
 * to run before setAgents to take effect, and a later setDesign changes nothing until the next
 * setAgents.
 */
package com.synevik.library.utils.views.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.goodayapps.widget.AvatarView
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.bindAvatar

/**
 * The toolbar's agents: up to three overlapping round avatars, each with an online dot kept by
 * [AgentAvatarsManager].
 */
internal class HCAgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The manager gets this view as the parent of its dots and ties each dot to an agent's
     * customerId, the same id setAgentOnline takes as agentId.
     */
    private val manager = AgentAvatarsManager(this)
    private var agents: List<ChatParticipant> = emptyList()
    /**
     * Both stay null until setDesign finds a colour resource; while null, each avatar falls back
     * to the agent's own color and to white text.
     */
    private var placeholderColor: Int? = null
    private var placeholderTextColor: Int? = null

    /** Names of the agents shown, e.g. "Anna, Ben". */
    val agentsNames: String
        get() = agents.joinToString(", ") { it.displayName }

    fun setDesign(theme: HCTheme) {
        val avatarTheme = theme.toolbarArea.avatarTheme
        // The theme holds colour resource ids, which are resolved to colour ints here; a missing
        // resource leaves the field null.
        placeholderColor = avatarTheme.avatarPlaceholderBackgroundColor?.let { ContextCompat.getColor(context, it) }
        placeholderTextColor = avatarTheme.avatarPlaceholderTextColor?.let { ContextCompat.getColor(context, it) }
    }

    /** Colour resources of the online dot: [offlineColor] when away, [onlineColor] when online. */
    fun setColors(offlineColor: Int, onlineColor: Int) {
        manager.setColors(offlineColor, onlineColor)
    }

    fun setTeamOnline(isOnline: Boolean) {
        manager.setOnline(isOnline)
    }

    fun setAgentOnline(isOnline: Boolean, agentId: Int) {
        manager.setAgentOnline(isOnline, agentId)
    }

    fun setAgents(participants: List<ChatParticipant>) {
        // Hidden participants are dropped before the cap. For example, with five participants
        // whose first two are hidden, the third, fourth and fifth are shown.
        agents = participants.filter { it.visible }.take(MAX_AVATARS)
        // Old avatars and their dots go first, so repeated calls never stack views or leave a dot
        // without its avatar.
        removeAllViews()
        manager.clearViews()

        // The avatar side is the view's fixed height in pixels. A missing or zero height, or the
        // negative wrap/match constants, fall back to 32 dp, for example 96 px at density 3.
        val size = layoutParams?.height?.takeIf { it > 0 } ?: (DEFAULT_SIZE_DP * resources.displayMetrics.density).toInt()
        // each avatar overlaps the previous one by a third
        val step = size * 2 / 3
        agents.forEachIndexed { index, agent ->
            val avatar = AvatarView(context).apply {
                // START with CENTER_VERTICAL places each avatar by its margin alone, and
                // FrameLayout draws later children over earlier ones.
                layoutParams = LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL).apply {
                    leftMargin = index * step
                }
                bindAvatar(
                    agent.avatarUrl,
                    agent.displayName,
                    placeholderColor ?: agent.color,
                    textColor = placeholderTextColor ?: Color.WHITE
                )
            }
            addView(avatar)
            // the dot is placed once the avatar is measured (the manager posts it), then given its state
            manager.addOnlineView(avatar, agent.customerId)
            post { manager.setAgentOnline(agent.online, agent.customerId) }
        }
    }

    private companion object {
        /**
         * MAX_AVATARS also bounds agentsNames, which joins only the capped list.
         */
        const val MAX_AVATARS = 3
        const val DEFAULT_SIZE_DP = 32
    }
}
