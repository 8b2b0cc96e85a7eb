/*
 * Shows a centred progress indicator, an animated image with an optional message, in a transparent
 * window with no dimming. The views exist only after onCreate runs on the first show. So
 * setMessage and the container toggles store their state in fields, and the refresh methods apply
 * it once the views are present. showDelay shows the dialog with the indicator hidden and reveals
 * it after the delay, if the dialog is still showing.
 */
package com.jalretra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalretra.R;

public class DefaultProcessDialog extends Dialog {

    /**
     * Whether the indicator container is visible; refreshContainer reads it.
     */
    boolean mShowContainer = true;
    String mMessage;

    public DefaultProcessDialog(Context context) {
        super(context);
    }

    View mContainer;
    TextView mTvMessage;
    ImageView mImageView;
    AnimationDrawable mAnimationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_process_dialog);
        mContainer = findViewById(R.id.default_process_dialog_container);
        mTvMessage = (TextView) findViewById(R.id.default_process_dialog_message);
        mImageView = (ImageView) findViewById(R.id.default_process_dialog_image);
        // Expects the image's drawable to be an AnimationDrawable. refreshContainer starts or
        // stops it together with the container's visibility.
        mAnimationDrawable = (AnimationDrawable) mImageView.getDrawable();

        Window wd = getWindow();
        wd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wd.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = wd.getAttributes();
        // A zero dim amount keeps the content behind fully visible despite FLAG_DIM_BEHIND.
        lp.dimAmount = 0.0f;
        lp.gravity = Gravity.CENTER;
        wd.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        refreshMessage();
        refreshContainer();
    }

    /**
     * Created on the constructing thread, so delayed callbacks run on that thread's Looper.
     */
    Handler mHandler = new Handler();

    public void showDelay(int showMs) {
        // Set before show() so onCreate, which runs on the first show, applies the hidden state
        // instead of showing the indicator at once.
        hideContainer();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the reveal if the dialog was dismissed during the delay.
                if (DefaultProcessDialog.this.isShowing()) showContainer();

            }
        }, showMs);
        show();
    }

    public void hideContainer() {
        mShowContainer = false;
        refreshContainer();
    }

    public void showContainer() {
        mShowContainer = true;
        refreshContainer();
    }

    public void setMessage(String message) {
        mMessage = message;
        refreshMessage();
    }

    void refreshMessage() {
        if (mTvMessage != null) {
            // A null message leaves the layout's existing text unchanged.
            if (mMessage != null) {
                mTvMessage.setText(mMessage);
            }
        }
    }

    void refreshContainer() {
        if (mContainer != null) {
            mContainer.setVisibility(mShowContainer ? View.VISIBLE : View.GONE);
            if (mShowContainer) {
                mAnimationDrawable.start();
            } else {
                mAnimationDrawable.stop();
            }
        }
    }
}
