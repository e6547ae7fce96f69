// Stand-in for ViroCore's OmniLight (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class OmniLight extends Light {

    private Vector position = new Vector(0, 0, 0);
    private float attenuationStartDistance;
    private float attenuationEndDistance;

    public Vector getPosition() {
        return position;
    }

    public void setPosition(Vector position) {
        this.position = position;
    }

    public float getAttenuationStartDistance() {
        return attenuationStartDistance;
    }

    public void setAttenuationStartDistance(float distance) {
        attenuationStartDistance = distance;
    }

    public float getAttenuationEndDistance() {
        return attenuationEndDistance;
    }

    public void setAttenuationEndDistance(float distance) {
        attenuationEndDistance = distance;
    }
}
