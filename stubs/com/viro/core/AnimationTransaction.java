// Stand-in for ViroCore's AnimationTransaction (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

/** Nothing is animated: property changes made inside a transaction take their end values at once. */
public class AnimationTransaction {

    private AnimationTransaction() {
    }

    public static void begin() {
    }

    public static void setAnimationDuration(long durationMillis) {
    }

    public static void setTimingFunction(AnimationTimingFunction timingFunction) {
    }

    public static void setAnimationLoop(boolean loop) {
    }

    public static void commit() {
    }
}
