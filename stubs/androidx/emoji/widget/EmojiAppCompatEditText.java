/*
 * Stand-in for androidx.emoji:emoji (EmojiAppCompatEditText), a small replacement written for this project.
 * No emoji font is available, so this is a plain AppCompatEditText that shows its text as is.
 */
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Unlike the library's class, no setMaxEmojiCount or emoji key listener.
 */
public class EmojiAppCompatEditText extends AppCompatEditText {

    public EmojiAppCompatEditText(Context context) {
        super(context);
    }

    public EmojiAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
