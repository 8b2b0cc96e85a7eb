// Stand-in for Banner 1.4.x (com.youth.banner) written for this project: the library is not served
// by any registry (only the 2.x API is). Only the members the project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the page views of a Banner and shows one image (an element of setImages) in each. */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
