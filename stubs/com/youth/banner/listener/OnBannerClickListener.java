// Stand-in for Banner 1.4.x (com.youth.banner) written for this project: the library is not served
// by any registry (only the 2.x API is). Only the members the project calls.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position counts the images from 1. */
    void OnBannerClick(int position);
}
