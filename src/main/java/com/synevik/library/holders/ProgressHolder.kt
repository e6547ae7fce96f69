/*
 * Holds a list row with a loading indicator and tints that indicator with the chat theme's
 * progress color when applyProgressColor is called.
 */
package com.synevik.library.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.util.ViewUtils
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView

internal class ProgressHolder(view: View, chatAreaTheme: HCChatAreaTheme) :
    RecyclerView.ViewHolder(view) {
    private val theme = chatAreaTheme
    /**
     * Nullable because findViewById returns null when the layout has no such view; the tint call
     * is then skipped.
     */
    private val progressIndicator: AVLoadingIndicatorView? =
        view.findViewById(R.id.hc_progress_indicator)

    fun applyProgressColor() {
        val color = theme.progressViewsColor
        progressIndicator?.setIndicatorColor(ViewUtils.resolveColor(itemView, color))
    }

}
