// Stand-in for ViroCore's ViroViewARCore (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** AR starts at once on the stand-in device: the startup listener hears success on the main looper. */
public class ViroViewARCore extends ViroView {

    public interface StartupListener {
        void onSuccess();

        void onFailure(StartupError error, String errorMessage);
    }

    public enum StartupError {
    }

    public ViroViewARCore(Context context, StartupListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
}
