/*
 * Shows a waiting card whose colors follow an HCTheme; the card is inflated from the welcome-view
 * layout and attached to this LinearLayout during construction. setTheme takes the card background
 * and message text colors from the theme's system-alert welcome-screen settings, and the progress
 * indicator color from its chat-area settings. Each color is resolved through ViewUtils against
 * this view.
 */
package com.synevik.library.utils.views.waiting_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.synevik.library.binding.LayoutHcWelcomeViewBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.ViewUtils

class HCWaitingView : LinearLayout {

    /**
     * This runs for every constructor after the superclass one, and attach is true, so the
     * inflated layout becomes this view's child.
     */
    private val binding = LayoutHcWelcomeViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun setTheme(theme: HCTheme) {
        with(theme.systemAlerts) {
            with(binding) {
                cardView.setCardBackgroundColor(
                    ViewUtils.resolveColor(this@HCWaitingView, welcomeScreenBackgroundColor)
                )
                welcomeMessage.setTextColor(
                    ViewUtils.resolveColor(this@HCWaitingView, welcomeScreenTextColor)
                )
            }
        }

        with(theme.chatArea) {
            binding.progressWaiting.setIndicatorColor(
                ViewUtils.resolveColor(this@HCWaitingView, progressViewsColor)
            )
        }
    }

    companion object

}
