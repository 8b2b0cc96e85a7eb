package com.daldavio.leancloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daldavio.R;

/**
 * A voice message. The app sends none, so it is shown as a placeholder.
 */
public class ChatItemAudioHolder extends ChatItemHolder {
    public ChatItemAudioHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        conventLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.lc_chat_item_audio, conventLayout, false));
    }
}
