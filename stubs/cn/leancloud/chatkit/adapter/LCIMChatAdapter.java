/*
 * Stand-in for LeanCloud ChatKit's LCIMChatAdapter, written for this project: the messages of a conversation,
 * oldest first. View types: 100 + kind for messages of others (left), 200 + kind for the current user's (right),
 * where kind is 1 text, 2 image, 3 audio and 0 anything else. Holders that are LCIMCommonViewHolders get their
 * message through bindData.
 */
package cn.leancloud.chatkit.adapter;

import android.support.v7.widget.RecyclerView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatKit's adapter is concrete and creates its own holders, but this stub is abstract and leaves
 * onCreateViewHolder to subclasses.
 */
public abstract class LCIMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_LEFT = 100;
    private static final int ITEM_RIGHT = 200;
    private static final int TYPE_TEXT = -1;
    private static final int TYPE_IMAGE = -2;
    private static final int TYPE_AUDIO = -3;

    protected List<AVIMMessage> messageList = new ArrayList<>();

    public void setMessageList(List<AVIMMessage> messages) {
        messageList.clear();
        if (messages != null) {
            messageList.addAll(messages);
        }
    }

    public void addMessage(AVIMMessage message) {
        messageList.add(message);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = messageList.get(position);
        int side = message != null && isFromCurrentUser(message) ? ITEM_RIGHT : ITEM_LEFT;
        if (message instanceof AVIMTypedMessage) {
            // Location messages (type -5) get only the bare side value here, 100 or 200, while
            // ChatKit's adapter gives them their own left and right view types.
            switch (((AVIMTypedMessage) message).getMessageType()) {
                case TYPE_TEXT:
                    return side + 1;
                case TYPE_IMAGE:
                    return side + 2;
                case TYPE_AUDIO:
                    return side + 3;
            }
        }
        return side;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LCIMCommonViewHolder) {
            ((LCIMCommonViewHolder) holder).bindData(messageList.get(position));
        }
    }

    protected boolean fromMe(AVIMTypedMessage message) {
        return isFromCurrentUser(message);
    }

    private static boolean isFromCurrentUser(AVIMMessage message) {
        String currentUserId = LCChatKit.getInstance().getCurrentUserId();
        return currentUserId != null && currentUserId.equals(message.getFrom());
    }
}
