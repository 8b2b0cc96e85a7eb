/*
 * Lists pending club invitations for the current user and lets them accept one. Each time the
 * fragment becomes visible, getApplyList fetches the invite list, replaces mApplyList, shows or
 * hides the empty hint and redraws the list. Accepting an invite through operate sends the answer
 * to the server and then reloads the list the same way.
 */
package com.daldavio.fragment.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInviteInfo;
import com.daldavio.restful.service.ClubService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubUserMessage extends DefaultTitleBarFragment {
    ListView mList;
    View mNoHint;
    /**
     * Backing list for the adapter, cleared and refilled in place by getApplyList so the adapter
     * keeps the same reference.
     */
    List<Rsp_ClubInviteInfo> mApplyList = new ArrayList<>();
    BaseAdapter mListAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        setTitle(R.string.club_message_title);

        View view = InflaterUtil.inflate(R.layout.fragment_club_user_message);
        mNoHint = view.findViewById(R.id.fragment_club_user_message_no_hint);
        mList = view.findViewById(R.id.fragment_club_user_message_list);
        initList();
        return view;
    }

    void initList() {
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mApplyList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused as it is, so every field below is set again for the new
                // position.
                if (view == null) {
                    view = InflaterUtil.inflate(R.layout.list_item_club_user_message);
                }

                final Rsp_ClubInviteInfo data = mApplyList.get(position);

                ImageView head = view.findViewById(R.id.list_item_club_user_message_head);
                GlideUtil.loadCircleImage(getContext(), data.getUserHeadUrl(), head, R.drawable.avatar_male);

                TextView tmpText = view.findViewById(R.id.list_item_club_user_message_name);
                tmpText.setText(data.getUserName());

                tmpText = view.findViewById(R.id.list_item_club_user_message_tips);
                tmpText.setText(getString(R.string.club_user_message_hint_format, data.getClubName()));

                // The listener is replaced on every bind so that it captures this row's invite
                // rather than the one the recycled view showed before.
                view.findViewById(R.id.list_item_club_user_message_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operate(data, true);
                    }
                });

                return view;
            }
        };
        mList.setAdapter(mListAdapter);
    }

    /**
     * The boolean is sent to inviteAgree along with the invite id; the only caller shown passes
     * true. Success reloads the whole list from the server instead of removing the row locally.
     */
    void operate(final Rsp_ClubInviteInfo applyItem, final boolean operate) {
        callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp) {
                getApplyList();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                return service.inviteAgree(applyItem.getInviteId(), operate);
            }
        });
    }

    void getApplyList() {
        callRest(ClubService.class, new RestCallBack<ClubService, List<Rsp_ClubInviteInfo>>() {
            @Override
            public void onSuccess(List<Rsp_ClubInviteInfo> rsp) {
                mApplyList.clear();
                mApplyList.addAll(rsp);
                // An empty response shows the no-invites hint, and the hint is hidden again once
                // invites exist.
                if (mApplyList.size() == 0) {
                    mNoHint.setVisibility(View.VISIBLE);
                } else {
                    mNoHint.setVisibility(View.GONE);
                }

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_ClubInviteInfo>> createCall(ClubService service) {
                return service.inviteList();
            }
        });
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Fetches on every visible resume; createView only sets up the empty list.
        getApplyList();
    }
}
