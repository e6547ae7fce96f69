/*
 * Makes a TextView's text collapsible, with a tappable link at the end. makeTextViewResizable
 * starts the cycle. resize either waits for layout and cuts the text to the line limit, or shows
 * the text in full. setWithLink appends the link as a ClickableSpan whose tap calls resize again
 * with the opposite state, so the view keeps switching between short and full text. The full text
 * captured on the first call is carried through every round and never read from the view again.
 */
package com.app.foodmandu.util.customView.spannnableString;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Span helpers for text views.
 */
public class SpannableStringBuilders {

    /**
     * The link text shown after the expanded text. The collapsed link keeps the caller's
     * expandText, passed along as moreText.
     */
    private static final String READ_LESS = "Read Less";

    /**
     * Cuts a text view to {@code maxLine} lines followed by a clickable {@code expandText} that shows
     * the whole text (viewMore true), or shows the whole text followed by {@code expandText} that
     * cuts it again (viewMore false). Works on the text set before the call, once it is laid out.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
                                             final boolean viewMore) {
        // The caller's expandText serves both as the first link and as the moreText remembered for
        // later collapses.
        resize(tv, tv.getText(), maxLine, expandText, viewMore, expandText);
    }

    private static void resize(final TextView tv, final CharSequence fullText, final int maxLine,
                               final String linkText, final boolean viewMore, final String moreText) {
        if (!viewMore) {
            setWithLink(tv, fullText, fullText, linkText, maxLine, true, moreText);
            return;
        }
        tv.setText(fullText);
        // The line count is known only after layout, so the cut happens in a listener that removes
        // itself on its first call.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = tv.getLayout();
                // A view not yet laid out, or text that fits in maxLine lines, keeps the full text
                // and gets no link.
                if (layout == null || layout.getLineCount() <= maxLine) {
                    return;
                }
                // This is the offset just past the last allowed line. With maxLine 3, that line
                // ending at 120 and a 9-character link, cut is 120 - 9 - 4 = 107, so the first 107
                // characters plus "..." are shown. Math.max keeps a long link from making the cut
                // negative.
                int lineEnd = layout.getLineEnd(maxLine - 1);
                // Room is made on the last line for "... " and the link text.
                int cut = Math.max(0, lineEnd - linkText.length() - 4);
                CharSequence shortText = fullText.subSequence(0, cut) + "...";
                setWithLink(tv, shortText, fullText, linkText, maxLine, false, moreText);
            }
        });
    }

    private static void setWithLink(final TextView tv, CharSequence text, final CharSequence fullText,
                                    String linkText, final int maxLine, final boolean expanded,
                                    final String moreText) {
        // The space before the link sits outside the span, so only the link text reacts to taps.
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(" ");
        int start = builder.length();
        builder.append(linkText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // expanded true means the full text is showing, so a tap collapses it using the
                // remembered moreText. Otherwise the tap expands it, with READ_LESS as the new
                // link.
                if (expanded) {
                    resize(tv, fullText, maxLine, moreText, true, moreText);
                } else {
                    resize(tv, fullText, maxLine, READ_LESS, false, moreText);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Without a call to super, the link keeps the text's own color rather than the
                // link color, and it is drawn bold with no underline.
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
