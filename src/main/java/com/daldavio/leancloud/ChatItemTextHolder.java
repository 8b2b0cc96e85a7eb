package com.daldavio.leancloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.daldavio.R;

/**
 * A text bubble: white on the left, green on the right. Messages of kinds without a holder of their own show their
 * one-line text here too.
 */
public class ChatItemTextHolder extends ChatItemHolder {
    protected TextView contentView;

    public ChatItemTextHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        contentView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lc_chat_item_text, conventLayout, false);
        contentView.setBackgroundColor(isLeft ? 0xFFFFFFFF : 0xFFA0E75A);
        conventLayout.addView(contentView);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        contentView.setText(ConversationUtils.getShortContent((AVIMMessage) o));
    }
}
