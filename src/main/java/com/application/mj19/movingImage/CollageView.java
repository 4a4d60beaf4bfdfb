/*
 * A plain ImageView subclass that adds only the two-argument constructor layout inflation calls
 * for views declared in XML.
 */
package com.application.mj19.movingImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picked photo laid over the big image; MultiTouchListener moves and scales it.
 */
public class CollageView extends ImageView {
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
