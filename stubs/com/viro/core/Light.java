// Stand-in for ViroCore's Light (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public abstract class Light {

    private int color = 0xFFFFFFFF;
    private float intensity = 1000f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
