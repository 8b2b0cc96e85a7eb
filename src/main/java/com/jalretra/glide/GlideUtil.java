/*
 * Shows a remote image in an ImageView through Glide, with the given placeholder resource shown
 * while loading.
 */
package com.jalretra.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadCircleImage(Context context, String url, ImageView imageView,
                                      int placeholder) {
        // A null or empty URL skips Glide and sets the placeholder directly.
        if (url == null || url.equals("")) {
            imageView.setImageResource(placeholder);
        } else {
            Glide.with(context).load(url)
                    .placeholder(placeholder)
                    .dontAnimate()
                    .into(imageView);
        }
    }

}
