/*
 * Immutable value holder for one agent whose defaults let any field be omitted; the three flags
 * get is-prefixed getters for Java callers.
 */
package com.synevik.library.agent

data class AgentInfo(
    val agentId: Int = 0,
    val avatar: String = "",
    val role: String = "",
    val fullName: String = "",
    val locale: String = "",
    @get:JvmName("isOnline") val online: Boolean = false,
    @get:JvmName("isDisabled") val disabled: Boolean = false,
    @get:JvmName("isVisible") val visible: Boolean = false
) {
    /**
     * Output uses the DAgent label rather than the class name.
     */
    override fun toString(): String =
        "DAgent(id=" + agentId + ", avatar=" + avatar + ", role=" + role + ", fullName=" + fullName +
            ", locale=" + locale + ", isOnline=" + online + ", isDisabled=" + disabled + ", isVisible=" + visible + ")"
}
