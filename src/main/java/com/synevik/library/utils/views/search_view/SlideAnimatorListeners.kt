package com.synevik.library.utils.views.search_view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Calls [onFinish] with false (the field is out of sight) when the slide up ends. */
internal class HideAnimatorListener(private val onFinish: ((Boolean) -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onFinish?.invoke(false)
    }
}

/** Calls [onFinish] with true (the field is back in place) when the slide down ends. */
internal class ShowAnimatorListener(private val onFinish: ((Boolean) -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onFinish?.invoke(true)
    }
}
