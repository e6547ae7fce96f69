// Stand-in for ViroCore's ARAnchor (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public class ARAnchor {
}
