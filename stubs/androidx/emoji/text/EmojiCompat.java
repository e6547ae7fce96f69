/*
 * Stand-in for androidx.emoji:emoji (EmojiCompat), a small replacement written for this project.
 * No emoji font is bundled or downloaded: init() keeps the configuration, and every registered
 * InitCallback is told that loading failed, so text is always shown as is.
 */
package androidx.emoji.text;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Installs the single instance; later calls return the instance made by the first one. */
    @NonNull
    public static EmojiCompat init(@NonNull Config config) {
        EmojiCompat created = null;
        synchronized (EmojiCompat.class) {
            if (instance == null) {
                instance = new EmojiCompat(config);
                created = instance;
            }
        }
        if (created != null) {
            Throwable reason = new IllegalStateException("No emoji font is available in this build");
            for (InitCallback callback : config.initCallbacks()) {
                // Callbacks run here on the calling thread before init returns; the library loads
                // the font in the background and posts the outcome to the main thread.
                callback.onFailed(reason);
            }
        }
        return instance;
    }

    /** Told once, after init(), that emoji support could not be loaded. */
    public abstract static class InitCallback {
        public void onFailed(Throwable throwable) {
        }
    }

    /** Settings handed to init(). */
    public abstract static class Config {
        private final List<InitCallback> callbacks = new ArrayList<>();
        private boolean replaceAll;

        protected Config() {
        }

        @NonNull
        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        @NonNull
        public Config registerInitCallback(@NonNull InitCallback initCallback) {
            if (initCallback == null) {
                throw new NullPointerException("initCallback cannot be null");
            }
            callbacks.add(initCallback);
            return this;
        }

        List<InitCallback> initCallbacks() {
            return new ArrayList<>(callbacks);
        }
    }
}
