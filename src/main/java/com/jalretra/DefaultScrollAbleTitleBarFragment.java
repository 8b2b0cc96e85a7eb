/*
 * Title-bar fragment whose body scrolls: the final createView wraps whatever createScrollContent
 * returns inside a BounceScrollView inflated from default_scroll_able_fragment, so subclasses
 * supply only the inner content.
 */
package com.jalretra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalretra.view.BounceScrollView;

public abstract class DefaultScrollAbleTitleBarFragment extends DefaultTitleBarFragment {
    protected BounceScrollView mScrollVIew;

    protected abstract  View createScrollContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        mScrollVIew = (BounceScrollView) inflater.inflate(R.layout.default_scroll_able_fragment,null);
        LinearLayout container_content =
                (LinearLayout) mScrollVIew.findViewById(R.id.default_scroll_able_fragment_container);
        View content = createScrollContent(inflater, container, savedInstanceState);
        // The content goes into the inner LinearLayout, not directly into the scroll view.
        container_content.addView(content);
        return mScrollVIew;
    }
}
