// Stand-in for ViroCore's ClickListener (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

public interface ClickListener {
    void onClick(int source, Node node, Vector location);

    void onClickState(int source, Node node, ClickState clickState, Vector location);
}
