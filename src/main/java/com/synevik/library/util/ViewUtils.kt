/*
 * View helpers for visibility animation, tinting, touch-driven focus, avatar binding, and
 * RecyclerView dividers and lookups. fadeIn and animateGone work as a pair: animateGone leaves
 * alpha at 0 and sets GONE only when its animation ends, and fadeIn resets alpha to 0 before
 * animating it to 1. setFocusOnTouch installs a stateful touch listener that routes taps and
 * downward drags through focusAndRun, which hides the keyboard and forces focus onto a target
 * view. Extensions on nullable receivers return without effect on null, so callers can pass
 * optional views.
 */
package com.synevik.library.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.clear
import com.goodayapps.widget.AvatarDrawable
import com.goodayapps.widget.AvatarView
import com.synevik.library.R
import com.synevik.library.decoration.DividerDecoration

fun View.fadeIn(duration: Long = 100) {
    // Skipping views that are already visible avoids a flash back to transparent on repeated
    // calls.
    if (this.visibility != View.VISIBLE) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().setDuration(duration).alpha(1f)
    }
}

fun View.animateGone(duration: Long = 100) {
    if (this.visibility != View.GONE)
        animate()
                .setDuration(duration)
                .alpha(0f)
                .withEndAction { visibility = View.GONE }
}

fun View.setVisibleOrInvisible(value: Boolean) {
    if (value)
        this.visibility = View.VISIBLE
    else
        this.visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(value: Boolean) {
    if (value)
        this.visibility = View.VISIBLE
    else
        this.visibility = View.GONE
}

inline fun ImageView.setTintResource(@ColorRes color: Int) {
    val internalColor = this.context.resolveColor(color)
    this.setTintColor(internalColor)
}

inline fun EditText.getTextString(): String? = this.text?.toString()

// Moves focus to the given view (or the touched one) and runs the callback
private fun View?.focusAndRun(block: (() -> Unit)?, view: View) {
    view.context.hideKeyboard()
    val viewForFocus = this ?: view
    // Making the target focusable and clickable first lets requestFocus succeed on views that do
    // not take focus by default.
    viewForFocus.isFocusable = true
    viewForFocus.isClickable = true
    viewForFocus.isFocusableInTouchMode = true
    viewForFocus.requestFocus()
    block?.invoke()
}

fun ImageView.setTintColor(@ColorInt color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Drawable.setTint(context: Context, @ColorRes color: Int) {
    val colorInt = context.resolveColor(color)
    this.colorFilter = PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
}

@ColorInt
fun View.resolveColor(colorRes: Int): Int = context.resolveColor(colorRes)

@SuppressLint("ClickableViewAccessibility")
fun View?.setFocusOnTouch(viewForFocus: View? = null, block: (() -> Unit)? = null) {
    if (this == null) return
    this.setOnTouchListener(object : View.OnTouchListener {
        // Per-listener state that holds the time of the last ACTION_DOWN, which ACTION_UP uses to
        // tell a tap from a long press.
        private var lastDownTime: Long = 0
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastDownTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Fires on every move event past the bottom edge, so one drag can run the
                    // block several times.
                    if (event.y > this@setFocusOnTouch.bottom)
                        viewForFocus.focusAndRun(block, view)
                }
                MotionEvent.ACTION_UP -> {
                    // A release within 400 ms of the press counts as a tap: down at t and up at
                    // t+300 runs the block, while up at t+500 does not.
                    if (lastDownTime + 400 > System.currentTimeMillis()) {
                        viewForFocus.focusAndRun(block, view)
                        if (!this@setFocusOnTouch.isClickable)
                            this@setFocusOnTouch.performClick()
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }
    })
}

fun AvatarView.bindAvatar(avatarUrl: String?,
                          userName: String?,
                          bgPlaceholderColor: Int,
                          errorImage: Drawable? = null,
                          textColor: Int? = null) {
    val avatarPlaceholder =
            userName.toPlaceholderText()

    // Clearing first cancels any image request still pending for an earlier URL, so it cannot
    // overwrite the new binding.
    this.clear()
    this@bindAvatar.setTextColor(if (textColor != null) textColor else Color.WHITE)
    this@bindAvatar.backgroundPlaceholderColor = bgPlaceholderColor
    this@bindAvatar.placeholderText = avatarPlaceholder
    this@bindAvatar.volumetricType = AvatarDrawable.Volumetric.PLACEHOLDER
    this@bindAvatar.textTypeface = ResourcesCompat.getFont(context, R.font.avenir_medium)

    // A blank or null URL shows errorImage if one is given, and otherwise clears the image.
    if (avatarUrl.isNullOrBlank())
        if (errorImage != null)
            this@bindAvatar.setImageDrawable(errorImage)
        else {
            this@bindAvatar.setImageDrawable(null)
            this@bindAvatar.clear()
        }
    else
        this.loadAvatar(avatarUrl)
}

internal fun View?.removeFromParent() {
    // Returns silently when the view is null, detached, or attached to a parent that is not a
    // ViewGroup.
    if (this == null) return
    if (this.parent == null) return
    if (this.parent !is ViewGroup) return
    (this.parent as ViewGroup).removeView(this)
}

internal inline fun RecyclerView.addDivider(@RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
                                   insetStart: Int = 0,
                                   insetEnd: Int = 0,
                                   height: Int = context.dpToPx(1),
                                   @ColorInt color: Int? = null,
                                   isLtr: Boolean = true,
                                   listener: DividerDecoration.DividerFilter? = null) {
    // In right-to-left layouts the start and end insets are swapped before they reach
    // DividerDecoration, and a null color falls back to a fixed default drawable color.
    val divider = DividerDecoration(
            ColorDrawable(color ?: 0x33000000),
            if (isLtr) insetStart else insetEnd,
            if (isLtr) insetEnd else insetStart,
            color,
            height,
            listener).apply {
        setOrientation(orientation)
    }
    addItemDecoration(divider)
}

/**
 * Returns false for layout managers other than LinearLayoutManager, because the null position
 * never equals an Int index.
 */
inline fun RecyclerView.isFirstCompletelyVisible(childIndex: Int): Boolean =
        (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ==
                childIndex

/**
 * Guards the bounds that getChildAt would otherwise hit: with three children, indices 0 to 2
 * return a view, while 3 or -1 return null.
 */
inline fun ViewGroup?.getChildAtOrNull(index: Int?): View? =
        if (this == null || index == null ||
                index !in 0 until childCount)
            null
        else getChildAt(index)
