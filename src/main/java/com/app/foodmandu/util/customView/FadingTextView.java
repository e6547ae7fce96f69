/*
 * Cycles through a text array on a timer driven by the showNext runnable, which fades out,
 * advances position, fades in and posts itself again. setTexts, attach and detach start and stop
 * that loop. setTexts calls stopCycle before restarting, so a restart does not leave a second
 * showNext pending. The loop runs only while attached and with two or more texts.
 */
package com.app.foodmandu.util.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows its texts in turn, fading out the current one and fading in the next. With a
 * single text it simply shows it.
 */
public class FadingTextView extends AppCompatTextView {

    // How long each text stays on screen, and how long each fade takes.
    private static final long TIMEOUT_MILLIS = 4000;
    private static final long FADE_MILLIS = 500;

    /**
     * Starts empty so the length checks work before setTexts is called.
     */
    private CharSequence[] texts = new CharSequence[0];
    private int position;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Wraps to 0 after the last text: with 3 texts, position 2 becomes 0.
                    position = (position + 1) % texts.length;
                    setText(texts[position]);
                    animate().alpha(1f).setDuration(FADE_MILLIS).start();
                    // Posted as the fade-in starts, so a full step takes TIMEOUT_MILLIS plus one
                    // fade, 4500 ms.
                    postDelayed(showNext, TIMEOUT_MILLIS);
                }
            }).start();
        }
    };

    public FadingTextView(Context context) {
        super(context);
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
        position = 0;
        stopCycle();
        setAlpha(1f);
        setText(texts.length > 0 ? texts[0] : "");
        startCycle();
    }

    private void startCycle() {
        if (texts.length > 1 && isAttachedToWindow()) {
            postDelayed(showNext, TIMEOUT_MILLIS);
        }
    }

    private void stopCycle() {
        removeCallbacks(showNext);
        // Cancelling the fade-out also skips its end action, so the text does not advance after a
        // stop.
        animate().cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fade cut short by a detach is not finished, so the text is shown in full again.
        setAlpha(1f);
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }
}
