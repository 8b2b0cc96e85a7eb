package com.daldavio.leancloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldavio.R;

/**
 * An image message. The app sends none, so it is shown as a placeholder.
 */
public class ChatItemImageHolder extends ChatItemHolder {
    public ChatItemImageHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        conventLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.lc_chat_item_image, conventLayout, false));
    }
}
