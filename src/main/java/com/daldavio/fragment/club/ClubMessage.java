/*
 * Lists pending applications for the club whose id arrives in onEnter: type 0 is an application to
 * join the club, and any other type is an alliance application. getApplyList fetches the list on
 * every visible resume and after each decision, refilling mApplyList in place and toggling the
 * empty hint. Each row's agree and deny buttons call operate, which sends the decision to the club
 * or alliance service according to the type and reloads the list on success.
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
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.util.InflaterUtil;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubApplyItem;
import com.daldavio.restful.service.AllianceService;
import com.daldavio.restful.service.ClubService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

// 消息
public class ClubMessage extends DefaultTitleBarFragment {

    /**
     * Kept as one list instance; getApplyList clears and refills it, so repeated loads don't pile
     * up entries.
     */
    List<Rsp_ClubApplyItem> mApplyList = new ArrayList<>();

    BaseAdapter mListAdapter;
    ListView mList;

    /**
     * Hint shown only when the fetched list is empty.
     */
    View mNoHint;

    long input_club_id;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(R.string.club_message_title);

        View view = InflaterUtil.inflate(R.layout.fragment_club_message);

        mNoHint = view.findViewById(R.id.fragment_club_message_no_hint);
        mList = (ListView)view.findViewById(R.id.fragment_club_message_list);

        initList();

        return view;
    }

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);

        // The club id arrives as a plain long param, and every request below uses it.
        input_club_id = param.asLong();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = InflaterUtil.inflate(R.layout.list_item_club_message);
                }

                final Rsp_ClubApplyItem apply = mApplyList.get(position);

                ImageView head = (ImageView) convertView.findViewById(R.id.list_item_club_message_head);
                // Every applicant falls back to the male avatar placeholder.
                GlideUtil.loadCircleImage(getContext(), apply.getUserHeadUrl(), head, R.drawable.avatar_male);

                TextView name = (TextView) convertView.findViewById(R.id.list_item_club_message_name);
                name.setText(apply.getUserName());

                TextView msg = (TextView) convertView.findViewById(R.id.list_item_club_message_msg);
                // Type 0 reads as a club application and any other type as an alliance one,
                // followed by a space and the target's name.
                msg.setText((apply.getType() == 0 ? getString(R.string.club_message_apply_club) : getString(R.string.club_message_apply_alliance)) + " " + apply.getTargetName());

                convertView.findViewById(R.id.list_item_club_message_denied).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deny sends decision code 1, and the agree button below sends 0.
                        operate(apply, 1);
                    }
                });

                convertView.findViewById(R.id.list_item_club_message_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operate(apply, 0);
                    }
                });

                return convertView;
            }
        };

        mList.setAdapter(mListAdapter);
    }

    /**
     * Routes by application type: club applications go to ClubService with the applicant's
     * identifier, and the others go to AllianceService, which also gets the target id. Both reload
     * the list on success rather than removing the row locally.
     */
    void operate(final Rsp_ClubApplyItem apply, final int operate) {
        if (apply.getType() == 0) {
            callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
                @Override
                public void onSuccess(Rsp_SuccessMessage success) {
                    getApplyList();
                }

                @Override
                public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                    return service.accept(input_club_id, apply.getIdentifier(), operate);
                }
            });
        } else {
            callRest(AllianceService.class, new RestCallBack<AllianceService, Rsp_SuccessMessage>() {
                @Override
                public void onSuccess(Rsp_SuccessMessage success) {
                    getApplyList();
                }

                @Override
                public Call<Rsp_SuccessMessage> createCall(AllianceService service) {
                    return service.accept(input_club_id, apply.getTargetId(), apply.getIdentifier(), operate);
                }
            });
        }
    }

    void getApplyList() {
        callRest(ClubService.class, new RestCallBack<ClubService, List<Rsp_ClubApplyItem>>() {
            @Override
            public void onSuccess(List<Rsp_ClubApplyItem> list) {
                // Clearing before addAll keeps the same list object the adapter reads and drops
                // entries from the previous load.
                mApplyList.clear();
                mApplyList.addAll(list);

                if (mApplyList.size() == 0) {
                    mNoHint.setVisibility(View.VISIBLE);
                } else {
                    mNoHint.setVisibility(View.GONE);
                }

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public Call<List<Rsp_ClubApplyItem>> createCall(ClubService service) {
                return service.getApplyList(input_club_id);
            }
        });
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();

        // Reloads each time the page becomes visible, which is also the first load, since
        // createView fetches nothing.
        getApplyList();
    }
}
