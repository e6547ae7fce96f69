// Stand-in for ViroCore's Vector (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class Vector {

    public float x;
    public float y;
    public float z;

    public Vector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "[x: " + x + ", y: " + y + ", z: " + z + "]";
    }
}
