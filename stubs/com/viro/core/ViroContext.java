// Stand-in for ViroCore's ViroContext (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.content.Context;

public class ViroContext {

    private final Context context;

    ViroContext(Context context) {
        this.context = context;
    }
}
