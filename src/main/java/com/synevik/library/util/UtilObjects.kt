package com.synevik.library.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.goodayapps.widget.AvatarView
import com.synevik.library.R
import com.synevik.library.core.SyneVik

/*
 * Many callers reach the top-level helpers of ViewUtils.kt, TimeFormatSetter.kt, FragmentHelper.kt,
 * HttpErrors.kt, AttachmentHelper.kt and BroadcastHelper.kt through their file name, as
 * "ViewUtils.resolveColor(view, color)". These objects give them that form and hand each call to the
 * top-level function.
 */

internal object ViewUtils {

    @ColorInt
    fun resolveColor(view: View, @ColorRes colorRes: Int): Int = view.resolveColor(colorRes)

    @ColorInt
    fun resolve(view: View, @ColorRes colorRes: Int): Int = view.resolveColor(colorRes)

    @ColorInt
    fun getColor(view: View, @ColorRes colorRes: Int): Int = view.resolveColor(colorRes)

    fun setTintColor(imageView: ImageView, @ColorInt color: Int) = imageView.setTintColor(color)

    fun setTintResource(imageView: ImageView, @ColorRes color: Int) = imageView.setTintResource(color)

    fun tintDrawable(drawable: Drawable, context: Context, @ColorRes color: Int) = drawable.setTint(context, color)

    fun setVisible(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    fun fadeIn(view: View, duration: Long) = view.fadeIn(duration)

    /** Avatar picture from [url], else [initial] on [color]. */
    fun bindAvatar(avatar: AvatarView, url: String?, initial: String, @ColorInt color: Int) {
        avatar.bindAvatar(url, initial, color)
        avatar.placeholderText = initial
    }

    /** As bindAvatar; without a url [drawable] is shown when given. */
    fun setAvatar(avatar: AvatarView, url: String?, initials: String, @ColorInt color: Int, drawable: Drawable?) {
        avatar.bindAvatar(url, initials, color, drawable)
        avatar.placeholderText = initials
    }
}

internal object TimeFormatSetter {

    fun set24HourFormat(value: Boolean) = setUse24HourFormat(value)

    /** Relative time for lists, e.g. "5 minutes ago". */
    fun format(time: Long?, context: Context?): String = time.formatRelativeTime(context)

    fun formatDate(time: Long?): String = time.formatDate()

    fun formatDateStyle(time: Long?): String = time.formatDateStyle()

    fun isToday(time: Long): Boolean = time.isToday()

    fun isYesterday(time: Long?): Boolean = time.isYesterday()

    fun parseTime(text: String?, pattern: String): Long = text.parseTime(pattern)

    fun parseWithAnyPattern(text: String?, vararg patterns: String): Long = text.parseWithAnyPattern(*patterns)
}

internal object FragmentHelper {

    fun addWithBackStack(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        fragment: Fragment,
        tag: String?,
        @AnimRes enterAnim: Int = R.anim.anim_hc_fade_in,
        @AnimRes exitAnim: Int = R.anim.anim_hc_fade_out
    ) = fragmentManager.addWithBackStack(containerId, fragment, tag, enterAnim, exitAnim)

    fun showOrAddWithBackStack(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        fragment: Fragment,
        tag: String?,
        @AnimRes enterAnim: Int = R.anim.anim_hc_fade_in,
        @AnimRes exitAnim: Int = R.anim.anim_hc_fade_out
    ) = fragmentManager.showOrAddWithBackStack(containerId, fragment, tag, enterAnim, exitAnim)

    fun findFragmentByTag(fragmentManager: FragmentManager, tag: String): Fragment? =
        fragmentManager.findFragment(tag)

    fun getTopFragmentTagOrEmpty(fragmentManager: FragmentManager): String = fragmentManager.topFragmentTagOrEmpty
}

internal object HttpErrors {
    fun isBadRequestOrNotFound(e: Exception): Boolean = e.isBadRequestOrNotFound
}

internal object AttachmentHelper {
    fun getAttachmentLabel(context: Context, name: String, type: String?): String =
        com.synevik.library.util.getAttachmentLabel(context, name, type)

    fun getMimeType(name: String): String = name.getMimeType()
}

internal object BroadcastHelper {

    fun sendState(context: Context?, state: SyneVik.State) =
        com.synevik.library.util.sendState(context, state)

    /** Values of [map] may be null; they travel as null extras. */
    @Suppress("UNCHECKED_CAST")
    fun sendEvent(
        context: Context?,
        event: SyneVik.Event,
        screen: SyneVik.Screen? = null,
        map: Map<String, String?>? = null
    ) = com.synevik.library.util.sendEvent(context, event, screen, map as Map<String, String>?)
}
