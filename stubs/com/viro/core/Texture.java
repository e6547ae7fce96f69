// Stand-in for ViroCore's Texture (com.viro.core), written for this project: no AR renderer runs under Robolectric.
package com.viro.core;

import android.graphics.Bitmap;

public class Texture {

    public enum Format {
        RGBA8
    }

    private final Bitmap image;
    private final Format format;

    public Texture(Bitmap image, Format format, boolean sRGB, boolean mipmap) {
        this.image = image;
        this.format = format;
    }

    public Bitmap getImage() {
        return image;
    }
}
