// Stand-in for ViroCore's AsyncObject3DListener (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public interface AsyncObject3DListener {
    void onObject3DLoaded(Object3D object, Object3D.Type type);

    void onObject3DFailed(String error);
}
