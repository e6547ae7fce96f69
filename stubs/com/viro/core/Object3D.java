// Stand-in for ViroCore's Object3D (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** A model node: loading succeeds (on the main looper) and gives it an empty geometry to dress. */
public class Object3D extends Node {

    public enum Type {
        OBJ
    }

    private Uri source;

    public void loadModel(ViroContext viroContext, Uri uri, Type type, AsyncObject3DListener listener) {
        source = uri;
        new Handler(Looper.getMainLooper()).post(() -> {
            setGeometry(new Geometry());
            listener.onObject3DLoaded(this, type);
        });
    }
}
