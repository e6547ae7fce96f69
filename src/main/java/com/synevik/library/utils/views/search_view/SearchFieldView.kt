/*
 * Builds a search input from an inflated layout holding a text field, a clear icon and left and
 * right icons inside a card, and reports typing, focus, clicks and editor actions through callback
 * properties. Typing passes through two watchers: one swaps the clear icon with the right icon
 * while the field is focused and non-blank, the other hands the current text to
 * afterTextChangedListener through a DebounceTextWatcher. Layout attributes are applied once, by
 * readAttributes, after the listeners are in place. The view can also slide up by its own height
 * and margins and back again with translationY, driven by expand and collapse or by a RecyclerView
 * scroll listener; isExpanded and isAnimating are shared by both paths to reject overlapping
 * slides.
 */
package com.synevik.library.utils.views.search_view

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.binding.SearchFieldBinding
import com.synevik.library.typing.DebounceTextWatcher
import com.synevik.library.typing.SimpleTextWatcher
import com.synevik.library.util.ContextUtils

class SearchFieldView : FrameLayout {
    private lateinit var binding: SearchFieldBinding
    /**
     * Loaded once per view and retargeted on every swap in animateSwap, so both icons share these
     * two animator instances.
     */
    private val outAnimator = AnimatorInflater.loadAnimator(context, R.animator.out_animation)
    private val inAnimator = AnimatorInflater.loadAnimator(context, R.animator.in_animation)
    /**
     * setClearButtonVisible compares against this so a swap only runs when the wanted state really
     * changes.
     */
    private var clearButtonShown = false
    /**
     * getIcon returns the left icon for 0 and the right icon for any other value; the iconsVisible
     * attribute also uses 1 for right only and 2 for both.
     */
    var iconsVisibilityType: Int = 2

    // Track visibility state and animation state
    private var isExpanded = false
    /**
     * Set before a slide starts and cleared only in its finish callback; while it is true, expand
     * and collapse do nothing.
     */
    private var isAnimating = false

    // Last text and hint values that were set
    private var textValue: String? = null
    /**
     * Written by setTextStr and setHintStr; the text getter reads the field itself, not textValue.
     */
    private var hintValue: String? = null

    // Invoked after the view slides back into place
    private var onScrolledBottom: (() -> Unit)? = null

    /**
     * readAttributes never runs here, so the defaults stay: right icon as getIcon target, search
     * IME action and plain text input.
     */
    constructor(context: Context) : super(context) {
        binding = SearchFieldBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = SearchFieldBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
        // Attributes are read after the watchers exist, so text from android:text already passes
        // through both of them.
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = SearchFieldBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
        readAttributes(attrs)
    }

    private fun setupListeners() {
        // The callback runs before clearing, so it can still read the old value through the text
        // property.
        binding.iconClear.setOnClickListener {
            onClearIconClick?.invoke()
            clearText()
        }

        // readAttributes may override these defaults for android:imeOptions and android:inputType.
        binding.text.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        binding.text.setInputType(InputType.TYPE_CLASS_TEXT)
        binding.text.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Shown only while focused and non-blank; typing just a space leaves the clear
                // icon hidden.
                setClearButtonVisible(binding.text.hasFocus() && !editable.isNullOrBlank())
            }
        })

        // The lambda reads the field's current text; lengths 1 and 2 are dropped, while empty text
        // still goes out, so clearing reports "" and "abc" is the shortest query passed on.
        binding.text.addTextChangedListener(DebounceTextWatcher(500) {
            val text = binding.text.text.toString()
            if (text.length in 1..2) return@DebounceTextWatcher
            afterTextChangedListener?.invoke(text)
        })

        binding.text.setOnFocusChangeListener { _, hasFocus ->
            val needClear = hasFocus && !binding.text.text.isNullOrEmpty()
            // Focus changes recompute the clear icon before the caller's callback runs.
            setClearButtonVisible(needClear)
            onFocusChangedListener?.invoke(hasFocus)
        }

        binding.container.setOnClickListener {
            onInputClickListener?.invoke()
        }
    }

    var editorActionListener: TextView.OnEditorActionListener? = null
        set(value) {
            // Only a non-null value is installed; assigning null updates the field but leaves the
            // text view's listener as it was.
            value?.let { binding.text.setOnEditorActionListener(value) }
            field = value
        }
    var onLeftIconClick: (() -> Unit)? = null
        set(value) {
            // Same rule as editorActionListener: null leaves the last click listener on the icon.
            value?.let { binding.iconLeft.setOnClickListener { _ -> value.invoke() } }
            field = value
        }
    var onRightIconClick: (() -> Unit)? = null
        set(value) {
            value?.let { binding.iconRight.setOnClickListener { _ -> value.invoke() } }
            field = value
        }
    /**
     * Read at every clear-icon click, so changing it needs no listener replacement.
     */
    var onClearIconClick: (() -> Unit)? = null

    var afterTextChangedListener: ((text: String) -> Unit)? = null
    var onFocusChangedListener: ((hasFocus: Boolean) -> Unit)? = null
    var onInputClickListener: (() -> Unit)? = null

    /**
     * With the default 2 this returns the right icon, as it does for 1; only 0 selects the left
     * icon.
     */
    private fun getIcon(): ImageView = if (iconsVisibilityType == 0) {
        binding.iconLeft
    } else {
        binding.iconRight
    }

    private fun setClearButtonVisible(value: Boolean) {
        // Skipped when the input type equals exactly TYPE_CLASS_TEXT or
        // TYPE_TEXT_VARIATION_PASSWORD; clearButtonShown then stays as it was and the right icon
        // is never swapped out.
        if (clearButtonShown != value && binding.text.inputType != (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            clearButtonShown = value
            // true fades the right icon out and the clear icon in; false does the reverse.
            animateSwap(value, binding.iconClear, binding.iconRight)
        }
    }

    private fun setHintStr(value: String?) {
        hintValue = value
        binding.text.hint = value
    }

    private fun setTextStr(value: String?) {
        textValue = value
        // setText fires both text watchers, so a value set in code also reaches
        // afterTextChangedListener unless it is 1 or 2 characters long.
        binding.text.setText(value)
    }

    override fun clearFocus() {
        super.clearFocus()
        // The inner field loses focus too, and its focus listener then hides the clear icon and
        // reports false.
        binding.text.clearFocus()
    }

    /**
     * Slides this view up by its height and vertical margins with animation,
     * unless it is already moved up or an animation is running.
     */
    fun expand() {
        if (!isExpanded && !isAnimating) {
            isAnimating = true
            // Animate expanding the search view
            moveUp(this, 175) {
                isExpanded = true
                isAnimating = false
            }
        }
    }

    /**
     * Slides this view back down into place with animation,
     * unless it is not moved up or an animation is running.
     */
    fun collapse() {
        if (isExpanded && !isAnimating) {
            isAnimating = true
            // Animate collapsing the search view
            moveDown(this, 175) {
                // onScrolledBottom runs only after a collapse finishes, never after expand.
                isExpanded = false
                isAnimating = false
                // Notify when animation completes
                onScrolledBottom?.invoke()
            }
        }
    }

    var text: String?
        get() = binding.text.text?.toString()
        set(value) {
            setTextStr(value)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, when the parent's layout params exist; the cast requires
        // MarginLayoutParams.
        adjustMargins()
    }

    fun setHint(hint: String?) {
        setHintStr(hint)
    }

    fun setHint(hint: Int) {
        // The int is resolved as a string resource through the context.
        setHintStr(context.getString(hint))
    }

    fun setHintColor(color: Int) {
        binding.text.setHintTextColor(color)
    }

    /**
     * Targets the icon chosen by iconsVisibilityType; -1 hides it with GONE.
     */
    fun setIcon(iconSrc: Int) {
        getIcon().apply {
            setImageResource(iconSrc)
            visibility = if (iconSrc != -1) VISIBLE else GONE
        }
    }

    fun setIconClearTint(color: Int) {
        // SRC_IN paints the given color over the icon's shape, keeping its alpha.
        binding.iconClear.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    fun setIconLeft(iconSrc: Int) {
        binding.iconLeft.apply {
            setImageResource(iconSrc)
            visibility = if (iconSrc != -1) VISIBLE else GONE
        }
    }

    fun setIconLeftTint(color: Int) {
        binding.iconLeft.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    fun setIconRight(iconSrc: Int) {
        binding.iconRight.apply {
            setImageResource(iconSrc)
            visibility = if (iconSrc != -1) VISIBLE else GONE
        }
    }

    fun setIconRightTint(color: Int) {
        binding.iconRight.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    fun setIconTint(color: Int) {
        getIcon().setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    fun setInputBackgroundColor(color: Int) {
        binding.container.setCardBackgroundColor(color)
    }

    fun setTextColor(color: Int) {
        binding.text.setTextColor(color)
    }

    fun clearText() {
        // Clearing fires the watchers, so the clear icon hides and afterTextChangedListener later
        // gets an empty string.
        binding.text.text?.clear()
    }

    /**
     * Adds a scroll listener to [recyclerView] that moves this view up or down;
     * [onScrolledBottom] runs after the view has moved back down.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView, onScrolledBottom: (() -> Unit)? = null) {
        // Every call adds a new listener and keeps earlier ones, so all attached lists drive the
        // same slides and share this single callback.
        this.onScrolledBottom = onScrolledBottom
        
        // 50 dp converted to pixels for ScrollListener.
        val threshold = ContextUtils.dpToPx(context, 50f)
        val scrollListener = ScrollListener(threshold) { isAtBottom ->
            updateVisibility(isAtBottom)
        }
        recyclerView.addOnScrollListener(scrollListener)
    }
    
    /**
     * Calls [expand] when [shouldShow] is true, otherwise [collapse].
     */
    fun updateVisibility(shouldShow: Boolean) {
        // true slides the view up out of place, false brings it back down.
        if (shouldShow) {
            expand()
        } else {
            collapse()
        }
    }

    /**
     * Reduces this view's margins by the margins of the inner card, never below zero.
     */
    private fun adjustMargins() {
        val containerLayoutParams = layoutParams as MarginLayoutParams
        val cardViewLayoutParams = binding.container.layoutParams as LayoutParams

        // Example: outer marginStart 16 and card marginStart 8 give 8; outer 4 and card 8 give 0.
        val marginStart = (containerLayoutParams.marginStart - cardViewLayoutParams.marginStart).coerceAtLeast(0)
        val marginTop = (containerLayoutParams.topMargin - cardViewLayoutParams.topMargin).coerceAtLeast(0)
        val marginEnd = (containerLayoutParams.marginEnd - cardViewLayoutParams.marginEnd).coerceAtLeast(0)
        val marginBottom = (containerLayoutParams.bottomMargin - cardViewLayoutParams.bottomMargin).coerceAtLeast(0)
        // Changes the params object in place.
        containerLayoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom)
    }

    /**
     * With isBackVisible false, front fades out and back fades in; with true, back fades out and
     * front fades in.
     */
    private fun animateSwap(isBackVisible: Boolean, front: View, back: View) {
        if (!isBackVisible) {
            outAnimator.setTarget(front)
            inAnimator.setTarget(back)
            outAnimator.start()
            inAnimator.start()
        } else {
            outAnimator.setTarget(back)
            inAnimator.setTarget(front)
            outAnimator.start()
            inAnimator.start()
        }
    }

    /**
     * Animates a view moving up using ObjectAnimator with translationY
     * 
     * @param view The view to animate
     * @param duration Optional duration in milliseconds (defaults to 175ms)
     * @param onFinish Optional callback function to execute when animation completes
     */
    private fun moveUp(view: View, duration: Long = 175, onFinish: ((Boolean) -> Unit)? = null) {
        // Example: height 120, topMargin 16 and bottomMargin 8 give -144; margins count as 0 when
        // the params are not MarginLayoutParams.
        val value = -view.height.toFloat() - ((view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) - ((view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)

        ObjectAnimator.ofFloat(view, "translationY", 0f, value).apply {
            this.duration = duration
            addListener(HideAnimatorListener(onFinish))
            start()
        }
    }

    /**
     * Animates a view moving down using ObjectAnimator with translationY
     * 
     * @param view The view to animate
     * @param duration Optional duration in milliseconds (defaults to 175ms)
     * @param onFinish Optional callback function to execute when animation completes
     */
    private fun moveDown(view: View, duration: Long = 175, onFinish: ((Boolean) -> Unit)? = null) {
        // Starts from the full offset rather than the current translationY, so a collapse assumes
        // the view sits fully up.
        val value = -view.height.toFloat() - ((view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) - ((view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)

        ObjectAnimator.ofFloat(view, "translationY", value, 0f).apply {
            this.duration = duration
            addListener(ShowAnimatorListener(onFinish))
            start()
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context?.obtainStyledAttributes(attrs, R.styleable.SearchFieldView)?.let { attributes ->
            with(attributes) {
                // return@with only leaves the with block, so recycle below still runs.
                if (indexCount <= 0) {
                    return@with
                }

                // Only attributes set in XML or style are visited; srcCompat and android:tint go
                // through getIcon, so they reach the left icon only if iconsVisible=0 was already
                // applied in this loop.
                for (i in 0 until indexCount) {
                    val index = getIndex(i)

                    when (index) {
                        R.styleable.SearchFieldView_android_hint -> {
                            setHintStr(getString(index))
                        }

                        R.styleable.SearchFieldView_srcCompat -> {
                            setIcon(getResourceId(index, -1))
                        }

                        R.styleable.SearchFieldView_iconLeft -> {
                            setIconLeft(getResourceId(index, -1))
                        }

                        R.styleable.SearchFieldView_iconRight -> {
                            setIconRight(getResourceId(index, -1))
                        }

                        R.styleable.SearchFieldView_android_text -> {
                            setTextStr(getString(index))
                        }

                        R.styleable.SearchFieldView_android_imeOptions -> {
                            binding.text.setImeOptions(getInt(index, EditorInfo.IME_ACTION_SEARCH))
                        }

                        R.styleable.SearchFieldView_android_tint -> {
                            // A literal color has no resource id, so getResourceId returns the
                            // darker_gray default.
                            val colorId = getResourceId(index, android.R.color.darker_gray)
                            setIconTint(ResourcesCompat.getColor(context.resources, colorId, null))
                        }

                        R.styleable.SearchFieldView_cardBackgroundColor -> {
                            val colorId = getResourceId(index, android.R.color.white)
                            setInputBackgroundColor(ResourcesCompat.getColor(context.resources, colorId, null))
                        }

                        R.styleable.SearchFieldView_android_textColor -> {
                            // getColor accepts either a literal color or a color resource.
                            setTextColor(getColor(index, Color.GRAY))
                        }

                        R.styleable.SearchFieldView_hintColorStateFocused -> {
                            val color = getColor(index, Color.GRAY)
                            binding.text.setHintTextColor(color)
                        }

                        R.styleable.SearchFieldView_iconsVisible -> {
                            val visibleType = getInt(index, 2)
                            iconsVisibilityType = visibleType
                            // 0 shows only the left icon, 1 only the right, 2 both, and any other
                            // value hides both.
                            binding.iconRight.visibility = if (visibleType == 1 || visibleType == 2) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            binding.iconLeft.visibility = if (visibleType == 0 || visibleType == 2) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        R.styleable.SearchFieldView_android_maxLines -> {
                            binding.text.maxLines = getInt(index, 1)
                        }

                        R.styleable.SearchFieldView_android_inputType -> {
                            // Defaults to 0; the value also decides whether setClearButtonVisible
                            // swaps icons.
                            binding.text.inputType = getInt(index, 0)
                        }

                        R.styleable.SearchFieldView_android_maxLength -> {
                            // -1 means the attribute set no limit; when a limit applies, the new
                            // array replaces any filters already on the field.
                            val maxLength = getInt(index, -1)
                            if (maxLength >= 0) {
                                binding.text.filters = arrayOf(InputFilter.LengthFilter(maxLength))
                            }
                        }

                        R.styleable.SearchFieldView_fieldType -> {
                            // 0 keeps the layout's typeface, 1 switches to the bundled font, and
                            // other values change nothing.
                            when (getInt(index, 0)) {
                                0 -> Unit
                                1 -> {
                                    binding.text.typeface = ResourcesCompat.getFont(context, R.font.avenir_regular)
                                }
                            }
                        }
                    }
                }
            }

            // The TypedArray must be recycled after use.
            attributes.recycle()
        }
    }

    companion object

}
