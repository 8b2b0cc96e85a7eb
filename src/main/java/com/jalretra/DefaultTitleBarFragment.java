/*
 * Base for fragments shown under a DefaultTitleBar whose left button triggers the activity's back
 * handling. It also supplies the frame layout, title bar and container ids. It also shows one-time
 * action guides: showActionGuide drops guides already finished, lays a mask over the fragment root
 * and adds one image per remaining guide. After layout, it moves each image beside its target view
 * according to the chosen corner. Tapping the mask marks every shown guide finished in
 * ActionGuideHelper, keyed by guide index, and removes the mask.
 */
package com.jalretra;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalretra.base.BaseTitleBarFragment;
import com.jalretra.helper.ActionGuideHelper;
import com.jalretra.util.InflaterUtil;
import com.jalretra.view.titleBar.DefaultTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class DefaultTitleBarFragment extends BaseTitleBarFragment<DefaultTitleBar>
{
    @Override
    protected void onTitleBarCreated(DefaultTitleBar titleBar)
    {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().onBackPressed();
            }
        });
    }

    @Override
    protected int onGetFrameLayoutId()
    {
        return R.layout.default_title_bar_fragment;
    }

    @Override
    protected int onGetTitleBarId()
    {
        return R.id.default_title_bar_fragment_titleBar;
    }

    @Override
    protected int onGetContainerId()
    {
        return R.id.default_title_bar_fragment_container;
    }

    public void showActionGuide(ActionGuideInfo... guideInfos)
    {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // other overload removes entries through its iterator.
        showActionGuide(new ArrayList<ActionGuideInfo>(Arrays.asList(guideInfos)));
    }

    public void showActionGuide(final List<ActionGuideInfo> guideInfos)
    {
        // A mask already present means a guide is on screen, so a second call does nothing until
        // it is dismissed.
        if (getView().findViewById(R.id.action_guide_mask) != null)
        {
            return;
        }

        if (guideInfos.size() == 0)
        {
            return;
        }
        ActionGuideHelper.autoRefreshGuide();
        // Removes finished guides from the given list in place, so the caller's list changes; for
        // example, indexes 1, 2 and 3 with 2 finished leave 1 and 3.
        Iterator<ActionGuideInfo> iterator = guideInfos.iterator();
        while (iterator.hasNext())
        {
            ActionGuideInfo info = iterator.next();
            if (ActionGuideHelper.isGuideFinish(info.getGuideIndex()))
            {
                iterator.remove();
            }
        }

        // Stops here when every guide was already finished.
        if (guideInfos.size() == 0)
        {
            return;
        }

        final RelativeLayout rootView = (RelativeLayout)getView().findViewById(R.id.default_title_bar_fragment_root);
        final RelativeLayout mask = (RelativeLayout)InflaterUtil.getInflater().inflate(R.layout.action_guide_mask, null);
        // The mask fills the root, covering both the title bar and the content.
        rootView.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (ActionGuideInfo info : guideInfos)
        {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(info.getGuideRes());

            // Each image starts at the mask's origin with its own size, and is moved later by
            // translation.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            info.setGuideView(imageView);
            mask.addView(imageView, layoutParams);
        }

        // Posted so it runs after the mask and images have been laid out, when their on-screen
        // rects are known.
        mask.post(new Runnable() {
            @Override
            public void run() {
                for (ActionGuideInfo info : guideInfos)
                {
                    Rect targetRect = new Rect();
                    info.getTargetView().getGlobalVisibleRect(targetRect);

                    View guideView = info.getGuideView();
                    Rect guideViewRect = new Rect();
                    guideView.getGlobalVisibleRect(guideViewRect);

                    float translationX = 0;
                    float translationY = 0;

                    // Top corners put the guide's bottom edge on the target's top, and bottom
                    // corners put its top edge on the target's bottom. Left corners end the
                    // guide's right edge at the target's center x, and right corners start its
                    // left edge there. Example: a target with center x 300 and top 500, and a
                    // guide at right 120 and bottom 80, with top-left, gives translation 180 and
                    // 420. Any position outside 0 to 3 leaves the translation at zero.
                    if (info.isTopLeft())
                    {
                        translationX = targetRect.centerX() - guideViewRect.right;
                        translationY = targetRect.top - guideViewRect.bottom;
                    }
                    else if (info.isTopRight())
                    {
                        translationX = targetRect.centerX() - guideViewRect.left;
                        translationY = targetRect.top - guideViewRect.bottom;
                    }
                    else if (info.isBottomLeft())
                    {
                        translationX = targetRect.centerX() - guideViewRect.right;
                        translationY = targetRect.bottom - guideViewRect.top;
                    }
                    else if (info.isBottomRight())
                    {
                        translationX = targetRect.centerX() - guideViewRect.left;
                        translationY = targetRect.bottom - guideViewRect.top;
                    }

                    guideView.setTranslationX(translationX);
                    guideView.setTranslationY(translationY);
                }
            }
        });

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every guide in this batch finished, so the next showActionGuide call
                // filters them out, then removes the mask.
                for (ActionGuideInfo info : guideInfos)
                {
                    ActionGuideHelper.finishGuide(info.getGuideIndex());
                }

                rootView.removeView(mask);
            }
        });


    }

    /**
     * One guide: the image resource to show, the view it points at, the index used to record
     * completion, and the corner where it sits; showActionGuide fills guideView.
     */
    public static class ActionGuideInfo
    {
        private View guideView;
        private int guideIndex;
        private View targetView;
        private int guideRes;

        /**
         * 0 means top-left, 1 top-right, 2 bottom-left and 3 bottom-right; an unset value reads as
         * top-left.
         */
        private int position;

        public View getGuideView() {
            return guideView;
        }

        public void setGuideView(View guideView) {
            this.guideView = guideView;
        }

        public int getGuideIndex() {
            return guideIndex;
        }

        public void setGuideIndex(int guideIndex) {
            this.guideIndex = guideIndex;
        }

        public View getTargetView() {
            return targetView;
        }

        public void setTargetView(View targetView) {
            this.targetView = targetView;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTopLeft()
        {
            setPosition(0);
        }

        public void setTopRight()
        {
            setPosition(1);
        }

        public void setBottomLeft()
        {
            setPosition(2);
        }

        public void setBottomRight()
        {
            setPosition(3);
        }

        public boolean isTopLeft()
        {
            return getPosition() == 0;
        }

        public boolean isTopRight()
        {
            return getPosition() == 1;
        }

        public boolean isBottomLeft()
        {
            return getPosition() == 2;
        }

        public boolean isBottomRight()
        {
            return getPosition() == 3;
        }

        public int getGuideRes() {
            return guideRes;
        }

        public void setGuideRes(int guideRes) {
            this.guideRes = guideRes;
        }
    }
}
