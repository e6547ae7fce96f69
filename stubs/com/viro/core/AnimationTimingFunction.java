// Stand-in for ViroCore's AnimationTimingFunction (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public enum AnimationTimingFunction {
    Linear
}
