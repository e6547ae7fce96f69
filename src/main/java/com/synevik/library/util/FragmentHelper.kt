/*
 * Wraps FragmentManager transactions for adding, showing, replacing and removing fragments with
 * the library's fade animations. It also has helpers that read the top fragment's tag and clear
 * the back stack.
 */
package com.synevik.library.util

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.synevik.library.R

internal fun FragmentManager.addWithBackStack(
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String?,
    @AnimRes enterAnim: Int = R.anim.anim_hc_fade_in,
    @AnimRes exitAnim: Int = R.anim.anim_hc_fade_out
) {
    // The same pair also serves as the pop animations, so going back plays the same fade.
    beginTransaction()
        .setCustomAnimations(
            enterAnim,
            exitAnim,
            enterAnim,
            exitAnim
        )
        .addToBackStack(tag)
        .add(containerId, fragment, tag)
        .commit()
}

internal fun FragmentManager.showOrAddWithBackStack(
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String?,
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int
) {
    val transaction = beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
        .addToBackStack(tag)

    // A null tag, or no fragment with that tag, falls through to add.
    val existing = tag?.let { findFragment<Fragment>(it) }
    if (existing != null) {
        // This hides every fragment, the existing one included; the later show in the same
        // transaction leaves it visible.
        fragments.forEach(transaction::hide)
        transaction.show(existing)
    } else {
        transaction.add(containerId, fragment, tag)
    }

    transaction.commit()
}

internal fun FragmentManager.replaceWithBackStack(
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String?,
    @AnimRes enterAnim: Int = R.anim.anim_hc_fade_in,
    @AnimRes exitAnim: Int = R.anim.anim_hc_fade_out
) {
    beginTransaction()
        .setCustomAnimations(
            enterAnim,
            exitAnim,
            enterAnim,
            exitAnim
        )
        .addToBackStack(tag)
        .replace(containerId, fragment, tag)
        .commit()
}

internal val FragmentManager.topFragmentTag: String?
    get() = fragments.lastOrNull()?.tag

internal val FragmentManager.topFragmentTagOrEmpty: String
    get() = topFragmentTag ?: ""

internal fun FragmentManager.removeFragment(
    fragment: Fragment,
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int
) {
    // No back stack entry is added, so Back does not restore the removed fragment.
    beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
        .remove(fragment)
        .commit()
}

internal fun FragmentManager.popOldestBackStack() {
    if (backStackEntryCount <= 0) return
    // Popping the oldest entry inclusively also pops every entry above it, which empties the back
    // stack.
    getBackStackEntryAt(0).also {
        popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}

/**
 * The cast is unchecked: a wrong T fails with ClassCastException only where the result is used as
 * T.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> FragmentManager.findFragment(tag: String): T? = findFragmentByTag(tag) as T?

internal fun FragmentManager.clearFragments() {
    // Each fragment is removed in its own transaction; the removals leave back stack entries in
    // place, and popOldestBackStack then clears them.
    fragments.forEach { fragment ->
        beginTransaction().remove(fragment).commit()
    }
    popOldestBackStack()
}
