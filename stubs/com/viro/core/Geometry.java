// Stand-in for ViroCore's Geometry (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import java.util.List;

/** A model's shape; nothing is drawn here, so its materials are not kept. */
public class Geometry {

    public void setMaterials(List<Material> materials) {
    }
}
