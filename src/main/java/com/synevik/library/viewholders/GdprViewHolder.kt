/*
 * Shows a consent checkbox row whose label contains a clickable link, and keeps the checked state
 * in the holder. bind colors the indicator and label from the theme, puts a click span and a color
 * span over the link text, and wires the clicks. A tap on the indicator or on plain label text
 * goes through dispatchSelect, which flips the flag, redraws the icon and reports the new value.
 * showError and setTintColor both recolor the indicator and label through applyTint.
 */
package com.synevik.library.viewholders

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.prechat.PreChatAdapter.ItemActionListener
import com.synevik.library.binding.CheckboxFieldBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.form.FormField
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ViewUtils

internal class GdprViewHolder(
        itemView: View,
        private val theme: HCTheme
) : RecyclerView.ViewHolder(itemView) {

    private val binding = CheckboxFieldBinding.bind(itemView)

    /**
     * setChecked draws this state and dispatchSelect reports it; bind reads it but never resets
     * it.
     */
    private var checked: Boolean = false

    fun bind(item: FormField, listener: ItemActionListener) {
        val preChatTheme = theme.preChatTheme

        val normalColor = ContextUtils.getColor(binding.root.context, preChatTheme.inputFieldTextColor)

        with(binding.checkboxIndicator) {
            setColorFilter(PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN))
            setOnClickListener { view -> onCheckboxClick(listener, item, view) }
        }

        val linkText = binding.root.context.getString(R.string.hc_pre_chat_gdpr_link_text)
        val links = SpannableStringBuilder(binding.root.context.getString(R.string.hc_pre_chat_gdpr, linkText))
        // Both spans start here and run for linkText.length chars: a five-char link that starts at
        // 7 covers 7 to 12.
        val index = links.indexOf(linkText)

        // A custom main color wins. Otherwise gdprLinkTextColor is used, or inputFieldTextColor
        // when that is null, and the result goes through ContextUtils.getColor.
        val linkColor = when {
            theme.usesCustomMainColor() -> theme.mainColor
            else -> theme.preChatTheme.gdprLinkTextColor ?: preChatTheme.inputFieldTextColor
        }.let { color -> ContextUtils.getColor(binding.root.context, color) }

        links.setSpan(GdprLinkSpan(item, listener), index, index + linkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        links.setSpan(ForegroundColorSpan(linkColor), index, index + linkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        with(binding.field) {
            text = links
            setTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextColor))
            setHintTextColor(ViewUtils.getColor(itemView, preChatTheme.inputFieldTextHintColor))
            // LinkMovementMethod passes taps on the link to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
            setOnClickListener { view -> onFieldClick(listener, item, normalColor, view) }
        }

        // Brings the indicator icon in line with the current checked flag.
        setChecked(checked)
    }

    /**
     * SRC_IN keeps the icon's shape and fills it with the color; the label text takes the same
     * color.
     */
    fun applyTint(color: Int) {
        binding.checkboxIndicator.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        binding.field.setTextColor(color)
    }

    /**
     * Toggles first, so the listener gets the new state.
     */
    private fun dispatchSelect(listener: ItemActionListener, item: FormField) {
        toggle()
        listener.onInputChanged(item, checked)
    }

    private fun onCheckboxClick(listener: ItemActionListener, item: FormField, view: View) {
        dispatchSelect(listener, item)
    }

    private fun onFieldClick(listener: ItemActionListener, item: FormField, normalColor: Int, view: View) {
        // A click that comes with a text selection is handled by the link span
        if (binding.field.selectionStart != -1 || binding.field.selectionEnd != -1)
            return

        dispatchSelect(listener, item)

        // When this tap leaves the box checked, the normal color replaces any red set by
        // showError.
        if (checked) setTintColor(normalColor)
    }

    class GdprLinkSpan(
            private val item: FormField,
            private val listener: ItemActionListener
    ) : ClickableSpan() {
        /**
         * A null label makes the link tap do nothing.
         */
        override fun onClick(widget: View) {
            item.label?.let { url -> listener.onLinkClicked(url) }
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked

        val indicatorRes = when {
            checked -> R.drawable.ic_check_box
            else -> R.drawable.ic_check_box_blank
        }

        binding.checkboxIndicator.setImageResource(indicatorRes)
    }

    private fun toggle() {
        setChecked(checked = !checked)
    }

    /**
     * Turns the indicator and label red. A later setTintColor, or checking the box through the
     * label, restores the normal color.
     */
    fun showError() {
        applyTint(ContextUtils.getColor(itemView.context, R.color.hc_color_red_error))
    }

    fun setTintColor(color: Int) {
        applyTint(color = color)
    }
}
