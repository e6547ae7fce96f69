// Stand-in for ViroCore's Geometry (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import java.util.ArrayList;
import java.util.List;

public class Geometry {

    private List<Material> materials = new ArrayList<>();

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = new ArrayList<>(materials);
    }
}
