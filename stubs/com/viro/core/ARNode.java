// Stand-in for ViroCore's ARNode (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class ARNode extends Node {
}
