/*
 * Bottom-sheet dialog that offers one collect action and a second row over a dimmed backdrop. The
 * constructor hides any open soft keyboard, builds a full-screen FrameLayout that holds a
 * translucent backdrop and a bottom-anchored vertical panel, and starts the fade-in and slide-in
 * animations. sheet() fills the panel and stores the listener, showMenu() shows the dialog with
 * the built view, and dismissMenu() dismisses it and runs the fade-out and slide-out animations.
 * mDismissed guards both against repeated calls.
 */
package com.daldavio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.util.InflaterUtil;
import com.daldavio.R;

public class CollectSheet extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 300;

    private View mBg;
    private LinearLayout mPanel;
    private View mView;
    /**
     * Starts true so that the first showMenu call is allowed.
     */
    private boolean mDismissed = true;
    
    /**
     * Remembers the state passed to sheet(), which is sent back to the listener unchanged.
     */
    private boolean isCollect;

    public interface MenuItemClickListener {
        void onItemClick(int itemId);
    }
    
    public CollectSheet(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mContext = context;
        initViews();
        getWindow().setGravity(Gravity.BOTTOM);
        ColorDrawable dw = new ColorDrawable();
        // A fully transparent window background leaves the dimming to mBg alone.
        dw.setAlpha(0);
        getWindow().setBackgroundDrawable(dw);
    }

    public void initViews() {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
        // 如果此时键盘显示, 收起键盘
        if (imm.isActive())
        {  
            // Casts the context to Activity, so when the input method is active the context must
            // be an Activity or this throws ClassCastException.
            View v = ((Activity)mContext).getCurrentFocus();  
            if (v != null) {  
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);  
            }
        }
        
        // Must run before the animations start, because createView is what assigns mBg and mPanel.
        mView = createView();
        mBg.startAnimation(this.createAlphaInAnimation());
        mPanel.startAnimation(this.createTranslationInAnimation());
    }

    private Animation createTranslationInAnimation() {
        // Moves from one full panel height below its place (1 relative to self on Y) up to its
        // final position, a slide up over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(ALPHA_DURATION);
        return animation;
    }

    private Animation createTranslationOutAnimation() {
        // Slides from the panel's place to one panel height down; setFillAfter keeps it there once
        // the animation ends.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(TRANSLATE_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(ALPHA_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private View createView() {
        FrameLayout parent = new FrameLayout(mContext);
        parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)parent.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        parent.setLayoutParams(params);

        mBg = new View(mContext);
        mBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255 is about 53 percent black.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // A tap on the backdrop reaches onClick with an id other than the collect one, so it only
        // closes the sheet.
        mBg.setOnClickListener(this);

        mPanel = new LinearLayout(mContext);
        mPanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params = (android.widget.FrameLayout.LayoutParams)mPanel.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(params);
        mPanel.setOrientation(LinearLayout.VERTICAL);

        parent.addView(mBg);
        parent.addView(mPanel);

        return parent;
    }

    /**
     * Each call appends two more rows to mPanel, so calling it twice gives four rows.
     */
    public void sheet(boolean isCollect, OnCollectListener event) {
        this.isCollect = isCollect;
        this.mListener = event;
        View applyItem = InflaterUtil.getInflater().inflate(R.layout.sheet_item_game_detail_collect_collect, null);
        applyItem.setOnClickListener(this);
        TextView text = (TextView)applyItem.findViewById(R.id.sheet_item_game_detail_collect_collect_text);
        // Example: isCollect true shows the cancel-collect text, false shows the collect text.
        text.setText(isCollect?R.string.poker_collect_sheet_cancel:R.string.poker_collect_sheet_collect);

        // This row gets no click listener here.
        View cancelItem = InflaterUtil.getInflater().inflate(R.layout.sheet_item_game_detail_collect_cancel, null);
        
        mPanel.addView(applyItem);
        mPanel.addView(cancelItem);
    }

    public void showMenu() {
        if (!mDismissed) {
            return;
        }
        show();
        // The content view is set after show(), using the view built in the constructor.
        getWindow().setContentView(mView);
        mDismissed = false;
    }

    public void dismissMenu() {
        if (mDismissed) {
            return;
        }
        // dismiss() sets mDismissed before the out-animations start in onDismiss.
        dismiss();
        onDismiss();
    }

    /** dismissMenu and the Back key both dismiss through here, so the flag is set here. */
    @Override
    public void dismiss() {
        super.dismiss();
        mDismissed = true;
    }

    private void onDismiss() {
        mPanel.startAnimation(this.createTranslationOutAnimation());
        mBg.startAnimation(this.createAlphaOutAnimation());
    }

    @Override
    public void onClick(View v) {
    	// The listener is called only when the clicked view's id is R.id.sheet_item_collect; any
    	// other click just closes the sheet.
    	if(v.getId() == R.id.sheet_item_collect)
    	{
    	    if(mListener != null)
    	    {
    	        mListener.onCollect(isCollect);
    	    }
    	}
        dismissMenu();
    }
    
    /**
     * Set by sheet(); while null, a collect click only closes the sheet.
     */
    OnCollectListener mListener;
    
    public static abstract class OnCollectListener{
        public abstract void onCollect(boolean isCollect);
    };
}
