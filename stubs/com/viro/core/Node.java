// Stand-in for ViroCore's Node (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import java.util.ArrayList;
import java.util.List;

/** A scene-graph node: records its children, lights, transform, geometry and click listener. */
public class Node {

    /**
     * In ViroCore, Node.setGeometry is public and any geometry can be set on a node. In this stub
     * it is package-private, so only Object3D's model load gives a node a geometry.
     */
    private final List<Node> childNodes = new ArrayList<>();
    private final List<Light> lights = new ArrayList<>();
    private Vector position = new Vector(0, 0, 0);
    private Vector rotation = new Vector(0, 0, 0);
    private Geometry geometry;
    private ClickListener clickListener;

    public void addChildNode(Node child) {
        childNodes.add(child);
    }

    public void removeAllChildNodes() {
        childNodes.clear();
    }

    public List<Node> getChildNodes() {
        return new ArrayList<>(childNodes);
    }

    public void addLight(Light light) {
        lights.add(light);
    }

    public List<Light> getLights() {
        return new ArrayList<>(lights);
    }

    public Vector getPosition() {
        return position;
    }

    public void setPosition(Vector position) {
        this.position = position;
    }

    public Vector getRotation() {
        return rotation;
    }

    public void setRotation(Vector rotation) {
        this.rotation = rotation;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }
}
