/*
 * Keeps one conversation's messages in ChatAdapter in step with the chat service. setConversation
 * swaps the conversation, clears the list and loads history asynchronously; a history answer that
 * arrives after another swap is dropped by comparing it against mConversation. New messages come
 * through EventBus between onCreate and onDestroy and are appended only when their conversation id
 * matches. Settings that touch views (chat bar, title) are stored first and applied in createView,
 * because onEnter and the tab's calls can run before the view exists.
 */
package com.daldavio.leancloud;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTextMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.daldavio.R;
import com.jalretra.base.BaseFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.titleBar.DefaultTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The messages of one conversation (through ChatAdapter), with an optional chat bar that sends text. Messages that
 * arrive for the conversation are appended, and what is shown counts as read. Used as a tab (ClubTabNotification:
 * setConversation, showChatBar) and by ConversationActivity, which passes the conversation in onEnter and gets a
 * title bar.
 */
public class ConversationFragment extends BaseFragment {
    /**
     * Only the newest messages are loaded; older ones are never fetched by this screen.
     */
    private static final int HISTORY_LIMIT = 100;

    protected AVIMConversation mConversation;
    /**
     * Created once and reused for every conversation; setConversation empties it rather than
     * replacing it.
     */
    protected final ChatAdapter mAdapter = new ChatAdapter();
    private boolean mShowChatBar;
    /** null: no title bar; "": the conversation's name */
    private String mTitle;

    private RecyclerView mRecyclerView;
    private View mChatBar;
    private EditText mInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while visible, so messages are
        // appended even while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** From ConversationActivity: {conversation id, "1" to show the chat bar, title or ""}. */
    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // Index 0 is the conversation id, 1 the chat bar flag and 2 the title, in the order
        // ConversationActivity builds them.
        String[] values = param.asStringArray();
        mShowChatBar = "1".equals(values[1]);
        mTitle = values[2];
        // ConversationActivity pushes this fragment only after finding a chat client, so
        // getClient() is non-null on this path.
        setConversation(LCChatKit.getInstance().getClient().getConversation(values[0]));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lc_conversation_fragment, container, false);

        // Null only when onEnter never ran, as in the tab, which has no title bar.
        if (mTitle != null) {
            final DefaultTitleBar titleBar = (DefaultTitleBar) v.findViewById(R.id.lc_conversation_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().onBackPressed();
                }
            });
            if (!mTitle.isEmpty()) {
                titleBar.setTitle(mTitle);
            } else if (mConversation != null) {
                // The answer may come later; the title bar is captured so it is set whenever the
                // name arrives.
                ConversationUtils.fetchName(mConversation, new ConversationUtils.NameCallback() {
                    @Override
                    public void onName(String name) {
                        titleBar.setTitle(name);
                    }
                });
            }
        }

        mRecyclerView = (RecyclerView) v.findViewById(R.id.lc_conversation_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // setConversation may have filled the list before this view existed, so the scroll is done
        // again here.
        scrollToLast();

        mChatBar = v.findViewById(R.id.lc_conversation_chat_bar);
        // Applies a flag that onEnter or showChatBar may have stored before the view was created.
        mChatBar.setVisibility(mShowChatBar ? View.VISIBLE : View.GONE);
        mInput = (EditText) v.findViewById(R.id.lc_conversation_input);
        v.findViewById(R.id.lc_conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText();
            }
        });
        return v;
    }

    /** Shows this conversation's history (the latest HISTORY_LIMIT messages) and marks it read. */
    public void setConversation(final AVIMConversation conversation) {
        mConversation = conversation;
        // Cleared at once so the previous conversation's messages don't stay on screen while the
        // new history loads.
        mAdapter.setMessageList(null);
        mAdapter.notifyDataSetChanged();
        conversation.queryMessages(HISTORY_LIMIT, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                // A later setConversation has replaced this one, or the query failed; either way
                // the list stays as it is.
                if (conversation != mConversation || e != null) {
                    return;
                }
                mAdapter.setMessageList(messages);
                mAdapter.notifyDataSetChanged();
                scrollToLast();
            }
        });
        // Marked read right away, without waiting for the history query to return.
        conversation.read();
    }

    public void showChatBar(boolean show) {
        mShowChatBar = show;
        // Before createView there is no bar yet; the stored flag is applied when the view is made.
        if (mChatBar != null) {
            mChatBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        if (mConversation != null) {
            // Counts everything as read again whenever the fragment comes back into view.
            mConversation.read();
        }
    }

    @Subscribe
    public void onEvent(LCIMIMTypeMessageEvent event) {
        if (mConversation == null
                || !TextUtils.equals(mConversation.getConversationId(), event.conversation.getConversationId())) {
            return;
        }
        mAdapter.addMessage(event.message);
        // addMessage puts the message at the end, so its row is count - 1: with 3 messages shown,
        // the new one is at index 3.
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        scrollToLast();
        // Counts as read only when the user can see it; a hidden fragment leaves the message
        // unread.
        if (isResumed() && isVisible()) {
            mConversation.read();
        }
    }

    void sendText() {
        // Trimmed, so input of only spaces is not sent.
        final String text = mInput.getText().toString().trim();
        if (text.isEmpty() || mConversation == null) {
            return;
        }
        // Captured so the callback can tell whether the user switched conversations while the send
        // was in flight.
        final AVIMConversation conversation = mConversation;
        final AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    ToastUtil.toastMsg(e.getMessage());
                    return;
                }
                // A conversation the user has written in is in the user's conversation list.
                LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                // After a switch the input and list belong to another conversation, so they are
                // left alone.
                if (conversation != mConversation) {
                    return;
                }
                // Cleared only on success; after a failure the text stays in the box for another
                // try.
                mInput.setText("");
                mAdapter.addMessage(message);
                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                scrollToLast();
            }
        });
    }

    private void scrollToLast() {
        // Guards against running before createView and against an empty list, where count - 1
        // would be -1.
        if (mRecyclerView != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
