package com.daldavio.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMConversationItemLongClickEvent;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.jalretra.DefaultTabFragment;
import com.jalretra.helper.PtrHelper;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ResourceUtil;
import com.jalretra.view.titleBar.DefaultTitleBar;
import com.daldavio.R;
import com.daldavio.event.ClubMessageUnreadEvent;
import com.daldavio.event.ConversationUnreadResetEvent;
import com.daldavio.leancloud.ConversationItemHolder;
import com.daldavio.leancloud.ConversationUtils;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_ClubMessageUnread;
import com.daldavio.restful.service.ClubService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Conversation tab. It lists conversations from the ChatKit cache with the system conversation
 * pinned first. The title bar shows a hint when there are unread club messages.
 */
public class Conversation extends DefaultTabFragment
{
	View mTitleBarRight = null;
	View mTitleBarUnreadHint;
	View.OnClickListener mTitleBarRightListener = null;

	RecyclerView mRecyclerView;
	LCIMCommonListAdapter<AVIMConversation> mItemAdapter;

	public Conversation()
	{
		super(R.id.main_tab_2, ResourceUtil.getString(R.string.tab_conversation));
	}

	@Override
	protected View createTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_main_conversation, container, false);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_main_conversation_list);

		initList();

		// This registration is paired with the unregister in onDestroy. The @Subscribe handlers
		// below reload the list on message, long-click and offline-count events.
		EventBus.getDefault().register(this);

		return v;
	}

	@Override
	public void onInitTitleBar(DefaultTitleBar defaultTitleBar)
	{
		super.onInitTitleBar(defaultTitleBar);

		if (mTitleBarRight == null)
		{
			mTitleBarRight = InflaterUtil.inflate(getContext(), R.layout.title_bar_club);
			mTitleBarUnreadHint = mTitleBarRight.findViewById(R.id.title_bar_club_unread_hint);

			// The hint stays hidden until getUnreadClubMessage reports unread messages.
			mTitleBarUnreadHint.setVisibility(View.INVISIBLE);
			
			mTitleBarRightListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					getContext().startFragmentActivity(com.daldavio.fragment.club.ClubList.class);
				}
			};
		}

		defaultTitleBar.setCustomizedRightView(mTitleBarRight);
		defaultTitleBar.setRightOnClickListener(mTitleBarRightListener);
	}

	void initList()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);

		mItemAdapter = new LCIMCommonListAdapter<>(ConversationItemHolder.class);
		mRecyclerView.setAdapter(mItemAdapter);
	}

	void getData()
	{
		autoRefresh();
	}

	void getUnreadClubMessage()
	{
		callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubMessageUnread>() {
			@Override
			public void onSuccess(Rsp_ClubMessageUnread result)
			{
				// The same flag is also posted as a ClubMessageUnreadEvent, so subscribers
				// elsewhere see the same state as this hint.
				mTitleBarUnreadHint.setVisibility(result.isUnread() ? View.VISIBLE : View.INVISIBLE);
				
				ClubMessageUnreadEvent event = new ClubMessageUnreadEvent();
				event.setUnread(result.isUnread());
				EventBus.getDefault().post(event);
			}
			
			@Override
			public Call<Rsp_ClubMessageUnread> createCall(ClubService service)
			{
				return service.getTotalMessageUnread();
			}
		});
	}
	
	@Override
	public void onVisibleResume()
	{
		super.onVisibleResume();

		if (mFirstGetData) getData();
		// Unread club status is fetched on every visible resume. The list loads here only until
		// the first successful update.
		getUnreadClubMessage();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(LCIMIMTypeMessageEvent e)
	{
		getData();
	}

	@Subscribe
	public void onEvent(LCIMConversationItemLongClickEvent event)
	{
		// A long-click removes that conversation from the local cache and reloads. Events without
		// a conversation are ignored.
		if (event.conversation != null)
		{
			String conversationId = event.conversation.getConversationId();
			LCIMConversationItemCache.getInstance().deleteConversation(conversationId);
			getData();
		}
	}

	@Subscribe
	public void onEvent(LCIMOfflineMessageCountChangeEvent event)
	{
		getData();
	}

	@Override
	public void ptrRefresh(PtrHelper helper)
	{
		updateConversationList();
	}

	private void updateConversationList()
	{
		// There is nothing to list until the ChatKit client exists.
		if (LCChatKit.getInstance().getClient() == null) return;

		// 先将未读标识归零
		ConversationUnreadResetEvent event = new ConversationUnreadResetEvent();
		EventBus.getDefault().post(event);

		List<String> conversations = LCIMConversationItemCache.getInstance().getSortedConversationList();
		// Removal goes through the iterator, because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException.
		Iterator<String> iterator = conversations.iterator();
		while (iterator.hasNext()) {
			String conversation = iterator.next();
			if (ConversationUtils.isSys(conversation) || ConversationUtils.isChat(conversation)) {
				iterator.remove();
			}
		}
		
		// 添加系统消息在最前面
		conversations.add(0, ConversationUtils.getSysConversationId());

		// Ids are resolved through the client. For example, a cached order [a, sys, b] becomes
		// [sys, a, b] before the transient filter runs.
		List<AVIMConversation> result = new ArrayList<>();
		for (String conversation : conversations) {
			AVIMConversation avimConversation = LCChatKit.getInstance().getClient().getConversation(conversation);
			// Transient conversations are dropped unless ConversationUtils.isChat accepts the id.
			if (avimConversation.isTransient() && !ConversationUtils.isChat(conversation)) {
				continue;
			}
			result.add(avimConversation);
		}
		
		// After the first load, reloads come only from events and pull-to-refresh, not from
		// visible resume.
		mFirstGetData = false;
		mPtrHelper.refreshComplete();
		mItemAdapter.setDataList(result);
		mItemAdapter.notifyDataSetChanged();
	}
	
	boolean mFirstGetData = true;
	
	@Override
	protected boolean pullToRefreshAble()
	{
		return true;
	}
}
