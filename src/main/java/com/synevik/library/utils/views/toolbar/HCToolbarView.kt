package com.synevik.library.utils.views.toolbar

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.synevik.library.R
import com.synevik.library.binding.ToolbarBinding
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.resolveColor
import com.synevik.library.util.setTintColor
import com.synevik.library.util.setVisibleOrInvisible

import top.defaults.drawabletoolbox.DrawableBuilder

class HCToolbarView : LinearLayout {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    private var unreadCount = 0

    // Agents' names, shown again when nobody is typing
    private var agentsText: CharSequence? = null

    private val updatingTextRunnable = Runnable {
        binding.infoText.setText(SpannableString(context.getString(R.string.hc_messages_updating)))
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        setMoreButtonEnabled(false)
    }

    fun setCloseButtonListener(function: () -> Unit) {
        binding.actionClose.setOnClickListener { function.invoke() }
    }

    fun setCloseButtonVisible(isVisible: Boolean) {
        binding.actionClose.setVisibleOrInvisible(isVisible)
    }

    fun setHomeButtonListener(function: () -> Unit) {
        binding.actionBack.setOnClickListener { function.invoke() }
    }

    fun setHomeButtonVisible(isVisible: Boolean) {
        binding.actionBackContainer.setVisibleOrInvisible(isVisible)
    }

    fun setMoreButtonEnabled(enabled: Boolean) {
        binding.actionMore.isEnabled = enabled
        binding.actionMore.alpha = if (enabled) 1f else 0.3f
    }

    fun setMoreButtonListener(function: () -> Unit) {
        binding.actionMore.setOnClickListener { function.invoke() }
    }

    fun setMoreButtonVisible(isVisible: Boolean) {
        binding.actionMore.setVisibleOrInvisible(isVisible)
    }

    fun setNumber(value: Int) {
        unreadCount = value
        binding.unread.setVisibleOrInvisible(unreadCount > 0)
        binding.unread.text = value.toString()
    }

    fun setTeamOnline(isOnline: Boolean) {
        binding.agents.setTeamOnline(isOnline)
    }

    fun setTitle(title: String) {
        binding.agentsContainer.visibility = View.GONE
        binding.infoText.visibility = View.GONE
        binding.toolbarTitle.visibility = View.VISIBLE
        binding.toolbarTitle.text = title
    }

    fun setTypingStatus(result: SpannableString?) {
        val text = result ?: agentsText
        binding.infoText.text = text
    }

    fun applyTheme(hcTheme: HCTheme): Unit? {
        binding.agents.setDesign(hcTheme)

        val mainColor = when {
            hcTheme.usesCustomMainColor() -> hcTheme.mainColor
            else -> hcTheme.toolbarArea.backgroundColor ?: R.color.hc_color_white
        }

        binding.agents.setColors(mainColor, R.color.hc_color_online_bg)

        val theme = hcTheme.toolbarArea
        visibility = if (theme.isVisible) VISIBLE else GONE

        if (!theme.isVisible) {
            return Unit
        }

        val shouldPaintManually =
            hcTheme.usesCustomMainColor() || hcTheme.shouldPaintIconsAutomatically

        binding.actionBack.setImageResource(theme.backButtonDrawableRes)
        binding.actionClose.setImageResource(theme.closeButtonDrawableRes)

        val mainColorResolved = resolveColor(hcTheme.mainColor)

        if (shouldPaintManually) {
            val mainBackColor = ColorParser.getContrastIconColor(mainColorResolved)

            binding.actionBack.setTintColor(mainBackColor)
            binding.actionClose.setTintColor(mainBackColor)
            binding.actionMore.setTintColor(mainBackColor)
        }

        val agentsTextColor = when {
            shouldPaintManually -> ColorParser.getContrastTextColor(mainColorResolved)
            else -> resolveColor(theme.agentsTextColor)
        }

        binding.infoText.setTextColor(agentsTextColor)
        binding.toolbarTitle.setTextColor(agentsTextColor)

        val shouldToggleStatusBar =
            (theme.isStatusBarLight && !hcTheme.usesCustomMainColor()
                    || ColorParser.isLight(resolveColor(hcTheme.mainColor)))

        if (shouldToggleStatusBar) {
            context?.let { ContextUtils.setLightStatusBar(it) }
        }
        theme.statusBarColor?.let {
            val color = resolveColor(it)
            context?.let { context -> ContextUtils.setStatusBarColor(context, color) }
        }

        binding.unread.background = DrawableBuilder()
            .rectangle()
            .cornerRadius(ContextUtils.dpToPx(context, 60))
            .solidColor(Color.WHITE)
            .build()

        theme.backgroundColor?.let {
            val mainBack = resolveColor(it)
            setBackgroundColor(mainBack)
            binding.unread.setTextColor(mainBack)
        }

        theme.outlineColor?.let {
            binding.toolbarOutline.setBackgroundColor(resolveColor(it))
        }
        return Unit
    }

    internal fun setAgentsAvatars(avatarsList: List<ChatParticipant>?) {
        binding.agentsContainer.visibility = View.VISIBLE
        binding.infoText.visibility = View.VISIBLE
        binding.toolbarTitle.visibility = View.GONE

        avatarsList?.let {
            binding.agents.setAgents(it)
        }

        updateAgentsNames()
    }

    fun setAgentOnline(isOnline: Boolean, agentId: Int) {
        binding.agents.setAgentOnline(isOnline, agentId)
    }

    private fun updateAgentsNames() {
        val text = binding.agents.agentsNames
        binding.infoText.text = text
        agentsText = text
    }
}
