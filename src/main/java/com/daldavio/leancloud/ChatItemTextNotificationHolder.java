/*
 * Draws a system notification as a full-width item with a title and a body. The constructor passes
 * a fixed side and its own layout to the base holder. initView adds the notification content and
 * finds its two text views, and bindData fills them from a NotificationMessage.
 */
package com.daldavio.leancloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;

public class ChatItemTextNotificationHolder extends ChatItemHolder {

    protected TextView titleView;
    protected TextView contentView;

    public ChatItemTextNotificationHolder(Context context, ViewGroup root) {
    	super(context, root, true, R.layout.chat_item_notification_layout);
    }

    @Override
    public void initView() {
    	super.initView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View containerView = InflaterUtil.getInflater().inflate(R.layout.chat_item_text_notification, null);
        // Width matches the parent so the notification spans the list rather than sitting in a
        // bubble.
        conventLayout.addView(containerView, layoutParams);
        // The lookups run after addView, so the search from itemView can reach the newly added
        // views.
        titleView = (TextView) itemView.findViewById(R.id.chat_item_text_notification_title);
        contentView = (TextView) itemView.findViewById(R.id.chat_item_text_notification_content);
    }
    
    @Override
    public void bindData(Object o) {
    	super.bindData(o);
    	AVIMMessage imMessage = (AVIMMessage)o;
    	// Any other message type leaves the text from the previous bind in place.
    	if(imMessage instanceof NotificationMessage){
    		NotificationMessage notificationMessage = (NotificationMessage)imMessage;
    		contentView.setText(notificationMessage.getMsgContent());
    		titleView.setText(notificationMessage.getMsgTitle());
    	}
    }
}
