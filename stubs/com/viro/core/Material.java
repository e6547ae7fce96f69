// Stand-in for ViroCore's Material (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class Material {

    private Texture diffuseTexture;

    public Texture getDiffuseTexture() {
        return diffuseTexture;
    }

    public void setDiffuseTexture(Texture texture) {
        diffuseTexture = texture;
    }
}
