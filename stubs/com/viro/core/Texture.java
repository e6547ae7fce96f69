// Stand-in for ViroCore's Texture (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.graphics.Bitmap;

/** An image for a material; nothing is drawn here, so the image is not kept. */
public class Texture {

    public enum Format {
        RGBA8
    }

    public Texture(Bitmap image, Format format, boolean sRGB, boolean mipmap) {
    }
}
