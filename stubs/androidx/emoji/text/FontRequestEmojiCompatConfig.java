/*
 * Stand-in for androidx.emoji:emoji (FontRequestEmojiCompatConfig), a small replacement written
 * for this project. The font request is accepted but never sent: no emoji font is fetched.
 */
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    /**
     * The library's config passes Config a font loader; none here.
     */
    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest request) {
        if (context == null || request == null) {
            throw new NullPointerException("context and request cannot be null");
        }
    }
}
