package com.daldavio.leancloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.daldavio.R;
import com.jalretra.glide.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A chat row: time, the sender's avatar and name (left side only) and the content area conventLayout, into which
 * subclasses add their views in initView(). initView() runs at the end of the constructor, so subclass fields set
 * there must have no initializers.
 */
public class ChatItemHolder extends LCIMCommonViewHolder<Object> {
    protected boolean isLeft;
    protected ViewGroup conventLayout;
    protected AVIMMessage message;

    private TextView timeView;
    private TextView nameView;
    private ImageView avatarView;

    public ChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        this(context, root, isLeft, isLeft ? R.layout.lc_chat_item_left : R.layout.lc_chat_item_right);
    }

    /**
     * With a layout of its own: conventLayout is its view R.id.lc_chat_item_content, or the whole layout when it
     * has none; R.id.lc_chat_item_time, lc_chat_item_name and lc_chat_item_avatar are filled when present.
     */
    public ChatItemHolder(Context context, ViewGroup root, boolean isLeft, int layoutRes) {
        super(context, root, layoutRes);
        this.isLeft = isLeft;
        initView();
    }

    public void initView() {
        View content = itemView.findViewById(R.id.lc_chat_item_content);
        conventLayout = content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) itemView;
        timeView = (TextView) itemView.findViewById(R.id.lc_chat_item_time);
        nameView = (TextView) itemView.findViewById(R.id.lc_chat_item_name);
        avatarView = (ImageView) itemView.findViewById(R.id.lc_chat_item_avatar);
    }

    @Override
    public void bindData(Object o) {
        message = (AVIMMessage) o;
        if (timeView != null) {
            timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getTimestamp())));
        }
        if (nameView != null) {
            nameView.setText("");
        }
        if (avatarView != null) {
            avatarView.setImageDrawable(null);
        }
        final String from = message.getFrom();
        if (from == null || (nameView == null && avatarView == null)) {
            return;
        }
        ConversationUtils.fetchUser(from, new LCChatProfilesCallBack() {
            @Override
            public void done(List<LCChatKitUser> userList, Exception exception) {
                // The holder may show another message by the time the answer comes.
                if (userList.isEmpty() || !from.equals(message.getFrom())) {
                    return;
                }
                LCChatKitUser user = userList.get(0);
                if (nameView != null) {
                    nameView.setText(user.getName());
                }
                if (avatarView != null) {
                    GlideUtil.loadCircleImage(getContext(), user.getAvatarUrl(), avatarView, 0);
                }
            }
        });
    }
}
