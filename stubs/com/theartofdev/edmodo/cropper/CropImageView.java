// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper) written for this project: the
// library is not served by any registry. Only the member the project uses.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** Crop-window guidelines; CropImageActivity draws none, which is OFF. */
    public enum Guidelines {
        OFF
    }
}
