// Stand-in for ViroCore's ClickState (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public enum ClickState {
    CLICK_DOWN, CLICK_UP, CLICKED
}
