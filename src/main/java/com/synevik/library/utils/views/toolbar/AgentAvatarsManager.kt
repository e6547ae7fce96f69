package com.synevik.library.utils.views.toolbar

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.synevik.library.R
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.DimenUtils
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView

class AgentAvatarsManager(
    parentView: FrameLayout
) {

    companion object {
        private const val onlineTag = "HCOnliner"
    }

    private val parent: FrameLayout = parentView
    private val context: Context = parentView.context

    private var defaultColor = R.color.hc_color_white
    private var onlineColor = R.color.hc_color_online_bg
    private var offlineColor = R.color.hc_color_white

    private val onlineViews = SparseArray<HCOnlineView>()
    private var online = true

    fun setColors(offlineColor: Int, onlineColor: Int) {
        this.offlineColor = offlineColor
        this.onlineColor = onlineColor
    }

    fun setAgentOnline(isOnline: Boolean, agentId: Int) {
        onlineViews[agentId]?.setOnline(isOnline, online)
    }

    fun setOnline(online: Boolean) {
        this.online = online
        for (i in 0 until onlineViews.size()) {
            val key = onlineViews.keyAt(i)
            val onlineView = onlineViews.valueAt(i)
            when {
                online -> onlineView.updateVisibility()
                else -> onlineView.animateHide()
            }
        }
    }

    fun addOnlineView(view: View?, position: Int) {
        parent.post {
            val onlineView = createOnlineView(view)
            onlineViews.put(position, onlineView)
            parent.addView(onlineView)
        }
    }

    fun clearViews() {
        onlineViews.clear()
    }

    private fun createOnlineView(view: View?): HCOnlineView {
        val onlineView = HCOnlineView(context).apply {
            id = View.generateViewId()
            tag = onlineTag
            setColorsFromResources(defaultColor, offlineColor, onlineColor)
        }

        view?.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams

            val size = DimenUtils.getDimenPx(onlineView.context, R.dimen.hc_onliner_size)
            val layoutParams = FrameLayout.LayoutParams(size, size, Gravity.TOP)

            // Offset the indicator towards the right side of the avatar
            val leftMargin = params.leftMargin + (it.measuredWidth * 3.2 / 5).toInt()

            layoutParams.setMargins(
                leftMargin,
                ContextUtils.dpToPx(onlineView.context, 0),
                0,
                0
            )

            onlineView.layoutParams = layoutParams
        } ?: run {
            Log.w(AgentAvatarsManager::class.java.simpleName, "parentView is null")
        }
        return onlineView
    }
}
