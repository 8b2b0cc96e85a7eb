// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper) written for this project: the
// library is not served by any registry. Its views are built in code, so it needs no resources.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the source image (content:// or file://), crops the largest centred area with the asked
 * aspect ratio, scales it to the requested size and shows it. The button writes it as a JPEG into
 * the cache directory and finishes with RESULT_OK and the file:// Uri as the result's data. Back
 * cancels; an unreadable image finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try {
            mCropped = crop((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(CropImage.EXTRA_WIDTH, 0), intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mCropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        CharSequence buttonTitle = intent.getCharSequenceExtra(CropImage.EXTRA_BUTTON_TITLE);
        confirm.setText(buttonTitle != null ? buttonTitle : getString(android.R.string.ok));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        layout.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /**
     * Crop rectangle: the largest centred one with ratio aspectX:aspectY (the whole image when no
     * ratio is given). The image is decoded subsampled, as long as the crop stays at least the
     * requested size, then scaled to exactly reqWidth x reqHeight when those are given.
     */
    private Bitmap crop(Uri source, int aspectX, int aspectY, int reqWidth, int reqHeight) throws IOException {
        if (source == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int cropWidth = options.outWidth;
        int cropHeight = options.outHeight;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) cropWidth * aspectY > (long) cropHeight * aspectX) {
                cropWidth = (int) ((long) cropHeight * aspectX / aspectY);
            } else {
                cropHeight = (int) ((long) cropWidth * aspectY / aspectX);
            }
        }
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && cropWidth / (sample * 2) >= reqWidth && cropHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.min(bitmap.getWidth(), cropWidth / sample));
        int height = Math.max(1, Math.min(bitmap.getHeight(), cropHeight / sample));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        if (reqWidth > 0 && reqHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
        }
        return cropped;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void saveAndFinish() {
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
