/*
 * Turns pattern matches into ClickableSpans. highlight collects each match of each rule into a map
 * keyed by range, can drop ranges nested inside others, and attaches the spans to a copy of the
 * text, shortest range first. Each span draws with its rule's StyleSpec, and on click it passes
 * the matched substring to the rule's ClickCallback. applyTo runs this on a TextView's current
 * text.
 */
package com.synevik.library.typing

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.collection.ArrayMap
import java.util.Random
import java.util.regex.Pattern

/**
 * Highlights substrings by given Patterns.
 */
class PatternHighlighter {
    private val rules = ArrayList<PatternRule>()

    /**
     * Read by highlight (removeOverlaps) and by the styles from addColorRule (randomColors,
     * underline).
     */
    private var removeOverlaps = false
    private var randomColors = false
    private var underline = true

    interface ClickCallback {
        fun onMatch(text: String)
    }

    abstract class StyleSpec(val color: Int = 0) {
        abstract fun applyStyle(paint: TextPaint)
    }

    inner class PatternRule(
        val pattern: Pattern,
        val style: StyleSpec?,
        val callback: ClickCallback?
    )

    fun addRule(pattern: Pattern, style: StyleSpec?, callback: ClickCallback?) = this.apply {
        rules.add(PatternRule(pattern, style, callback))
    }

    fun addColorRule(pattern: Pattern, @ColorInt color: Int, callback: ClickCallback?) = this.apply {
        addRule(pattern, object : StyleSpec(color) {
            override fun applyStyle(paint: TextPaint) {
                // Random mode uses full alpha, a green value fixed at 100, and random red and blue
                // values picked again on every draw-state update.
                paint.color = if (randomColors) {
                    Random().let { rng ->
                        Color.argb(255, rng.nextInt(256), 100, rng.nextInt(256))
                    }
                } else {
                    color
                }
                paint.isUnderlineText = underline
            }

        }, callback)
    }

    inner class ClickSpan(private val rule: PatternRule) : ClickableSpan() {
        override fun onClick(view: View) {
            rule.callback?.let {
                val tv = view as TextView
                // Expects the clicked view to be a TextView holding Spanned text; the span's own
                // start and end give the matched substring.
                val t = tv.text as Spanned
                val s = t.subSequence(t.getSpanStart(this), t.getSpanEnd(this))
                rule.callback?.onMatch(s.toString())
            }
            view.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so with a null style the default ClickableSpan link styling is
            // skipped and the paint stays unchanged.
            rule.style?.applyStyle(ds)
        }
    }

    /**
     * Call *after* setting text.
     */
    fun applyTo(textView: TextView) {
        val text = textView.text
        textView.text = highlight(text)
        // ClickableSpans only react to touches when the view has a movement method set.
        textView.movementMethod = ClickMovement.getInstance()
    }

    fun highlight(editable: CharSequence): SpannableStringBuilder {
        val spans = ArrayMap<IntRange, ClickSpan>().apply {
            rules.forEach { rule ->
                rule.pattern.matcher(editable).apply {
                    while (find()) {
                        // The key is start..end with an exclusive end, so last equals the match
                        // end. A later rule with identical bounds replaces the earlier span.
                        put(start().rangeTo(end()), ClickSpan(rule))
                    }
                }
            }
        }
        if (removeOverlaps) {
            val overlaps = LinkedHashSet<IntRange>()
            spans.keys.forEach {
                spans.keys.forEach loop@ { jt ->
                    if (jt == it) {
                        return@loop
                    }
                    // Marks jt when it lies wholly inside it, e.g. 2..5 inside 0..10. Partial
                    // overlaps such as 0..5 and 3..8 are both kept.
                    if (it.first <= jt.first && jt.first <= it.last) {
                        if (it.first <= jt.last && jt.last <= it.last) {
                            overlaps.add(jt)
                        }
                    }
                }
            }
            overlaps.forEach { spans.remove(it) }
        }

        val ssb = SpannableStringBuilder(editable)
        spans.keys.sortedWith(SpanLengthComparator()).forEach { range ->
            ssb.setSpan(spans[range], range.first, range.last, 0)
        }

        return ssb
    }

    class SpanLengthComparator<T> : Comparator<T> {
        override fun compare(o: T, o1: T): Int {
            return ((o as IntRange).last - o.first)
                .compareTo((o1 as IntRange).last - o1.first)
        }
    }
}
