/*
 * A scroll-to-bottom button with a count badge that slides in and out along the vertical axis.
 * show and hide animate translationY over 175 ms. They use animationState (1 while showing, -1
 * while hiding, 0 when idle) together with visibility to ignore repeated calls.
 * attachToRecyclerView ties it to a list: a FabScrollListener with a 100 dp threshold drives
 * setShown, a second scroll listener clears the badge when the list cannot scroll further down,
 * and an optional callback runs after each hide animation finishes. Every constructor starts the
 * view as GONE.
 */
package com.synevik.library.utils.views.fab_down

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.binding.LayoutFabDownBinding
import com.synevik.library.util.contrastColor
import com.synevik.library.util.dpToPx
import com.synevik.library.util.withAlpha
import top.defaults.drawabletoolbox.DrawableBuilder

@SuppressLint("ViewConstructor")
class FabDownView : LinearLayout {
    /**
     * Inflates the layout with this view as its parent, so fabButton and fabBatch are children of
     * this view.
     */
    private val binding =
        LayoutFabDownBinding.inflate(LayoutInflater.from(context), this, true)

    private var animator: ObjectAnimator? = null

    private var isShowing = false
    /**
     * 1 during a show animation, -1 during a hide animation, 0 otherwise.
     */
    private var animationState = 0

    /**
     * Running badge count, changed through setNumber and addNumber.
     */
    private var badgeNumber = 0
    private var onBottomReached: (() -> Unit)? = null

    private fun isHideAnimating(): Boolean {
        return animationState == -1
    }

    private fun isShowAnimating(): Boolean {
        return animationState == 1
    }

    constructor(context: Context?) : super(context) {
        this.visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.visibility = GONE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.visibility = GONE
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.visibility = GONE
    }

    fun show() {
        // During a hide animation visibility is still VISIBLE, so a show request made while hiding
        // returns here.
        if (this.visibility == VISIBLE || isShowAnimating()) {
            return
        }

        this.visibility = VISIBLE
        animationState = 1

        this.animateIn(this, 175) {
            isShowing = true
            animationState = 0
        }
    }

    fun setBgColor(color: Int) {
        // Button background: an oval filled with the color at 20% alpha, with a 2 dp stroke and a
        // ripple in the full color.
        binding.fabButton.background = DrawableBuilder()
            .oval()
            .solidColor(withAlpha(color, 0.2f))
            .strokeColor(color)
            .ripple(true)
            .rippleColor(color)
            .strokeWidth(context.dpToPx(2))
            .build()

        // Badge background: a rectangle with 10 dp corners in the solid color; its text gets the
        // contrasting color.
        binding.fabBatch.background = DrawableBuilder()
            .rectangle()
            .cornerRadius(context.dpToPx(10))
            .solidColor(color)
            .build()

        binding.fabBatch.setTextColor(color.contrastColor())
    }

    fun setIconColor(color: Int) {
        binding.fabButton.setColorFilter(color);
    }

    fun setNumber(number: Int) {
        badgeNumber = number;
        // The badge is hidden for zero or negative counts, but its text is still updated.
        binding.fabBatch.visibility = if (badgeNumber > 0) VISIBLE else GONE
        binding.fabBatch.text = "$number"
    }

    /**
     * The listener goes to the inner button, so taps are handled there rather than on the layout
     * itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.fabButton.setOnClickListener(listener)
    }

    fun setShown(shown: Boolean) {
        if (shown) {
            show()
        } else {
            hide()
        }
    }

    fun addNumber(num: Int) {
        // For example, a badge at 3 followed by addNumber(2) shows 5.
        badgeNumber += num;
        this.setNumber(badgeNumber);
    }

    fun hide() {
        // A hide requested during a show animation still proceeds, because visibility is already
        // VISIBLE at that point.
        if (this.visibility != VISIBLE || isHideAnimating()) {
            return
        }

        animationState = -1

        this.animateOut(this, 175) {
            // Visibility becomes GONE only after the slide finishes, so the motion stays on
            // screen.
            this.visibility = GONE
            isShowing = false
            animationState = 0
            // Runs after every completed hide animation.
            onBottomReached?.let { it() }
        }
    }

    private fun getTargetTransactionY(): Float {
        // Starts the slide-in from the current positive offset if one is left over; otherwise it
        // starts a full height below. For example, with height 56 px and translationY 0, the
        // animation runs from 56 to 0.
        return if (this.translationY > 0) {
            this.translationY
        } else {
            this.height.toFloat()
        }
    }

    private fun animateIn(view: View, duration: Long, onFinish: (Boolean) -> Unit) {
        animator = ObjectAnimator.ofFloat(view, "translationY", getTargetTransactionY(), 0f).apply {
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onFinish(true)
                }
            })
            start()
        }
    }

    private fun animateOut(view: View, duration: Long, onFinish: (Boolean) -> Unit) {
        // The slide-out always begins at 0, whatever the current offset is.
        animator =
            ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat()).apply {
                this.duration = duration
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onFinish(true)
                    }
                })
                start()
            }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, onScrolledBottom: (() -> Unit)? = null) {
        onBottomReached = onScrolledBottom

        // The 100 dp threshold is converted to pixels before it is handed to the listener.
        recyclerView.addOnScrollListener(FabScrollListener(recyclerView.context.dpToPx(100f)) {
            setShown(it)
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false at the bottom of the list, so any scroll state
                // change there resets the badge.
                if (!recyclerView.canScrollVertically(1)) {
                    setNumber(0)
                }
            }
        })
    }


}
