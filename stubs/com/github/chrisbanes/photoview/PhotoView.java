/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), a small replacement written
 * for this project. The app only inflates it and uses ImageView's own members, so this is a plain
 * image view without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * PhotoView's scale and photo-tap listener methods are absent here.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
