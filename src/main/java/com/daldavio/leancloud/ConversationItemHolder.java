/*
 * Binds one conversation to a list row and routes the row's gestures. bindData stores
 * mConversation, and the tap and long-press listeners, made once in the constructor, read it when
 * the gesture happens, so they act on whatever the row shows then. The name comes through
 * ConversationUtils.fetchName, possibly later, and is dropped if the row has been rebound
 * meanwhile. Each bind also posts the row's unread count on EventBus.
 */
package com.daldavio.leancloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.daldavio.R;
import com.daldavio.event.ConversationUnreadUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A row of the conversation list: name, last message and unread count. Binding reports the unread count for the
 * tab badge; a tap opens the conversation, a long press asks the list to remove it.
 */
public class ConversationItemHolder extends LCIMCommonViewHolder<AVIMConversation> {
    TextView mName;
    TextView mMessage;
    TextView mUnread;
    /**
     * Null until the first bindData; the gesture listeners depend on it being set.
     */
    AVIMConversation mConversation;

    public ConversationItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.lc_conversation_item);
        mName = (TextView) itemView.findViewById(R.id.lc_conversation_item_name);
        mMessage = (TextView) itemView.findViewById(R.id.lc_conversation_item_message);
        mUnread = (TextView) itemView.findViewById(R.id.lc_conversation_item_unread);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConversation();
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LCIMConversationItemLongClickEvent(mConversation));
                // True consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public void bindData(final AVIMConversation conversation) {
        mConversation = conversation;
        // Cleared so a reused row doesn't show the previous conversation's name while the fetch is
        // pending.
        mName.setText("");
        ConversationUtils.fetchName(conversation, new ConversationUtils.NameCallback() {
            @Override
            public void onName(String name) {
                // The row may show another conversation by the time the answer comes.
                if (mConversation == conversation) {
                    mName.setText(name);
                }
            }
        });
        mMessage.setText(ConversationUtils.getShortContent(conversation.getLastMessage()));

        int unread = conversation.getUnreadMessagesCount();
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
        mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        // Capped for the badge: 150 shows as "99+", 7 as "7"; 0 is set too but stays hidden.
        mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Posted on every bind, so scrolling the same row back into view posts the same count
        // again.
        EventBus.getDefault().post(new ConversationUnreadUpdateEvent(conversation.getConversationId(), unread));
    }

    /** System notices are read-only; other conversations get the chat bar. */
    void openConversation() {
        String conversationId = mConversation.getConversationId();
        Intent intent = new Intent();
        intent.setClass(getContext(), ConversationActivity.class);
        intent.putExtra(LCIMConstants.CONVERSATION_ID, conversationId);
        intent.putExtra(ConversationActivity.EXTRA_SHOW_CHAT_BAR, !ConversationUtils.isSys(conversationId));
        // The row's current name text: if the fetch has not answered yet it is "", and
        // ConversationFragment then fetches the name itself.
        intent.putExtra(ConversationActivity.EXTRA_TITLE, mName.getText().toString());
        intent.putExtra(ConversationActivity.EXTRA_MODE, ConversationActivity.MODE_CHAT);
        getContext().startActivity(intent);
    }

    public static ViewHolderCreator<ConversationItemHolder> HOLDER_CREATOR = new ViewHolderCreator<ConversationItemHolder>() {
        @Override
        public ConversationItemHolder createByViewGroupAndType(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses this one holder.
            return new ConversationItemHolder(parent.getContext(), parent);
        }
    };
}
