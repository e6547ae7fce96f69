package com.synevik.library.util

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import coil.load
import com.goodayapps.widget.AvatarView
import java.lang.ref.WeakReference
import java.util.Locale

fun Context.dpToPx(dp: Int): Int = ContextUtils.dpToPx(this, dp)

fun Context.dpToPx(dp: Float): Float = ContextUtils.dpToPx(this, dp)

@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = resolveColor(colorRes)

@ColorInt
fun Context.getColorInt(@ColorRes colorRes: Int): Int = resolveColor(colorRes)

@ColorInt
fun View.toColor(@ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

fun Context.hideKeyboard() = ContextUtils.hideKeyboard(this)

fun View.visibleOrGone(visible: Boolean) = setVisibleOrGone(visible)

/** Initials shown on an avatar without picture. */
fun String?.toPlaceholderText(): String = NameFormatter.initials(this)

fun AvatarView.loadAvatar(url: String) {
    load(url)
}

/** First letter in upper case, as some locales write month and day names in lower case. */
fun String.toDisplayText(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/** "512 B", "1.5 KB", "3.2 MB", "1.1 GB". */
fun Long.formatFileSize(): String {
    if (this < 1024) return "$this B"
    val units = arrayOf("KB", "MB", "GB", "TB")
    var size = this / 1024.0
    var unit = 0
    while (size >= 1024 && unit < units.size - 1) {
        size /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", size, units[unit])
}

/** Adds a weak reference to [value] unless the collection already refers to it. */
fun <T> addTo(list: MutableCollection<WeakReference<T>>, value: T) {
    if (list.none { it.get() == value }) list.add(WeakReference(value))
}

/** Whether both times fall on the same calendar day; false when either is null. */
fun isSameDay(time: Long?, other: Long?): Boolean = time.isSameDay(other)
