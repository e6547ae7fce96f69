/*
 * Stand-in for androidx.emoji:emoji (EmojiTextView), a small replacement written for this project.
 * No emoji font is available, so this is a plain TextView that shows its text as is.
 */
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
