// Stand-in for ViroCore's Scene (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class Scene {

    private final Node rootNode = new Node();

    public Node getRootNode() {
        return rootNode;
    }
}
