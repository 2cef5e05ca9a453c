package com.draterio.indoasian.vii.utils;

import android.content.Context;

/**
 * ImageLoader for one large image (the layout plan, which can be zoomed): it decodes at a larger
 * size and keeps the image already shown until the download has succeeded.
 */
public class LayoutPlanImageLoader extends ImageLoader {

    public LayoutPlanImageLoader(Context context) {
        super(context, 2048, false);
    }
}
