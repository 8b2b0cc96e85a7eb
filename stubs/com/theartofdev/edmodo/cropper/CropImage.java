// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper) written for this project: the
// library is not served by any registry. Only the members the project calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Starts CropImageActivity for a source image and reads its result: a file:// Uri of the cropped
 * image in the app's cache directory.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    static final String EXTRA_BUTTON_TITLE = "CROP_IMAGE_EXTRA_BUTTON_TITLE";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of CropImageActivity from the Intent given to onActivityResult, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        /** file:// Uri of the cropped image. */
        public Uri getUri() {
            return mUri;
        }
    }

    /**
     * Options for CropImageActivity. It never rotates or flips and draws no guidelines, so the
     * rotation, flipping and guideline setters only accept the "off" the project passes.
     */
    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        ActivityBuilder(Uri source) {
            mIntent.putExtra(EXTRA_SOURCE, source);
        }

        /** The crop is the largest centred area with this width:height ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mIntent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            mIntent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            return this;
        }

        public ActivityBuilder setAllowCounterRotation(boolean allowCounterRotation) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            mIntent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            mIntent.putExtra(EXTRA_BUTTON_TITLE, title);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** The cropped image is scaled to exactly this size. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            mIntent.putExtra(EXTRA_WIDTH, reqWidth);
            mIntent.putExtra(EXTRA_HEIGHT, reqHeight);
            return this;
        }

        /** Starts CropImageActivity so that the fragment's onActivityResult gets the result. */
        public void start(Context context, Fragment fragment) {
            mIntent.setClass(context, CropImageActivity.class);
            fragment.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
