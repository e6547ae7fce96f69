/*
 * A RelativeLayout that inflates partial_large_imagewithlogolocation into itself as its own
 * children.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.foodmandu.R;

public class LargeLogoImageResDetailView extends RelativeLayout {

    /**
     * Only this constructor inflates the partial layout. The AttributeSet constructors, which are
     * used when the view is declared in XML, create the view without those children.
     */
    public LargeLogoImageResDetailView(Context context) {
        super(context);
        initialize(context);
    }

    public LargeLogoImageResDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeLogoImageResDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LargeLogoImageResDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initialize(Context context) {
        // Inflating with this view as the root attaches the partial's views directly to this
        // layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.partial_large_imagewithlogolocation, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
