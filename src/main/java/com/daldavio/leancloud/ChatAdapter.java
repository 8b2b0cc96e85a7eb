/*
 * Decides how each chat message is drawn by pairing a view type with a holder class.
 * getItemViewType picks the type from the message, and onCreateViewHolder turns that type back
 * into a holder. Text-notification and game messages get custom types, and game messages are split
 * into left and right by sender. Every other message falls through to the base adapter's
 * numbering, which the switch maps to text, image or audio holders.
 */
package com.daldavio.leancloud;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.leancloud.chatkit.adapter.LCIMChatAdapter;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class ChatAdapter extends LCIMChatAdapter {
	// 消息的类型
	private final int ITEM_NOTIFICATION_TEXT = 0x6a;
	/**
	 * 0x6a is 106, so the three custom types are 106, 107 and 108. These stay clear of the 100–103
	 * and 200–203 codes handled in the switch below.
	 */
	private final int ITEM_GAME_LEFT = ITEM_NOTIFICATION_TEXT + 1;
	private final int ITEM_GAME_RIGHT = ITEM_GAME_LEFT + 1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//如果是自定义消息需要增加
		if (viewType == ITEM_NOTIFICATION_TEXT) {
			return new ChatItemTextNotificationHolder(parent.getContext(), parent);
		}
		// Game messages share one holder class; only the side flag differs between the two types.
		if(viewType == ITEM_GAME_LEFT || viewType == ITEM_GAME_RIGHT){
			boolean isLeft = viewType == ITEM_GAME_LEFT;
			return new ChatItemGameHolder(parent.getContext(), parent, isLeft);
		}
		switch (viewType) {
		// 100-103: messages shown on the left side
		case 100:
		case 101:
			return new ChatItemTextHolder(parent.getContext(), parent, true);
		case 102:
			return new ChatItemImageHolder(parent.getContext(), parent, true);
		case 103:
			return new ChatItemAudioHolder(parent.getContext(), parent, true);
		// 200-203: messages shown on the right side
		case 200:
		case 201:
			return new ChatItemTextHolder(parent.getContext(), parent, false);
		case 202:
			return new ChatItemImageHolder(parent.getContext(), parent, false);
		case 203:
			return new ChatItemAudioHolder(parent.getContext(), parent, false);
		// Any view type not listed here, including base types this switch doesn't know, is drawn
		// as a left-side text bubble.
		default:
			return new ChatItemTextHolder(parent.getContext(), parent, true);
		}
	}

	@Override
	public int getItemViewType(int position) {
		AVIMMessage message = messageList.get(position);
		// Untyped or null messages skip the custom checks and get the base adapter's type.
		if (null != message && message instanceof AVIMTypedMessage) {
			AVIMTypedMessage typedMessage = (AVIMTypedMessage) message;

			boolean isMe = fromMe(typedMessage);
			//程序抛出的消息
			if (typedMessage.getMessageType() == TextNotificationMessage.TYPE) {
				return ITEM_NOTIFICATION_TEXT;
			} else if(typedMessage.getMessageType() == GameMessage.TYPE){
				// A game message sent by the current user is drawn on the right, and one from
				// anyone else on the left.
				return isMe ? ITEM_GAME_RIGHT : ITEM_GAME_LEFT;
			}
		}
		return super.getItemViewType(position);
	}
}
