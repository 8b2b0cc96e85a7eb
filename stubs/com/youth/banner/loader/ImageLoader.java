// Stand-in for Banner 1.4.x (com.youth.banner) written for this project: the library is not served
// by any registry (only the 2.x API is). Only the members the project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** A loader whose pages are plain ImageViews; subclasses show the image. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
