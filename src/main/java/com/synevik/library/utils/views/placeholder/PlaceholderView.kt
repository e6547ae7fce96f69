/*
 * Switches between a progress indicator and a placeholder with an optional icon, title and
 * subtitle. All of these views come from one binding inflated into this layout. While the view is
 * attached to a window, a height listener copies each reported height onto both containers. The
 * show-placeholder methods hide the progress at once, and showProgress hides the placeholder.
 */
package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.synevik.library.binding.DataPlaceholderBinding
import com.synevik.library.config.ViewHeightListener

internal class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Passing true attaches the inflated views as children of this layout right away.
     */
    private val binding = DataPlaceholderBinding.inflate(LayoutInflater.from(context), this@PlaceholderView, true)
    private var inProgress = false
    private val heightListener = ViewHeightListener()


    init {
        // Hidden without animation, so no indicator appears until progress is requested.
        binding.progressIndicator.hideNow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The params are reassigned, not only mutated, so the new height triggers a relayout. For
        // example, a reported height of 300 sets both containers to 300.
        heightListener.attach(this) { height ->
            binding.placeholderContainer.layoutParams =
                binding.placeholderContainer.layoutParams.also { it.height = height }
            binding.progressContainer.layoutParams =
                binding.progressContainer.layoutParams.also { it.height = height }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the attach call in onAttachedToWindow, so the listener does not outlive the
        // window attachment.
        heightListener.detach()
    }

    fun setProgress(isProgress: Boolean) {
        inProgress = isProgress
        if (isProgress) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    /**
     * isSmooth picks the indicator's animated show or showNow. The placeholder is hidden either
     * way.
     */
    fun showProgress(isSmooth: Boolean = true) {
        binding.placeholderContainer.visibility = GONE
        if (isSmooth) {
            binding.progressIndicator.show()
        } else {
            binding.progressIndicator.showNow()
        }
    }

    fun setPlaceholderColor(@ColorInt color: Int) {
        binding.placeholdersTitle.setTextColor(color)
        binding.placeholdersSubtitle.setTextColor(color)
    }

    fun setProgressColor(@ColorInt color: Int) {
        binding.progressIndicator.setIndicatorColor(color)
    }

    fun showPlaceholder(message: CharSequence, icon: Int?) {
        binding.placeholderContainer.visibility = VISIBLE
        // In the single-message form the subtitle is always hidden. A null icon hides the icon
        // view but keeps its previous image.
        binding.placeholdersSubtitle.visibility = GONE
        binding.progressIndicator.hideNow()
        binding.placeholderIcon.apply {
            visibility = if (icon != null) VISIBLE else GONE
            icon?.let {
                setImageResource(it)
            }
        }
        binding.placeholdersTitle.text = message
    }

    fun showPlaceholderRes(text: Int, icon: Int? = null) {
        showPlaceholder(context.getString(text), icon)
    }

    fun showTitledPlaceholder(title: CharSequence, subtitle: CharSequence, icon: Int?) {
        binding.placeholderContainer.visibility = VISIBLE
        // A whitespace-only subtitle is hidden, though it is still assigned below.
        binding.placeholdersSubtitle.visibility = if (subtitle.isNotBlank()) VISIBLE else GONE
        binding.progressIndicator.hideNow()
        binding.placeholderIcon.apply {
            visibility = if (icon != null) VISIBLE else GONE
            icon?.let {
                setImageResource(it)
            }
        }
        binding.placeholdersTitle.text = title
        binding.placeholdersSubtitle.text = subtitle
    }

    fun showTitledPlaceholderRes(title: Int, subtitle: Int, icon: Int?) {
        showTitledPlaceholder(context.getString(title), context.getString(subtitle), icon)
    }

    fun showPlaceholderMessage(message: Int, icon: Int?=null) {
        showPlaceholder(context.getString(message), icon)
    }

    /**
     * Affects only the indicator. The placeholder stays as it was until a show or hide call
     * changes it.
     */
    fun hideProgress(isSmooth: Boolean = true) {
        if (isSmooth) {
            binding.progressIndicator.hide()
        } else {
            binding.progressIndicator.hideNow()
        }
    }

    fun setIconColor(@ColorInt color: Int) {
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the given one.
        binding.placeholderIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun hidePlaceholder() {
        binding.progressIndicator.hideNow()
        binding.placeholderContainer.visibility = GONE
    }
}
